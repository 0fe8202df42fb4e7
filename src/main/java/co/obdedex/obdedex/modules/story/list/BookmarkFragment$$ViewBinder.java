/*
 * Connects BookmarkFragment's list view field to the view with that id in an inflated layout, and
 * clears it in unbind.
 */
package co.obdedex.obdedex.modules.story.list;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class BookmarkFragment$$ViewBinder<T extends BookmarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
