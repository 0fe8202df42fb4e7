package co.obdedex.obdedex.modules.story.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

/**
 * A class calling methods in the target class to bind view fields following the
 * {@linkplain ButterKnife.ViewBinder default binding logic} at runtime using data from an
 * {@linkplain ButterKnife.Finder} binding to the view tree rooted at the source object.
 */
public class RecommendedFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.story.list.RecommendedFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a layout missing either id fails at bind time rather than leaving
   * the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Clears the view fields so a destroyed view hierarchy is not kept alive; code touching them
   * after onDestroyView must check for null.
   */
  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.listView = null;
  }
}
