/*
 * Copies the swipe container and list view, found by id in the inflated layout, into the
 * fragment's fields. unbind sets both fields back to null so the fragment stops referring to them.
 */
package co.obdedex.obdedex.modules.story.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class HighlightStoriesFragment$$ViewBinder<T extends HighlightStoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gives each lookup a description of the field, for use when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.listView = null;
  }
}
