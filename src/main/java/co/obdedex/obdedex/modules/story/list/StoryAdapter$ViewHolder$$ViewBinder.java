/*
 * Fills and clears the fifteen view fields of a StoryAdapter.ViewHolder from a story card layout.
 * bind looks each view up by id in source and casts it to its field's type, in the order the
 * fields are declared, and unbind sets the same fields back to null.
 */
package co.obdedex.obdedex.modules.story.list;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.obdedex.obdedex.R;

public class StoryAdapter$ViewHolder$$ViewBinder<T extends StoryAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Runs once per newly inflated card, through the ViewHolder constructor, so a recycled row that
   * keeps its holder repeats none of these lookups.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the one view variable; a missing id or a view of the wrong type stops
    // binding at once with the quoted field description, rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.story_card, "field 'storyCard'");
    target.storyCard = finder.castView(view, R.id.story_card, "field 'storyCard'");
    view = finder.findRequiredView(source, R.id.img_background, "field 'imgBackground'");
    target.imgBackground = finder.castView(view, R.id.img_background, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'");
    target.cardContainer = finder.castView(view, R.id.card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.img_story_badge, "field 'storyBadge'");
    target.storyBadge = finder.castView(view, R.id.img_story_badge, "field 'storyBadge'");
    view = finder.findRequiredView(source, R.id.img_icon_category, "field 'imgIconCategory'");
    target.imgIconCategory = finder.castView(view, R.id.img_icon_category, "field 'imgIconCategory'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.author_container, "field 'authorContainer'");
    target.authorContainer = finder.castView(view, R.id.author_container, "field 'authorContainer'");
    view = finder.findRequiredView(source, R.id.txt__author_name, "field 'txtAuthorName'");
    target.txtAuthorName = finder.castView(view, R.id.txt__author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.txt_author_role, "field 'txtAuthorRole'");
    target.txtAuthorRole = finder.castView(view, R.id.txt_author_role, "field 'txtAuthorRole'");
    view = finder.findRequiredView(source, R.id.txt_publish_time, "field 'txtPublishTime'");
    target.txtPublishTime = finder.castView(view, R.id.txt_publish_time, "field 'txtPublishTime'");
    view = finder.findRequiredView(source, R.id.txt_recommended, "field 'txtRecommended'");
    target.txtRecommended = finder.castView(view, R.id.txt_recommended, "field 'txtRecommended'");
    // The skip button is required even though the adapter shows it only when skipping is allowed,
    // so every card layout must contain it.
    view = finder.findRequiredView(source, R.id.skip_button, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.skip_button, "field 'skipButton'");
  }

  /**
   * Clears exactly the fields bind sets; a field added to one method needs its matching line in
   * the other.
   */
  @Override public void unbind(T target) {
    target.storyCard = null;
    target.imgBackground = null;
    target.cardContainer = null;
    target.coverImage = null;
    target.storyBadge = null;
    target.imgIconCategory = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.profileImage = null;
    target.authorContainer = null;
    target.txtAuthorName = null;
    target.txtAuthorRole = null;
    target.txtPublishTime = null;
    target.txtRecommended = null;
    target.skipButton = null;
  }
}
