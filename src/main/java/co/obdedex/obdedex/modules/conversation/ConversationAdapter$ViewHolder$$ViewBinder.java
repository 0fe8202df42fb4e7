/*
 * Binder for ConversationAdapter.ViewHolder: bind looks up five required views by id in source and
 * stores them in the holder's fields, casting four to ImageView or TextView. unbind nulls all
 * five. The quoted field names only describe a view that is missing or of the wrong type in the
 * error raised by the finder.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ConversationAdapter$ViewHolder$$ViewBinder<T extends ConversationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = (ImageView) finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = (View) finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
    target.txtUsername = (TextView) finder.castView(view, R.id.txt_username, "field 'txtUsername'");
    view = (View) finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = (TextView) finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = (View) finder.findRequiredView(source, R.id.txt_last_message, "field 'txtLastMessage'");
    target.txtLastMessage = (TextView) finder.castView(view, R.id.txt_last_message, "field 'txtLastMessage'");
    view = (View) finder.findRequiredView(source, R.id.view_unread, "field 'viewUnread'");
    // No cast is needed because viewUnread is declared as a plain View.
    target.viewUnread = view;
  }

  @Override public void unbind(T target) {
    target.profileImage = null;
    target.txtUsername = null;
    target.txtDate = null;
    target.txtLastMessage = null;
    target.viewUnread = null;
  }
}
