/*
 * Feeds a list view with story cards followed by one loading row at the end. Callers hand it a
 * story list through reloadData and switch display modes with hideCover and allowSkipStory;
 * getView then picks the row kind by position and either builds a loading row or binds a recycled
 * or newly inflated card through ViewHolder. Each card loads images with Glide, renders HTML title
 * and content, and opens ProfileActivity on an author tap. When skipping is allowed, the skip
 * button slides the card out, removes its story from the shared list, calls StoryService and logs
 * an analytics event.
 */
package co.obdedex.obdedex.modules.story.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoryAdapter extends BaseAdapter {
    private static final String TAG = "StoryAdapter";

    /**
     * The activity passed to the constructor, kept as a Context for inflating rows, loading
     * images, reading resources and starting ProfileActivity.
     */
    private Context context;

    /**
     * Holder for the loading row; it is built anew for every loading row and never stored on the
     * view's tag.
     */
    static class LoadingViewHolder {
        @Bind(R.id.progressBar)
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a story card, created once per inflated card and stored as the view's tag so
     * recycled rows skip the view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.story_card)
        FrameLayout storyCard;
        @Bind(R.id.img_background)
        ImageView imgBackground;
        @Bind(R.id.card_container)
        LinearLayout cardContainer;
        @Bind(R.id.cover_image)
        ImageView coverImage;

        @Bind(R.id.img_story_badge)
        ImageView storyBadge;
        @Bind(R.id.img_icon_category)
        ImageView imgIconCategory;
        @Bind(R.id.txt_title)
        TextView txtTitle;
        @Bind(R.id.txt_content)
        TextView txtContent;

        @Bind(R.id.profile_image)
        ImageView profileImage;
        @Bind(R.id.author_container)
        LinearLayout authorContainer;
        @Bind(R.id.txt__author_name)
        TextView txtAuthorName;
        @Bind(R.id.txt_author_role)
        TextView txtAuthorRole;
        @Bind(R.id.txt_publish_time)
        TextView txtPublishTime;
        @Bind(R.id.txt_recommended)
        TextView txtRecommended;

        @Bind(R.id.skip_button)
        RelativeLayout skipButton;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row kinds returned by getItemViewType: Story for each position inside the list, Loading for
     * the one position after it.
     */
    private class ViewType {
        public static final int Story = 0;
        public static final int Loading = 1;
    }

    /**
     * Holds the caller's list itself, not a copy, so a skip that removes a story also removes it
     * from the list given to reloadData.
     */
    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * setIsLoadingMore does not call notifyDataSetChanged, so a new value shows only the next time
     * the loading row is drawn.
     */
    private boolean isLoadingMore = false;
    /**
     * False from the constructor and true after hideCover; it chooses whether coverImage or
     * imgBackground shows the cover.
     */
    private boolean coverHidden;
    private boolean hasSkipStory;

    @Inject
    StoryService storyService;

    private Tracker mTracker;

    public StoryAdapter(FragmentActivity context) {
        this.context = context;

        ((ObdeDexApplication) context.getApplication()).inject(this, ModuleType.BaseAdapter);
        coverHidden = false;

        ObdeDexApplication application = (ObdeDexApplication) context.getApplication();
        mTracker = application.getDefaultTracker();
    }

    public void hideCover() {
        this.coverHidden = true;
    }

    public void allowSkipStory() {
        this.hasSkipStory = true;
    }

    /**
     * Replaces the list and redraws; an empty list leaves only the loading row.
     */
    public void reloadData(ArrayList<Story> stories) {
        this.stories = stories;
        notifyDataSetChanged();
    }

    public void setIsLoadingMore(boolean loading) {
        this.isLoadingMore = loading;
    }

    /**
     * One extra row for the loading footer: with 3 stories the count is 4, and with none it is 1.
     */
    @Override
    public int getCount() {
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
    public int getItemViewType(int position) {
        // The position just past the last story is the footer: with 3 stories, positions 0 to 2
        // are cards and 3 is the loading row.
        if (position == stories.size()) {
            return ViewType.Loading;
        } else {
            return ViewType.Story;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        switch (type) {
            case ViewType.Story:
                return initStoryContent(position, convertView, parent);

            // The loading row ignores convertView and inflates a fresh layout each time, its
            // progress bar shown or removed by isLoadingMore.
            case ViewType.Loading:
                LoadingViewHolder loadingViewHolder;
                View loadingRootView = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
                loadingViewHolder = new LoadingViewHolder(loadingRootView);
                loadingViewHolder.progressBar.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
                return loadingRootView;
        }

        // Reached only for a type other than the two above, which getItemViewType never returns.
        return convertView;
    }

    private View initStoryContent(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View rootView = convertView;

        // A view without a tag, such as a loading row handed back for reuse, has no ViewHolder, so
        // a new card is inflated instead.
        boolean viewNeedRecreate = rootView == null || rootView.getTag() == null;

        if (viewNeedRecreate) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_story_card, parent, false);

            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rootView.getTag();
        }

        final Story story = stories.get(position);

        if (story.getCategory() != null) {
            Glide.with(context).load(CategoryId.icons.get(story.getCategory().getId())).centerCrop().into(viewHolder.imgIconCategory);
        }
        // Title and content are HTML strings shown as styled text.
        viewHolder.txtTitle.setText(Html.fromHtml(story.getTitle()));
        viewHolder.txtContent.setText(Html.fromHtml(story.getContent()));

        // Any exception here, including one from a story whose user is null, is swallowed so the
        // rest of the card still binds.
        try {
            Glide.with(context).load(story.getUser().getProfileImage()).centerCrop().crossFade().transform(new CircleTransform(context)).into(viewHolder.profileImage);
        } catch (Exception e) {}

        // A story without a user shows no author, as the author click below expects.
        viewHolder.txtAuthorName.setText(story.getUser() != null ? story.getUser().getUsername() : "");
        viewHolder.txtAuthorRole.setText(story.getUser() != null ? story.getUser().getRole() : "");
        viewHolder.txtPublishTime.setText(story.getRelativePublishTime());

        // SPANNABLE makes getText return a Spannable, which the cast below needs; the line is
        // hidden when the count is zero.
        viewHolder.txtRecommended.setText(story.getLikesCount() + " recommended", TextView.BufferType.SPANNABLE);
        viewHolder.txtRecommended.setVisibility(story.getLikesCount() == 0 ? View.GONE : View.VISIBLE);
        Spannable s = (Spannable)viewHolder.txtRecommended.getText();
        // Colors only the count's digits: for 12 likes the text is "12 recommended" and the span
        // covers characters 0 to 2.
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.custom_orange)), 0, story.getLikesCount().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The listener is set again on each bind, so it refers to the story bound to this row at
        // that moment.
        if (hasSkipStory) {
            viewHolder.skipButton.setVisibility(View.VISIBLE);

            final View finalRootView = rootView;
            viewHolder.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled so further taps during the 300 ms slide cannot start another skip;
                    // it is enabled again when the slide ends.
                    viewHolder.skipButton.setEnabled(false);

                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_item_out_left);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHolder.skipButton.setEnabled(true);

                            // Removes this row's story itself, not the position captured when the
                            // row was bound: another removal may have shifted the list since.
                            stories.remove(story);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    finalRootView.startAnimation(animation);

                    // Sent while the slide runs and its result ignored, so the story is removed
                    // locally whether or not the server call succeeds.
                    StoryAdapter.this.storyService.skip(story.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // do nothing
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // do nothing
                        }
                    });

                    // send analytics data
                    Product product = new Product()
                            .setName(story.getTitle())
                            .setId(story.getId());

                    // Logs the skip with the story id as label and the story as a product.
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(StoryAdapter.this.context.getString(R.string.tracker_event_category_story_for_you))
                            .setAction(StoryAdapter.this.context.getString(R.string.tracker_event_action_click_notforme))
                            .setLabel(story.getId())
                            .addProduct(product)
                            .build());
                }
            });
        }

        // With the cover hidden, the image goes to imgBackground without center cropping;
        // otherwise coverImage shows it center-cropped.
        if (coverHidden) {
            viewHolder.coverImage.setVisibility(View.GONE);
            viewHolder.imgBackground.setVisibility(View.VISIBLE);

            try {
                Glide.with(context).load(story.getCoverImage()).crossFade().into(viewHolder.imgBackground);
            } catch (Exception e) {
                // do nothing
            }
        } else {
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.imgBackground.setVisibility(View.GONE);

            try {
                Glide.with(context).load(story.getCoverImage()).centerCrop().crossFade().into(viewHolder.coverImage);
            } catch (Exception e) {
                // do nothing
            }
        }

        if (story.getStaffPick() != null) {
            viewHolder.storyBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.storyBadge.setVisibility(View.GONE);
        }

        viewHolder.authorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A story without a user ignores the tap; otherwise ProfileActivity opens with the
                // user's id under "userId".
                if (story.getUser() != null) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("userId", story.getUser().getId());
                    context.startActivity(intent);
                }
            }
        });

        return rootView;
    }
}
