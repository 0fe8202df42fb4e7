/*
 * Binds the single txt_header view into a ReadStoryAdapter.HeaderViewHolder, failing if the id is
 * missing or not castable to the field's type, and unbind clears that field again.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$HeaderViewHolder$$ViewBinder<T extends ReadStoryAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_header, "field 'txtHeader'");
    target.txtHeader = finder.castView(view, R.id.txt_header, "field 'txtHeader'");
  }

  @Override public void unbind(T target) {
    target.txtHeader = null;
  }
}
