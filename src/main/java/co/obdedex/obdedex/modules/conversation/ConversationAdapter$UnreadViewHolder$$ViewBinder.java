/*
 * Binder for UnreadViewHolder: bind finds the required txt_unread view in source and stores it,
 * cast to TextView, in txtUnread; unbind clears that field again.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ConversationAdapter$UnreadViewHolder$$ViewBinder<T extends ConversationAdapter.UnreadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_unread, "field 'txtUnread'");
    target.txtUnread = (TextView) finder.castView(view, R.id.txt_unread, "field 'txtUnread'");
  }

  @Override public void unbind(T target) {
    target.txtUnread = null;
  }
}
