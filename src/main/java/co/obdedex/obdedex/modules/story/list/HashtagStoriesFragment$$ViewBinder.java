/*
 * Connects HashtagStoriesFragment's four view fields to views found by id in the inflated layout,
 * and clears them again. bind looks up each id with findRequiredView and casts the view to the
 * field's type. unbind nulls the same fields, so the fragment keeps no views once they are
 * released.
 */
package co.obdedex.obdedex.modules.story.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class HashtagStoriesFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.listView = null;
  }
}
