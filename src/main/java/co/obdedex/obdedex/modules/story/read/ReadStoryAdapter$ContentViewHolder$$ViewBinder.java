/*
 * Wires the story-content row's views into a ReadStoryAdapter.ContentViewHolder: bind resolves
 * thirty ids under the source view, one after another, and casts each to its holder field's type,
 * and unbind sets those same thirty fields back to null. The holder constructor in
 * ReadStoryAdapter reaches this class through ButterKnife.bind, so each @Bind field there
 * corresponds to one pair of lines in bind and one line in unbind.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$ContentViewHolder$$ViewBinder<T extends ReadStoryAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row root and every lookup is relative to it, so ids such as txt_title and
   * img_icon_category, which the story-card binder also uses, resolve to this row's own views
   * without clashing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message built from the quoted field
    // description, stopping the bind at that point so later fields stay unset.
    view = finder.findRequiredView(source, R.id.story_cover, "field 'storyCover'");
    // castView returns the view typed as the target field, here ImageView; a layout element of
    // another type fails at this step rather than later inside the adapter.
    target.storyCover = finder.castView(view, R.id.story_cover, "field 'storyCover'");
    view = finder.findRequiredView(source, R.id.img_icon_category, "field 'imgIconCategory'");
    target.imgIconCategory = finder.castView(view, R.id.img_icon_category, "field 'imgIconCategory'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.img_icon_badge, "field 'imgBadge'");
    target.imgBadge = finder.castView(view, R.id.img_icon_badge, "field 'imgBadge'");
    view = finder.findRequiredView(source, R.id.story_content, "field 'storyContent'");
    target.storyContent = finder.castView(view, R.id.story_content, "field 'storyContent'");
    view = finder.findRequiredView(source, R.id.story_hashtags, "field 'storyHashtags'");
    target.storyHashtags = finder.castView(view, R.id.story_hashtags, "field 'storyHashtags'");
    view = finder.findRequiredView(source, R.id.share_container, "field 'shareContainer'");
    target.shareContainer = finder.castView(view, R.id.share_container, "field 'shareContainer'");
    view = finder.findRequiredView(source, R.id.share_count, "field 'shareCount'");
    target.shareCount = finder.castView(view, R.id.share_count, "field 'shareCount'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.like_count, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.btn_like, "field 'btnLike'");
    target.btnLike = finder.castView(view, R.id.btn_like, "field 'btnLike'");
    view = finder.findRequiredView(source, R.id.txt_publish_time, "field 'txtPublishTime'");
    target.txtPublishTime = finder.castView(view, R.id.txt_publish_time, "field 'txtPublishTime'");
    // btnFbLike and btnFbShare must be the Facebook LikeView and ShareButton widgets in the
    // layout, since the holder declares those types and castView checks against them.
    view = finder.findRequiredView(source, R.id.btn_fb_like, "field 'btnFbLike'");
    target.btnFbLike = finder.castView(view, R.id.btn_fb_like, "field 'btnFbLike'");
    view = finder.findRequiredView(source, R.id.btn_fb_share, "field 'btnFbShare'");
    target.btnFbShare = finder.castView(view, R.id.btn_fb_share, "field 'btnFbShare'");
    view = finder.findRequiredView(source, R.id.btn_tweet, "field 'btnTweet'");
    target.btnTweet = finder.castView(view, R.id.btn_tweet, "field 'btnTweet'");
    view = finder.findRequiredView(source, R.id.btn_gplus_share, "field 'btnGPlusShare'");
    target.btnGPlusShare = finder.castView(view, R.id.btn_gplus_share, "field 'btnGPlusShare'");
    // The field name imgCopyrightArribution is used as written; the description string, this
    // assignment and the unbind line all spell it the same way, which they must to match the
    // holder field.
    view = finder.findRequiredView(source, R.id.img_copyright_attribution, "field 'imgCopyrightArribution'");
    target.imgCopyrightArribution = finder.castView(view, R.id.img_copyright_attribution, "field 'imgCopyrightArribution'");
    view = finder.findRequiredView(source, R.id.img_copyright_share_alike, "field 'imgCopyrightShareAlike'");
    target.imgCopyrightShareAlike = finder.castView(view, R.id.img_copyright_share_alike, "field 'imgCopyrightShareAlike'");
    view = finder.findRequiredView(source, R.id.img_copyright_non_commercial, "field 'imgCopyrightNonCommercial'");
    target.imgCopyrightNonCommercial = finder.castView(view, R.id.img_copyright_non_commercial, "field 'imgCopyrightNonCommercial'");
    view = finder.findRequiredView(source, R.id.img_copyright_non_derivative, "field 'imgCopyrightNonDerivative'");
    target.imgCopyrightNonDerivative = finder.castView(view, R.id.img_copyright_non_derivative, "field 'imgCopyrightNonDerivative'");
    // The book and author groups are bound unconditionally even though the adapter may hide them,
    // so their ids must exist in the layout whether or not a story has a book or an author.
    view = finder.findRequiredView(source, R.id.book_container, "field 'bookContainer'");
    target.bookContainer = finder.castView(view, R.id.book_container, "field 'bookContainer'");
    view = finder.findRequiredView(source, R.id.img_book, "field 'bookImage'");
    target.bookImage = finder.castView(view, R.id.img_book, "field 'bookImage'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_title, "field 'bookTitle'");
    view = finder.findRequiredView(source, R.id.book_description, "field 'bookDescription'");
    target.bookDescription = finder.castView(view, R.id.book_description, "field 'bookDescription'");
    view = finder.findRequiredView(source, R.id.author_container, "field 'authorContainer'");
    target.authorContainer = finder.castView(view, R.id.author_container, "field 'authorContainer'");
    view = finder.findRequiredView(source, R.id.img_author, "field 'imgAuthor'");
    target.imgAuthor = finder.castView(view, R.id.img_author, "field 'imgAuthor'");
    view = finder.findRequiredView(source, R.id.txt_author_name, "field 'txtAuthorName'");
    target.txtAuthorName = finder.castView(view, R.id.txt_author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.txt_author_role, "field 'txtAuthorRole'");
    target.txtAuthorRole = finder.castView(view, R.id.txt_author_role, "field 'txtAuthorRole'");
    view = finder.findRequiredView(source, R.id.txt_author_basic_info, "field 'txtAuthorBasicInfo'");
    target.txtAuthorBasicInfo = finder.castView(view, R.id.txt_author_basic_info, "field 'txtAuthorBasicInfo'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
  }

  /**
   * Nulls the same thirty fields in the order bind set them, leaving the holder without view
   * references; the views themselves are untouched.
   */
  @Override public void unbind(T target) {
    target.storyCover = null;
    target.imgIconCategory = null;
    target.txtTitle = null;
    target.imgBadge = null;
    target.storyContent = null;
    target.storyHashtags = null;
    target.shareContainer = null;
    target.shareCount = null;
    target.btnShare = null;
    target.likeCount = null;
    target.btnLike = null;
    target.txtPublishTime = null;
    target.btnFbLike = null;
    target.btnFbShare = null;
    target.btnTweet = null;
    target.btnGPlusShare = null;
    target.imgCopyrightArribution = null;
    target.imgCopyrightShareAlike = null;
    target.imgCopyrightNonCommercial = null;
    target.imgCopyrightNonDerivative = null;
    target.bookContainer = null;
    target.bookImage = null;
    target.bookTitle = null;
    target.bookDescription = null;
    target.authorContainer = null;
    target.imgAuthor = null;
    target.txtAuthorName = null;
    target.txtAuthorRole = null;
    target.txtAuthorBasicInfo = null;
    target.btnFollow = null;
  }
}
