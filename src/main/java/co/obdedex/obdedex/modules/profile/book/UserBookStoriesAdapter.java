/*
 * Feeds a list with one book's page: row 0 shows the book's cover, title, metadata and
 * description, and each later row shows one story card. reloadData swaps in the book and its
 * stories, and setUser supplies the user whose profile picture sits on the cover; both redraw the
 * list. getView picks the row kind by position, reuses a convertView only when its tag holds the
 * matching holder, and fills the bound views; tapping a card opens ReadStoryActivity with that
 * story's id.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.views.CircleTransform;
import co.obdedex.obdedex.views.CircleWithBorderWhiteTransform;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UserBookStoriesAdapter extends BaseAdapter {

    private Context context;
    private Book book;
    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * Stays null until setUser is called; until then the cover row skips the profile image and
     * logs an error.
     */
    private User user;
	private static final String TAG = "UserBookStoriesAdapter";


    public UserBookStoriesAdapter(Context context, Book book) {
        this.context = context;
        this.book = book;
    }

    /**
     * Replaces both book and story list by reference and redraws every row; row positions after 0
     * map to this list's indices.
     */
    public void reloadData(Book book, ArrayList<Story> stories) {
        this.book = book;
        this.stories = stories;
        notifyDataSetChanged();
    }

	public void setUser(User user) {
		this.user = user;
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        // One extra row for the cover: 4 stories give 5 rows, and an empty list still gives 1.
        return stories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //the book cover
        if (position == 0) {

            // Cover and story rows use different layouts, so a recycled view is reused only when
            // its tag is a BookCoverViewHolder; otherwise a cover layout is inflated and its new
            // holder stored as the tag.
            boolean checkViewHolder = (convertView != null)
                            && (convertView.getTag() instanceof BookCoverViewHolder);

            BookCoverViewHolder viewHolder;

            if (convertView != null && checkViewHolder) {
                viewHolder = (BookCoverViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_book_cover, parent, false);
                viewHolder = new BookCoverViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

	        // An exception while starting either image load is printed and swallowed, so the text
	        // fields below are still filled.
	        try {
		        Glide.with(context).load(book.getCoverImage()).centerCrop().crossFade().into(viewHolder.imgBookCover);
		        if (user != null) {
                    Glide.with(context).load(user.getProfileImage()).centerCrop().crossFade().transform(new CircleWithBorderWhiteTransform(context)).into(viewHolder.imgProfile);
		        } else {
			        Log.e(TAG, "book user is null");
		        }
	        } catch (Exception e) {
		        e.printStackTrace();
	        }
	        viewHolder.txtBookTitle.setText(book.getName());
	        // Builds "<published> <time>  |  <count> <stories>" from two string resources and the
	        // book, so with 5 stories the text ends in "  |  5 " followed by the stories label.
	        viewHolder.txtBookMedata.setText(context.getString(R.string.published) + " " + book.getRelativePublishTime() + "  |  " + book
            .getStoriesCount() + " " + context.getString(R.string.stories));
	        viewHolder.txtBookDescription.setText(book.getDescription());

        } else {

            // Each story
            boolean checkViewHolder = (convertView != null)
                    && (convertView.getTag() instanceof StoryViewHolder);

            StoryViewHolder viewHolder;

            if (convertView != null && checkViewHolder) {
                viewHolder = (StoryViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_story_card, parent, false);
                viewHolder = new StoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            // Position 0 is the cover, so row 3 shows stories.get(2).
            final Story story = stories.get(position - 1);


	        viewHolder.coverImage.setVisibility(View.GONE);
            // The category icon is only loaded when the story has a category; the value loaded is
            // looked up in CategoryId.icons by the category's id.
            if (story.getCategory() != null) {
                Glide.with(context).load(CategoryId.icons.get(story.getCategory().getId())).centerCrop().into(viewHolder.imgIconCategory);
            }

            // Any non-null staff pick shows the badge; visibility is set in both branches because
            // the view may be recycled from another story.
            if (story.getStaffPick() != null) {
                viewHolder.storyBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.storyBadge.setVisibility(View.GONE);
            }

            viewHolder.txtTitle.setText(Html.fromHtml(story.getTitle()));
            viewHolder.txtContent.setText(Html.fromHtml(story.getContent()));
            // A failure starting the author image load is ignored; the author lines below still
            // call story.getUser().
            try {
                Glide.with(context).load(story.getUser().getProfileImage()).centerCrop().crossFade().transform(new CircleTransform(context)).into(viewHolder.profileImage);
            } catch (Exception e) {

            }
            viewHolder.txtAuthorName.setText(story.getUser().getName());
            viewHolder.txtAuthorRole.setText(story.getUser().getRole());
            viewHolder.txtPublishTime.setText(story.getRelativePublishTime());
            // SPANNABLE makes getText return a Spannable, which the cast below needs; the text
            // reads "1 recommend" for one like and "12 recommends" for twelve.
            viewHolder.txtRecommended.setText(
                    story.getLikesCount() + " recommend" +
                            (story.getLikesCount() == 1 ? "" : "s")
                    , TextView.BufferType.SPANNABLE);

            // colour the leading likes count
            Spannable spannable = (Spannable) viewHolder.txtRecommended.getText();
            // The span runs from 0 to the digit count of the likes, so for 12 likes it colours
            // characters 0 to 2, just the number.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.custom_orange)),
                    0,story.getLikesCount().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A new listener is set on every bind, so a recycled card always opens the story it
            // currently shows, captured in the final story variable.
            viewHolder.storyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent readStoryIntent = new Intent(context, ReadStoryActivity.class);
                    readStoryIntent.putExtra("storyId", story.getId());
                    context.startActivity(readStoryIntent);
                }
            });

        }

        return convertView;
    }

    static class StoryViewHolder {
        @Bind(R.id.story_container) RelativeLayout storyContainer;
        @Bind(R.id.cover_image) ImageView coverImage;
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

        StoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the cover row's five views, bound the same way as the story holder; the three texts
     * use the app's ObdeDexTextView type.
     */
    static class BookCoverViewHolder {
	    @Bind(R.id.img_book_cover) ImageView imgBookCover;
	    @Bind(R.id.img_profile) ImageView imgProfile;
	    @Bind(R.id.txt_book_title) ObdeDexTextView txtBookTitle;
	    @Bind(R.id.txt_book_metadata) ObdeDexTextView txtBookMedata;
	    @Bind(R.id.txt_book_description) ObdeDexTextView txtBookDescription;

        BookCoverViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
