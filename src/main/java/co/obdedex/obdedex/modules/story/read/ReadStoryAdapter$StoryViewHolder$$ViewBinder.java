/*
 * Binds the twelve views of a story card into a ReadStoryAdapter.StoryViewHolder and clears them
 * in unbind. bind resolves ids in a different order from the holder's field declarations, which
 * does not matter since each line assigns one named field.
 */
package co.obdedex.obdedex.modules.story.read;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadStoryAdapter$StoryViewHolder$$ViewBinder<T extends ReadStoryAdapter.StoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // storyContainer is the card's click target and the adapter resets its background colour on
    // each bind; the layout element must be a RelativeLayout, the holder's type.
    view = finder.findRequiredView(source, R.id.story_container, "field 'storyContainer'");
    target.storyContainer = finder.castView(view, R.id.story_container, "field 'storyContainer'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.img_icon_category, "field 'imgIconCategory'");
    target.imgIconCategory = finder.castView(view, R.id.img_icon_category, "field 'imgIconCategory'");
    view = finder.findRequiredView(source, R.id.img_story_badge, "field 'storyBadge'");
    target.storyBadge = finder.castView(view, R.id.img_story_badge, "field 'storyBadge'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.author_container, "field 'authorContainer'");
    target.authorContainer = finder.castView(view, R.id.author_container, "field 'authorContainer'");
    // The id txt__author_name is used as it stands; it differs from the txt_author_name id of the
    // content-row binder, so the two layouts name this view differently.
    view = finder.findRequiredView(source, R.id.txt__author_name, "field 'txtAuthorName'");
    target.txtAuthorName = finder.castView(view, R.id.txt__author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.txt_author_role, "field 'txtAuthorRole'");
    target.txtAuthorRole = finder.castView(view, R.id.txt_author_role, "field 'txtAuthorRole'");
    view = finder.findRequiredView(source, R.id.txt_publish_time, "field 'txtPublishTime'");
    target.txtPublishTime = finder.castView(view, R.id.txt_publish_time, "field 'txtPublishTime'");
    // txtRecommended must be a TextView, since the adapter sets spannable text on it and colours
    // the count prefix.
    view = finder.findRequiredView(source, R.id.txt_recommended, "field 'txtRecommended'");
    target.txtRecommended = finder.castView(view, R.id.txt_recommended, "field 'txtRecommended'");
  }

  /**
   * Clears the twelve fields; keep this list in step with bind.
   */
  @Override public void unbind(T target) {
    target.storyContainer = null;
    target.coverImage = null;
    target.txtTitle = null;
    target.imgIconCategory = null;
    target.storyBadge = null;
    target.txtContent = null;
    target.profileImage = null;
    target.authorContainer = null;
    target.txtAuthorName = null;
    target.txtAuthorRole = null;
    target.txtPublishTime = null;
    target.txtRecommended = null;
  }
}
