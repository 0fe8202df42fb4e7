/*
 * ButterKnife view binder that finds the swipe container and the list view in the inflated layout
 * by id and casts them into the fragment's package-visible fields. findRequiredView fails if
 * either id is absent. unbind sets both fields to null, so the fragment keeps no views once its
 * view is gone.
 */
package co.obdedex.obdedex.modules.notification;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ActivityNotificationFragment$$ViewBinder<T extends ActivityNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeContainer = null;
    target.listView = null;
  }
}
