/*
 * Connects SearchWritersFragment's three view fields to views found by id in an inflated layout,
 * and clears them again in unbind.
 */
package co.obdedex.obdedex.modules.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SearchWritersFragment$$ViewBinder<T extends SearchWritersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view has this id; the quoted text names the field in that
    // error message.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txt_listview_message, "field 'txtListViewMessage'");
    target.txtListViewMessage = finder.castView(view, R.id.txt_listview_message, "field 'txtListViewMessage'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views from a destroyed layout.
    target.swipeContainer = null;
    target.listView = null;
    target.txtListViewMessage = null;
  }
}
