/*
 * Fills a StoryViewHolder's thirteen fields from a story card row. Each resource id is looked up
 * in the source view and the result is cast to the field's widget type, such as RelativeLayout,
 * LinearLayout, ImageView or TextView. The holder's constructor runs bind through ButterKnife. The
 * adapter reads these fields only after that, and unbind resets all of them to null. The same
 * cover_image id appears in both the header binder and this one. The layout inflated for each
 * holder decides which view that id resolves to.
 */
package co.obdedex.obdedex.modules.readlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class ReadlistDetailAdapter$StoryViewHolder$$ViewBinder<T extends ReadlistDetailAdapter.StoryViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is required, so all thirteen ids have to exist in item_story_card for the lookup
   * to succeed, including the two containers. The adapter never writes to authorContainer.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // storyContainer is the view whose click listener the adapter replaces each time a card is
    // bound.
    view = finder.findRequiredView(source, R.id.story_container, "field 'storyContainer'");
    target.storyContainer = (RelativeLayout) finder.castView(view, R.id.story_container, "field 'storyContainer'");
    // The adapter hides coverImage and shows imgBackground on every bind, so the cover picture is
    // only ever shown through imgBackground.
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = (ImageView) finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.img_background, "field 'imgBackground'");
    target.imgBackground = (ImageView) finder.castView(view, R.id.img_background, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.img_icon_category, "field 'imgIconCategory'");
    target.imgIconCategory = (ImageView) finder.castView(view, R.id.img_icon_category, "field 'imgIconCategory'");
    view = finder.findRequiredView(source, R.id.img_story_badge, "field 'storyBadge'");
    target.storyBadge = (ImageView) finder.castView(view, R.id.img_story_badge, "field 'storyBadge'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = (TextView) finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = (TextView) finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = (ImageView) finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.author_container, "field 'authorContainer'");
    target.authorContainer = (LinearLayout) finder.castView(view, R.id.author_container, "field 'authorContainer'");
    // The id keeps its double underscore, and the layout has to declare exactly that id for this
    // lookup to work.
    view = finder.findRequiredView(source, R.id.txt__author_name, "field 'txtAuthorName'");
    target.txtAuthorName = (TextView) finder.castView(view, R.id.txt__author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.txt_author_role, "field 'txtAuthorRole'");
    target.txtAuthorRole = (TextView) finder.castView(view, R.id.txt_author_role, "field 'txtAuthorRole'");
    view = finder.findRequiredView(source, R.id.txt_publish_time, "field 'txtPublishTime'");
    target.txtPublishTime = (TextView) finder.castView(view, R.id.txt_publish_time, "field 'txtPublishTime'");
    view = finder.findRequiredView(source, R.id.txt_recommended, "field 'txtRecommended'");
    target.txtRecommended = (TextView) finder.castView(view, R.id.txt_recommended, "field 'txtRecommended'");
  }

  /**
   * Nulls the fields in the same order bind set them, which drops the holder's references to the
   * card's views.
   */
  @Override public void unbind(T target) {
    target.storyContainer = null;
    target.coverImage = null;
    target.imgBackground = null;
    target.imgIconCategory = null;
    target.storyBadge = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.profileImage = null;
    target.authorContainer = null;
    target.txtAuthorName = null;
    target.txtAuthorRole = null;
    target.txtPublishTime = null;
    target.txtRecommended = null;
  }
}
