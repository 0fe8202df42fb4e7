/*
 * Binds the fragment's listView and swipeContainer fields to the list_view and swipe_container
 * views found in the source through Butter Knife's finder. unbind sets both fields to null so the
 * fragment stops referring to views from a destroyed layout.
 */
package co.obdedex.obdedex.modules.profile.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ProfileStoryFragment$$ViewBinder<T extends ProfileStoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
  }

  @Override public void unbind(final T target) {
    target.listView = null;
    target.swipeContainer = null;
  }
}
