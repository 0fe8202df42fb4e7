/*
 * Finds the required background layout and list view by id and assigns them to
 * OptionMenusFragment's fields; unbind sets both back to null.
 */
package co.obdedex.obdedex.modules.main;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class OptionMenusFragment$$ViewBinder<T extends OptionMenusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.background = null;
    target.listView = null;
  }
}
