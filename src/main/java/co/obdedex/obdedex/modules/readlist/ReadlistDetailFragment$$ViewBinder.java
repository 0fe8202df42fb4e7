/*
 * Looks up three views by id in the inflated layout and assigns them to the fragment's fields;
 * unbind sets those fields back to null so the fragment stops holding the views.
 */
package co.obdedex.obdedex.modules.readlist;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadlistDetailFragment$$ViewBinder<T extends ReadlistDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error; castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.btnMore = null;
    target.toolbar = null;
    target.listView = null;
  }
}
