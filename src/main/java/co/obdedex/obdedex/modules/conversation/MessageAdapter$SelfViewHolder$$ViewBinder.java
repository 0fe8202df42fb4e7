/*
 * Attaches the date and content TextViews of a message row to a SelfViewHolder. bind finds each
 * required id in source and casts it to the field type, failing with the quoted field name if an
 * id is missing. unbind sets both fields back to null.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MessageAdapter$SelfViewHolder$$ViewBinder<T extends MessageAdapter.SelfViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
  }

  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtContent = null;
  }
}
