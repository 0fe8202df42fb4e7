package co.obdedex.obdedex.modules.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Bind views to the @Bind annotated fields
   * @param finder The object that has the views attached.
   * @param target The target object for binding views.
   * @param source The source that will be used to lookup views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Cast and bind the views
    View swipeContainerView = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    // Throws if the view is absent or of another type, naming the field in the message.
    target.swipeContainer = (SwipeRefreshLayout) finder.castView(swipeContainerView, R.id.swipe_container, "field 'swipeContainer'");

    // list_view is required too; the layout must contain both ids.
    View listViewView = (View) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) finder.castView(listViewView, R.id.list_view, "field 'listView'");
  }


  /**
   * Unbind the views
   * @param target The target object whose views are released.
   */
  @Override
  public void unbind(T target) {
    // Clears references so the fragment does not hold views after they are destroyed.
    target.swipeContainer = null;
    target.listView = null;
  }
}
