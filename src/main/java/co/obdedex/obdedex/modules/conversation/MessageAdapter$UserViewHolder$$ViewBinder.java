/*
 * Attaches the avatar image, date and content views of a message row to a UserViewHolder. bind
 * resolves them from source in that order and casts each to its field's type, so a row layout
 * lacking any of these ids fails at bind time. unbind clears all three references.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MessageAdapter$UserViewHolder$$ViewBinder<T extends MessageAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
  }

  @Override public void unbind(T target) {
    target.profileImage = null;
    target.txtDate = null;
    target.txtContent = null;
  }
}
