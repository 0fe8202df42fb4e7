/*
 * Wires a StoryCategoryAdapter row holder. bind finds the category icon, the category name view
 * and the spinner arrow by id in the row view and casts each into the holder's matching field.
 * unbind nulls all three fields. castView converts each view to its field's declared type, so the
 * name view in the layout must be an ObdeDexTextView.
 */
package co.obdedex.obdedex.modules.writer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class StoryCategoryAdapter$ViewHolder$$ViewBinder<T extends StoryCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_type, "field 'categoryType'");
    target.categoryType = finder.castView(view, R.id.category_type, "field 'categoryType'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryText'");
    target.categoryText = finder.castView(view, R.id.category_name, "field 'categoryText'");
    view = finder.findRequiredView(source, R.id.spinner_arrow, "field 'spinnerArrow'");
    target.spinnerArrow = finder.castView(view, R.id.spinner_arrow, "field 'spinnerArrow'");
  }

  @Override public void unbind(T target) {
    target.categoryType = null;
    target.categoryText = null;
    target.spinnerArrow = null;
  }
}
