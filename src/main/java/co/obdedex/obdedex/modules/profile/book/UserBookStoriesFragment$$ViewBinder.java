/*
 * ButterKnife binder that finds the toolbar, title, list and gear button by id in the inflated
 * layout and stores them on the fragment; unbind clears the same four fields.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class UserBookStoriesFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when an id is absent, so
    // all four views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_gear, "field 'btnGear'");
    target.btnGear = finder.castView(view, R.id.btn_gear, "field 'btnGear'");
  }

  /**
   * Nulling the fields drops the fragment's references to a view tree that is being destroyed.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
    target.listView = null;
    target.btnGear = null;
  }
}
