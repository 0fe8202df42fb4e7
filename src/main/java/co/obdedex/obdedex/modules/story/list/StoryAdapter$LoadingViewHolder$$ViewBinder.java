/*
 * Fills and clears the progressBar field of a StoryAdapter.LoadingViewHolder: bind finds the view
 * by id in source and casts it, failing with the quoted field description if absent, and unbind
 * drops the reference.
 */
package co.obdedex.obdedex.modules.story.list;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.obdedex.obdedex.R;

public class StoryAdapter$LoadingViewHolder$$ViewBinder<T extends StoryAdapter.LoadingViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
