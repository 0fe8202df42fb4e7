/*
 * Binds the four views of a reply row into a ReadStoryAdapter.ReplyViewHolder and clears them in
 * unbind. Each id is looked up under the source view and cast to the holder field's type, failing
 * at the first id that is missing.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$ReplyViewHolder$$ViewBinder<T extends ReadStoryAdapter.ReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_reply_user, "field 'imgReplyUser'");
    target.imgReplyUser = finder.castView(view, R.id.img_reply_user, "field 'imgReplyUser'");
    view = finder.findRequiredView(source, R.id.txt_reply_user_name, "field 'txtReplyUserName'");
    target.txtReplyUserName = finder.castView(view, R.id.txt_reply_user_name, "field 'txtReplyUserName'");
    view = finder.findRequiredView(source, R.id.txt_reply_time, "field 'txtReplyTime'");
    target.txtReplyTime = finder.castView(view, R.id.txt_reply_time, "field 'txtReplyTime'");
    view = finder.findRequiredView(source, R.id.txt_reply_content, "field 'txtReplyContent'");
    target.txtReplyContent = finder.castView(view, R.id.txt_reply_content, "field 'txtReplyContent'");
  }

  /**
   * Clears the four fields bind set, in the same order; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.imgReplyUser = null;
    target.txtReplyUserName = null;
    target.txtReplyTime = null;
    target.txtReplyContent = null;
  }
}
