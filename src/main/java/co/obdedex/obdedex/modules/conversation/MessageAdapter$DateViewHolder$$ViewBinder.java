/*
 * Connects a DateViewHolder to its row: bind looks up the required txt_date view in source, casts
 * it to the field's TextView type and stores it, and unbind clears that reference.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MessageAdapter$DateViewHolder$$ViewBinder<T extends MessageAdapter.DateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
  }

  @Override public void unbind(T target) {
    target.txtDate = null;
  }
}
