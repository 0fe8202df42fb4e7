/*
 * Wires the inbox fragment's layout views to its fields. bind looks up each required view by
 * resource id in the source and casts it to the field's type, and unbind nulls the same four
 * fields so the fragment stops holding the views.
 */
package co.obdedex.obdedex.modules.conversation;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class InboxFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.conversation.InboxFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so all four
    // views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_kebab, "field 'btnKebab'");
    target.btnKebab = finder.castView(view, R.id.btn_kebab, "field 'btnKebab'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.btnKebab = null;
    target.swipeContainer = null;
  }
}
