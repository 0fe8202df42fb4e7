/*
 * Binds the seven views of one suggestion row to a SuggestedListAdapter.ViewHolder and clears
 * them. bind runs through ButterKnife.bind in the holder's constructor, once for each inflated
 * row. It looks each id up in the row view and casts it to the field's type, throwing with the
 * quoted field name if a view is missing or of the wrong type. unbind nulls the same fields.
 */
package co.obdedex.obdedex.modules.login.register;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class SuggestedListAdapter$ViewHolder$$ViewBinder<T extends SuggestedListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivProfile, "field 'ivProfile'");
    target.ivProfile = finder.castView(view, R.id.ivProfile, "field 'ivProfile'");
    view = finder.findRequiredView(source, R.id.tvPenname, "field 'tvPenname'");
    target.tvPenname = finder.castView(view, R.id.tvPenname, "field 'tvPenname'");
    view = finder.findRequiredView(source, R.id.tvStoryCount, "field 'tvStoryCount'");
    target.tvStoryCount = finder.castView(view, R.id.tvStoryCount, "field 'tvStoryCount'");
    view = finder.findRequiredView(source, R.id.tvStoriesText, "field 'tvStoriesText'");
    target.tvStoriesText = finder.castView(view, R.id.tvStoriesText, "field 'tvStoriesText'");
    view = finder.findRequiredView(source, R.id.tvFollowerCount, "field 'tvFollowerCount'");
    target.tvFollowerCount = finder.castView(view, R.id.tvFollowerCount, "field 'tvFollowerCount'");
    view = finder.findRequiredView(source, R.id.tvFollowersText, "field 'tvFollowersText'");
    target.tvFollowersText = finder.castView(view, R.id.tvFollowersText, "field 'tvFollowersText'");
    // btnFollowing is cast to an ImageView, which matches the adapter's setImageResource calls on
    // it.
    view = finder.findRequiredView(source, R.id.btnFollowing, "field 'btnFollowing'");
    target.btnFollowing = finder.castView(view, R.id.btnFollowing, "field 'btnFollowing'");
  }

  /**
   * Sets every field that bind assigned back to null, so bind has to run again before the holder
   * is used.
   */
  @Override public void unbind(T target) {
    target.ivProfile = null;
    target.tvPenname = null;
    target.tvStoryCount = null;
    target.tvStoriesText = null;
    target.tvFollowerCount = null;
    target.tvFollowersText = null;
    target.btnFollowing = null;
  }
}
