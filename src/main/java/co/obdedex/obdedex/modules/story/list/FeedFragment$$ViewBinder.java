/*
 * Finds the swipe_container and list_view views in the given source and stores them in
 * FeedFragment's swipeContainer and listView fields; unbind sets both fields back to null.
 */
package co.obdedex.obdedex.modules.story.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that the source lacks makes Butter Knife throw, and the field name in the
    // message identifies it.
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
