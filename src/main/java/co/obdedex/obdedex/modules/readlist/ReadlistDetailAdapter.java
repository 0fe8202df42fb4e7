/*
 * Backs a list that shows one readlist header row followed by one card per story. Position 0
 * always maps to the header. Position n maps to stories.get(n - 1), so getCount and getView must
 * stay in step on that offset. Both row kinds go through one getView, and a recycled view's tag is
 * checked before reuse because a convertView may belong to the other kind. Data arrives through
 * the constructor and reloadData, which swaps in the readlist and story list and then refreshes
 * the list.
 */
package co.obdedex.obdedex.modules.readlist;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Readlist;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.views.CircleTransform;
import co.obdedex.obdedex.views.CircleWithBorderWhiteTransform;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ReadlistDetailAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images with Glide, reading strings and colours, and
     * starting the story screen from a card click.
     */
    private Context context;
    private Readlist readlist;
    /**
     * Starts empty, so before the first reloadData the list shows only the header.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    private boolean isLoadingMore = false;

    /**
     * Only the readlist is set here. Stories come later through reloadData, but the header already
     * draws from this readlist.
     */
    public ReadlistDetailAdapter(Context context, Readlist readlist){
        this.context = context;
        this.readlist = readlist;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes to that list
     * show up on the next redraw.
     */
    public void reloadData(Readlist readlist, ArrayList<Story> stories){
        this.readlist = readlist;
        this.stories = stories;

        notifyDataSetChanged();
    }

    public void setIsLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    @Override
    public int getCount() {
        // One extra row for the header. With an empty list the count is 1, and 5 stories give 6
        // rows.
        return stories.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a readlist or story, so callers get no data object from
        // here.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // The header row is always at position 0, and every other position is a story card.
        if(position == 0){
            // The adapter does not declare view types, so a recycled view may be a story card. It
            // is reused only when its tag is already a header holder, and otherwise a fresh header
            // is inflated.
            boolean withSameType = rowView != null && rowView.getTag() instanceof ReadlistViewHolder;
            ReadlistViewHolder viewHolder;

            if (convertView == null || !withSameType) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.item_readlist_detail, parent, false);
                viewHolder = new ReadlistViewHolder(rowView);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ReadlistViewHolder) rowView.getTag();
            }

            // Any exception from an image load is caught and ignored, so the text fields below
            // still get filled.
            try {
                Glide.with(context).load(readlist.getCoverImage()).centerCrop().crossFade().into(viewHolder.coverImage);
            } catch (Exception e) { }

            try {
                Glide.with(context).load(R.drawable.readlist)
                        .centerCrop().crossFade().transform(new CircleWithBorderWhiteTransform(context))
                        .into(viewHolder.readlistLogo);

            } catch (Exception e) { }

            viewHolder.tvReadlistTitle.setText(readlist.getName());
            viewHolder.tvReadlistDescription.setText(readlist.getDescription());
            // The info line joins the published string, the relative time, "  |  ", the story
            // count and the stories string. With a count of 5, the segment after the bar reads "5"
            // followed by the stories string.
            viewHolder.tvReadlistInfo.setText(
                    context.getString(R.string.published)+" "+
                    readlist.getRelativeTime() +"  |  "+readlist.getStoriesCount()+" "+ context.getString(R.string.stories)
            );

        } else {
            // Same reuse check as the header branch. A recycled header view fails the tag test, so
            // a new card is inflated instead.
            boolean withSameType = rowView != null && rowView.getTag() instanceof StoryViewHolder;
            StoryViewHolder viewHolder;

            if (convertView == null || !withSameType) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.item_story_card, parent, false);
                viewHolder = new StoryViewHolder(rowView);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (StoryViewHolder) rowView.getTag();
            }

            // Subtracts one to skip the header. Position 1 reads stories.get(0), and the last
            // position, stories.size(), reads the last story.
            final Story story = stories.get(position - 1);

            // Visibility is set on every bind, so a recycled card always shows the cover through
            // imgBackground and never through coverImage.
            viewHolder.coverImage.setVisibility(View.GONE);
            viewHolder.imgBackground.setVisibility(View.VISIBLE);

            try {
                Glide.with(context).load(story.getCoverImage()).crossFade().into(viewHolder.imgBackground);
            } catch (Exception e) { }

            if (story.getCategory() != null) {
                Glide.with(context).load(CategoryId.icons.get(story.getCategory().getId())).centerCrop().into(viewHolder.imgIconCategory);
            }

            // The badge is set both ways so a recycled card does not keep a badge from the story
            // it showed before.
            if (story.getStaffPick() != null) {
                viewHolder.storyBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.storyBadge.setVisibility(View.GONE);
            }

            // Title and content are parsed as HTML, so markup in them renders as styled text
            // instead of literal tags.
            viewHolder.txtTitle.setText(Html.fromHtml(story.getTitle()));
            viewHolder.txtContent.setText(Html.fromHtml(story.getContent()));

            try {
                Glide.with(context).load(story.getUser().getProfileImage())
                        .centerCrop().crossFade().transform(new CircleTransform(context)).into(viewHolder.profileImage);
            } catch (Exception e) {
            }

            viewHolder.txtAuthorName.setText(story.getUser().getName());
            viewHolder.txtAuthorRole.setText(story.getUser().getRole());
            viewHolder.txtPublishTime.setText(story.getRelativePublishTime());

            // Adds "s" unless the count is exactly 1. A count of 1 gives "1 recommend", and 12
            // gives "12 recommends".
            viewHolder.txtRecommended.setText(
                    story.getLikesCount()+" recommend"+(story.getLikesCount() == 1 ? "" : "s"),
                    TextView.BufferType.SPANNABLE
            );
            // The cast works only because the text was set with BufferType.SPANNABLE just above.
            Spannable s = (Spannable) viewHolder.txtRecommended.getText();
            // Colours just the digits of the count. For "12 recommends" the span runs over
            // characters 0 to 2, so only "12" turns orange.
            s.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(R.color.custom_orange)
                    ),
                    0,
                    story.getLikesCount().toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // A new listener is set on each bind and captures this row's final story. A recycled
            // card therefore opens the story it currently shows.
            viewHolder.storyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent readStoryIntent = new Intent(context, ReadStoryActivity.class);
                    // The story screen receives the id under the key "storyId", so that key has to
                    // match what ReadStoryActivity reads.
                    readStoryIntent.putExtra("storyId", story.getId());
                    context.startActivity(readStoryIntent);
                }
            });

        }

        return rowView;
    }


    /**
     * Holds the header row's views. It is stored as the row's tag, which is how getView tells a
     * recycled header apart from a story card.
     */
    static class ReadlistViewHolder {
        @Bind(R.id.cover_image) ImageView coverImage;
        @Bind(R.id.readlist_logo) ImageView readlistLogo;
        @Bind(R.id.readlist_container) LinearLayout readlistContainer;
        @Bind(R.id.tv_readlist_info) ObdeDexTextView tvReadlistInfo;
        @Bind(R.id.tv_readlist_title) ObdeDexTextView tvReadlistTitle;
        @Bind(R.id.tv_readlist_description) ObdeDexTextView tvReadlistDescription;

        /**
         * Fills the annotated fields from view at construction, so the holder is usable as soon as
         * it exists.
         */
        ReadlistViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a story card's views and is stored as the card's tag. getView checks for this type
     * before reusing a convertView as a card.
     */
    static class StoryViewHolder {
        @Bind(R.id.story_container) RelativeLayout storyContainer;
        @Bind(R.id.cover_image) ImageView coverImage;
        @Bind(R.id.img_background) ImageView imgBackground;
        @Bind(R.id.img_icon_category) ImageView imgIconCategory;
        @Bind(R.id.img_story_badge) ImageView storyBadge;

        @Bind(R.id.txt_title) TextView txtTitle;
        @Bind(R.id.txt_content) TextView txtContent;

        @Bind(R.id.profile_image) ImageView profileImage;
        @Bind(R.id.author_container) LinearLayout authorContainer;
        @Bind(R.id.txt__author_name) TextView txtAuthorName;
        @Bind(R.id.txt_author_role) TextView txtAuthorRole;
        @Bind(R.id.txt_publish_time) TextView txtPublishTime;
        @Bind(R.id.txt_recommended) TextView txtRecommended;

        /**
         * Binds all thirteen annotated fields from the inflated card, so the card layout has to
         * contain every listed id.
         */
        StoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
