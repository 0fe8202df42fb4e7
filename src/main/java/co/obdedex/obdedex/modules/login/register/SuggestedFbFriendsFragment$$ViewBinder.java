/*
 * Binds the views of the inflated suggested-friends layout to the fragment's seven view fields and
 * clears them again. bind looks up each id in source through the finder, which throws if the view
 * is absent, naming the field, and then casts it to the field's type. unbind sets the same seven
 * fields to null, so the fragment stops referring to a destroyed view hierarchy.
 */
package co.obdedex.obdedex.modules.login.register;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class SuggestedFbFriendsFragment$$ViewBinder<T extends SuggestedFbFriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and description are passed to both calls, so a missing view or a view of the wrong
    // type reports which field failed.
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbarSkip, "field 'toolbarSkip'");
    target.toolbarSkip = finder.castView(view, R.id.toolbarSkip, "field 'toolbarSkip'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ivPlus, "field 'ivPlus'");
    target.ivPlus = finder.castView(view, R.id.ivPlus, "field 'ivPlus'");
    view = finder.findRequiredView(source, R.id.tvFollowersText, "field 'tvFollowersText'");
    target.tvFollowersText = finder.castView(view, R.id.tvFollowersText, "field 'tvFollowersText'");
    view = finder.findRequiredView(source, R.id.followAll, "field 'followAll'");
    target.followAll = finder.castView(view, R.id.followAll, "field 'followAll'");
  }

  /**
   * Runs through ButterKnife.unbind in the fragment's onDestroyView; after it, any use of these
   * fields dereferences null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarSkip = null;
    target.toolbar = null;
    target.listView = null;
    target.ivPlus = null;
    target.tvFollowersText = null;
    target.followAll = null;
  }
}
