/*
 * Binds the fragment's listView field to the list_view view, failing when that id is missing.
 * unbind clears the field so the fragment drops the destroyed view.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class UserBookFragment$$ViewBinder<T extends UserBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
