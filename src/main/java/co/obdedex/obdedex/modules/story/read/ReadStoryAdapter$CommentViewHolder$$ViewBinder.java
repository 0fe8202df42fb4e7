/*
 * Binds the six views of a comment row into a ReadStoryAdapter.CommentViewHolder and releases them
 * again. bind looks up each id under the given source view and casts it to the holder field's
 * type, and unbind clears the same fields so the holder no longer references any view.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$CommentViewHolder$$ViewBinder<T extends ReadStoryAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent under
    // source, so the row layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.img_comment_user, "field 'imgCommentUser'");
    target.imgCommentUser = finder.castView(view, R.id.img_comment_user, "field 'imgCommentUser'");
    view = finder.findRequiredView(source, R.id.txt_comment_user_name, "field 'txtCommentUserName'");
    target.txtCommentUserName = finder.castView(view, R.id.txt_comment_user_name, "field 'txtCommentUserName'");
    view = finder.findRequiredView(source, R.id.txt_comment_time, "field 'txtCommentTime'");
    target.txtCommentTime = finder.castView(view, R.id.txt_comment_time, "field 'txtCommentTime'");
    view = finder.findRequiredView(source, R.id.txt_comment_content, "field 'txtCommentContent'");
    target.txtCommentContent = finder.castView(view, R.id.txt_comment_content, "field 'txtCommentContent'");
    view = finder.findRequiredView(source, R.id.btn_reply, "field 'btnReply'");
    target.btnReply = finder.castView(view, R.id.btn_reply, "field 'btnReply'");
    view = finder.findRequiredView(source, R.id.txt_comment_underline, "field 'txtCommentUnderline'");
    target.txtCommentUnderline = finder.castView(view, R.id.txt_comment_underline, "field 'txtCommentUnderline'");
  }

  /**
   * Clears exactly the fields bind assigns; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.imgCommentUser = null;
    target.txtCommentUserName = null;
    target.txtCommentTime = null;
    target.txtCommentContent = null;
    target.btnReply = null;
    target.txtCommentUnderline = null;
  }
}
