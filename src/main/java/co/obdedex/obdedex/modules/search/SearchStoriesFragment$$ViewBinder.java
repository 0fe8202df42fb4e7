/*
 * Assigns SearchStoriesFragment's swipe container, list view and message text from an inflated
 * layout, and clears them again. Each id is required, so binding fails with the field's name if
 * the layout lacks it or the view has another type. unbind nulls all three fields.
 */
package co.obdedex.obdedex.modules.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SearchStoriesFragment$$ViewBinder<T extends SearchStoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These three ids must all exist in fragment_listview, the layout SearchStoriesFragment
    // inflates.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txt_listview_message, "field 'txtListViewMessage'");
    target.txtListViewMessage = finder.castView(view, R.id.txt_listview_message, "field 'txtListViewMessage'");
  }

  @Override
  public void unbind(T target) {
    target.swipeContainer = null;
    target.listView = null;
    target.txtListViewMessage = null;
  }
}
