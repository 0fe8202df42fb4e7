/*
 * Binds the btn_comment view, typed as the holder's RelativeLayout field, into a
 * ReadStoryAdapter.NewCommentViewHolder; a missing id or other view type makes bind fail, and
 * unbind nulls the field.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$NewCommentViewHolder$$ViewBinder<T extends ReadStoryAdapter.NewCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
  }

  @Override public void unbind(T target) {
    target.btnComment = null;
  }
}
