/*
 * Wires ReadlistFragment's view fields. bind looks up the swipe container and list view by id in
 * the source, fails if either is absent, and casts each into the target. unbind clears both.
 */
package co.obdedex.obdedex.modules.readlist;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadlistFragment$$ViewBinder<T extends ReadlistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Nulling both fields lets the fragment's null checks on swipeContainer tell when its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.listView = null;
  }
}
