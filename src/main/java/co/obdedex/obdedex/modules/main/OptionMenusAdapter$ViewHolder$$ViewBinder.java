/*
 * Finds the required header text view by id for the adapter's row holder, assigns it to txtHeader,
 * and sets it back to null on unbind.
 */
package co.obdedex.obdedex.modules.main;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class OptionMenusAdapter$ViewHolder$$ViewBinder<T extends OptionMenusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_header, "field 'txtHeader'");
    target.txtHeader = finder.castView(view, R.id.txt_header, "field 'txtHeader'");
  }

  @Override public void unbind(T target) {
    target.txtHeader = null;
  }
}
