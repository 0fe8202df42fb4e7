package co.obdedex.obdedex.modules.story.read;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.api.model.Comment;
import co.obdedex.obdedex.api.model.Reply;
import co.obdedex.obdedex.api.model.StaffPick;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespFacebookShareCount;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespTweetCount;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.ThirdPartyService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.story.LikeButtonLockEvent;
import co.obdedex.obdedex.middleware.bus.story.LikeUpdateEvent;
import co.obdedex.obdedex.middleware.bus.story.StaffPickUpdateEvent;
import co.obdedex.obdedex.modules.main.FullscreenEditorFragment;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.WebviewFragment;
import co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment;
import co.obdedex.obdedex.modules.profile.list.RecommendedListFragment;
import co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment;
import co.obdedex.obdedex.views.CircleTransform;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.plus.PlusShare;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.wefika.flowlayout.FlowLayout;

import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Row layout for a story with c conversation items and m related stories: position 0 is the
 * content, 1 the new-comment button, 2 to c+1 the conversation, c+2 a header, c+3 to c+2+m the
 * story cards, and c+3+m a trailing empty header.
 */
public class ReadStoryAdapter extends BaseAdapter {
    /**
     * Held as a Context but always a FragmentActivity, since the constructor takes one; click
     * handlers cast it back to reach the fragment manager.
     */
    private Context context;
    /**
     * Null until setStory receives a non-null story, and while null getCount reports no rows.
     */
    private Story storyContent;
    /**
     * Cards shown below the conversation, rebuilt by each setStory.
     */
    private ArrayList<Story> moreStories = new ArrayList<>();
    /**
     * Raw list mixing Comment and Reply objects in display order; getItemViewType tells them apart
     * by class name and the init methods cast accordingly.
     */
    private ArrayList conversations = new ArrayList< >();

    /**
     * Mirrors the lock state from LikeButtonLockEvent for this story; initStoryContent applies it
     * to the like button on every bind, so a redraw while a like request is pending keeps the
     * button disabled.
     */
    private boolean likeButtonEnabled = true;

    private static final String TAG =  "ReadStoryAdapter";

    /**
     * These four fields are package-visible so the members injector in this package can assign
     * them; they stay null until the constructor's inject call fills them.
     */
    @Inject UserService userService;
    @Inject StoryService storyService;
    @Inject ThirdPartyService thirdPartyService;
    @Inject Bus eventBus;

    /**
     * Takes a FragmentActivity so getApplication can reach the application object and the click
     * handlers can cast context for fragment transactions.
     */
    public ReadStoryAdapter(FragmentActivity context) {
        this.context = context;
        ((ObdeDexApplication)context.getApplication()).inject(this, ModuleType.BaseAdapter);
    }

    public void registerBus() {
        eventBus.register(this);
    }

    /**
     * Pairs with registerBus; Otto rejects unregistering an object that is not registered, so call
     * it only after a matching registerBus.
     */
    public void unregisterBus() {
        eventBus.unregister(this);
    }

    /**
     * A null story is ignored and leaves the previous story and cards in place. Neither this nor
     * setComments calls notifyDataSetChanged, so the caller must do so for the list to show the
     * change.
     */
    public void setStory(Story story) {
        if(story!=null) {
            storyContent = story;

            // Cleared first so repeated calls replace rather than append; getSameUserStories
            // entries come before getSimilarStories entries, and a story in both lists appears
            // twice.
            moreStories.clear();
            if (story.getSameUserStories() != null)
                moreStories.addAll(story.getSameUserStories());
            if (story.getSimilarStories() != null)
                moreStories.addAll(story.getSimilarStories());
        }
    }

    /**
     * Flattens comments into conversations: comments A with replies r1 and r2, then B, give [A,
     * r1, r2, B], shown at rows 2 to 5. A null list keeps the old conversation; an empty one
     * clears it.
     */
    public void setComments(ArrayList<Comment> comments) {
        if(comments!=null) {

            conversations.clear();

            // each comment followed by its replies
            for (Comment comment : comments) {
                conversations.add(comment);
                // A comment with a null reply list contributes only its own row.
                if(comment.getReplies()!=null)
                    for(Reply reply : comment.getReplies()) {
                        conversations.add(reply);
                    }
            }
        }
    }

    /**
     * Four fixed rows (content, new-comment button, middle header, trailing header) plus one per
     * conversation item and story card; with 3 conversation items and 2 cards that is 4 + 3 + 2 =
     * 9 rows, and with no story 0.
     */
    public int getCount() {
        return storyContent==null? 0 : 1+1+1+1+conversations.size()+moreStories.size();
    }

    /**
     * Returns the position itself rather than a data object; row data is looked up from the
     * position inside getView.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Ids must stay in 0 to 5, below getViewTypeCount, for ListView to recycle rows by type.
     */
    private class ViewType {
        public static final int Content = 0;
        public static final int NewComment = 1;
        public static final int Comment = 2;
        public static final int Reply = 3;
        public static final int Header = 4;
        public static final int Story = 5;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ViewType ids; ListView keeps a separate recycle pool per type,
        // which is what lets each init method cast a recycled view's tag to its own holder.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Trace with 3 conversation items and 2 cards: 0 Content, 1 NewComment, 2 to 4 Comment or
        // Reply, 5 Header (3 + 2), 6 and 7 fall through to Story, and 8 is getCount() - 1 and
        // Header.
        if(position==0)
            return ViewType.Content;
        else if(position==1)
            return ViewType.NewComment;
        else if(position > 1 && position <= conversations.size()+1) {
            // Compares simple class names, so only objects whose class is named exactly Comment or
            // Reply match; the conversation index is position - 2 because two fixed rows come
            // first.
            if(Comment.class.getSimpleName().equals(conversations.get(position-2).getClass().getSimpleName()))
                return ViewType.Comment;
            else if(Reply.class.getSimpleName().equals(conversations.get(position-2).getClass().getSimpleName()))
                return ViewType.Reply;
        }
        else if(position==(conversations.size()+2)) {
            // The middle header; with an empty conversation it sits at position 2, directly under
            // the new-comment button.
            return ViewType.Header;
        }
        else if(position==getCount()-1) {
            // The trailing header; with no cards it directly follows the middle one, at positions
            // 2 and 3 when both lists are empty.
            return ViewType.Header;
        }
        return ViewType.Story;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view; each init method replaces it with a fresh inflation when
        // convertView is null and returns the view to show.
        View v = convertView;

        switch (getItemViewType(position)) {
            case ViewType.Content:
                v = initStoryContent(v, convertView, parent);
                break;
            case ViewType.NewComment:
                v = initNewComment(v, convertView, parent);
                break;
            case ViewType.Comment:
                v = initComments(position, v, convertView, parent);
                break;
            case ViewType.Reply:
                v = initReplies(position, v, convertView, parent);
                break;
            case ViewType.Header:
            // Both header rows share one type and layout; only the middle one gets the read_more
            // text, and only when cards follow it, otherwise both show empty text.
            if(position==(conversations.size()+2)) {
                if(moreStories.size()>0)
                    v = initHeader(context.getResources().getString(R.string.read_more), v, convertView, parent);
                else
                    v = initHeader("", v, convertView, parent);
            }

            else if(position==(getCount()-1))
                v = initHeader("", v, convertView, parent);
                // This break runs after either header branch; it is not part of the else-if body
                // despite the indentation.
                break;
            case ViewType.Story:
                v = initStories(position, v, convertView, parent);
                break;
        }

        return v;
    }

    static class ContentViewHolder {
        @Bind(R.id.story_cover) ImageView storyCover;
        @Bind(R.id.img_icon_category) ImageView imgIconCategory;
        @Bind(R.id.txt_title) TextView txtTitle;
        @Bind(R.id.img_icon_badge) ImageView imgBadge;
        @Bind(R.id.story_content) WebView storyContent;
        @Bind(R.id.story_hashtags) FlowLayout storyHashtags;
        @Bind(R.id.share_container) LinearLayout shareContainer;
        @Bind(R.id.share_count) ObdeDexTextView shareCount;
        @Bind(R.id.btn_share) ObdeDexTextView btnShare;
        @Bind(R.id.like_count) ObdeDexTextView likeCount;
        @Bind(R.id.btn_like) ImageButton btnLike;
        @Bind(R.id.txt_publish_time) ObdeDexTextView txtPublishTime;
        @Bind(R.id.btn_fb_like) LikeView btnFbLike;
        @Bind(R.id.btn_fb_share) ShareButton btnFbShare;
        @Bind(R.id.btn_tweet) Button btnTweet;
        @Bind(R.id.btn_gplus_share) Button btnGPlusShare;
        @Bind(R.id.img_copyright_attribution) ImageView imgCopyrightArribution;
        @Bind(R.id.img_copyright_share_alike) ImageView imgCopyrightShareAlike;
        @Bind(R.id.img_copyright_non_commercial) ImageView imgCopyrightNonCommercial;
        @Bind(R.id.img_copyright_non_derivative) ImageView imgCopyrightNonDerivative;
        @Bind(R.id.book_container) LinearLayout bookContainer;
        @Bind(R.id.img_book) ImageView bookImage;
        @Bind(R.id.book_title) ObdeDexTextView bookTitle;
        @Bind(R.id.book_description) ObdeDexTextView bookDescription;
        @Bind(R.id.author_container) LinearLayout authorContainer;
        @Bind(R.id.img_author) ImageView imgAuthor;
        @Bind(R.id.txt_author_name) ObdeDexTextView txtAuthorName;
        @Bind(R.id.txt_author_role) ObdeDexTextView txtAuthorRole;
        @Bind(R.id.txt_author_basic_info) ObdeDexTextView txtAuthorBasicInfo;
        @Bind(R.id.btn_follow) ObdeDexTextView btnFollow;
        ContentViewHolder(View view)
        {ButterKnife.bind(this, view);}
    }

    static class NewCommentViewHolder {
        @Bind(R.id.btn_comment) RelativeLayout btnComment;
        NewCommentViewHolder(View view) { ButterKnife.bind(this, view); }
    }

    static class CommentViewHolder {
        @Bind(R.id.img_comment_user) ImageView imgCommentUser;
        @Bind(R.id.txt_comment_user_name) ObdeDexTextView txtCommentUserName;
        @Bind(R.id.txt_comment_time) ObdeDexTextView txtCommentTime;
        @Bind(R.id.txt_comment_content) ObdeDexTextView txtCommentContent;
        @Bind(R.id.btn_reply) ImageButton btnReply;
        @Bind(R.id.txt_comment_underline) TextView txtCommentUnderline;
        CommentViewHolder(View view)
        {ButterKnife.bind(this, view);}
    }

    static class ReplyViewHolder {
        @Bind(R.id.img_reply_user) ImageView imgReplyUser;
        @Bind(R.id.txt_reply_user_name) ObdeDexTextView txtReplyUserName;
        @Bind(R.id.txt_reply_time) ObdeDexTextView txtReplyTime;
        @Bind(R.id.txt_reply_content) ObdeDexTextView txtReplyContent;
        ReplyViewHolder(View view)
        {ButterKnife.bind(this, view);}
    }

    static class HeaderViewHolder {
        @Bind(R.id.txt_header) ObdeDexTextView txtHeader;
        HeaderViewHolder(View view)
        {ButterKnife.bind(this, view);}
    }

    static class StoryViewHolder {
        @Bind(R.id.cover_image) ImageView coverImage;
        @Bind(R.id.img_story_badge) ImageView storyBadge;
        @Bind(R.id.img_icon_category) ImageView imgIconCategory;
        @Bind(R.id.txt_title) TextView txtTitle;
        @Bind(R.id.txt_content) TextView txtContent;
        @Bind(R.id.profile_image) ImageView profileImage;
        @Bind(R.id.story_container) RelativeLayout storyContainer;
        @Bind(R.id.txt__author_name) TextView txtAuthorName;
        @Bind(R.id.txt_author_role) TextView txtAuthorRole;
        @Bind(R.id.txt_publish_time) TextView txtPublishTime;
        @Bind(R.id.txt_recommended) TextView txtRecommended;
        @Bind(R.id.author_container) LinearLayout authorContainer;
        StoryViewHolder(View view)
        {ButterKnife.bind(this, view);}
    }

    /**
     * Binds row 0 from storyContent, reusing the holder kept in the recycled view's tag. It runs
     * again on every redraw of that row, so each call re-applies all listeners, reloads the HTML
     * and requests the share counts again.
     */
    private View initStoryContent(View v, View convertView, ViewGroup parent) {
        final ContentViewHolder holder;

        // Only a freshly inflated view gets a new holder stored as its tag; a recycled one already
        // carries its ContentViewHolder because ListView reuses views per type.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_read_story, parent, false);
            holder = new ContentViewHolder(v);
            v.setTag(holder);
        }
        else
            holder = (ContentViewHolder)v.getTag();

        // general info
        // fill data
        try {
            // An exception here, such as from a story without a category, is printed and skipped
            // so the rest of the row still binds; the title is set before the category lookup and
            // survives such a failure.
            Glide.with(context).load(storyContent.getCoverImage()).into(holder.storyCover);
            holder.txtTitle.setText(Html.fromHtml(storyContent.getTitle()));
            Glide.with(context).load(CategoryId.icons.get(storyContent.getCategory().getId())).centerCrop().into(holder.imgIconCategory);
        }
        catch (Exception e) { e.printStackTrace(); }

        // story content
        holder.storyContent.getSettings().setBuiltInZoomControls(false);
        // Zoom controls off and overview mode with a wide viewport make the WebView fit the page
        // to its width; the transparent background lets the row's own background show through.
        holder.storyContent.getSettings().setDisplayZoomControls(false);
        holder.storyContent.getSettings().setLoadWithOverviewMode(true);
        holder.storyContent.getSettings().setUseWideViewPort(true);
        holder.storyContent.setBackgroundColor(Color.TRANSPARENT);

        // html template loading
        AssetManager am = context.getAssets();
        try {
            // Reads the story.html asset into one buffer sized by available() and decodes it with
            // the platform default charset.
            InputStream is = am.open("story.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String html = new String(buffer);
            // Turns each CRLF or LF into <br />, so "a\r\nb\nc" becomes "a<br />b<br />c" and line
            // breaks survive as HTML.
            String storyString = storyContent.getContent().replaceAll("(\r\n|\n)", "<br />");
            // Injects the story right after the literal <body> tag inside a createContent div; a
            // template without that exact tag gets no content inserted.
            html = html.replace("<body>", "<body><div id=\"createContent\">" + storyString + "</div>");

            // The asset base URL lets relative references in the template resolve against the
            // app's assets.
            holder.storyContent.loadDataWithBaseURL("file:///android_asset/",  html, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // INVISIBLE rather than GONE keeps the badge's space reserved either way;
        // onStaffPickUpdateEvent changes getStaffPick and triggers the redraw that reaches this
        // line.
        holder.imgBadge.setVisibility(storyContent.getStaffPick()!=null? View.VISIBLE : View.INVISIBLE);

        // hashtag
        holder.storyHashtags.removeAllViews();
        // The flow layout is emptied just above, otherwise each redraw of a recycled row would
        // append the same tags again. Each tag is a rounded, padded green text view built in code.
        for (String hashtag : storyContent.getHashtags()) {
            ObdeDexTextView tag = new ObdeDexTextView(context);
            tag.setBackgroundResource(R.drawable.border_radius);
            tag.setPadding(Utils.dpToPx(context, 15), Utils.dpToPx(context, 3), Utils.dpToPx(context, 15), Utils.dpToPx(context, 3));
            tag.setCustomFont(context, "MNPaethai.ttf");
            tag.setTextColor(context.getResources().getColor(R.color.custom_green));
            tag.setTextSize(16);
            tag.setText(hashtag);
            // Adds the hashtag's story list over the current fragment and onto the back stack, so
            // Back returns to this story.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right).add(R.id.container, HashtagStoriesFragment.newInstance(hashtag)).addToBackStack(null).commit();
                }
            });

            // Margins of 10 dp to the right and below space the tags apart as FlowLayout wraps
            // them into lines.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Utils.dpToPx(context, 10);
            lp.bottomMargin = Utils.dpToPx(context, 10);
            tag.setLayoutParams(lp);
            holder.storyHashtags.addView(tag);
        }


        // get shares
        final String sharedUrl = "http://stories.example/story/" + storyContent.getId();
        // Fetches the Facebook share count first and the tweet count only after it succeeds, then
        // shows their sum: 12 shares and 5 tweets show 17. If the tweet request fails the Facebook
        // figure alone is shown; if the Facebook request fails shareCount keeps whatever text it
        // had.
        thirdPartyService.getFacebookShareCount(sharedUrl, new Callback<RespFacebookShareCount>() {
            @Override
            public void success(RespFacebookShareCount respFacebookShareCount, Response response) {
                // Captured as final so the nested tweet callback can add to it; Retrofit delivers
                // these callbacks on the main thread, so the views can be updated directly.
                final int fbShareCount = respFacebookShareCount.getShares();
                thirdPartyService.getTweetCount(sharedUrl, new Callback<RespTweetCount>() {
                    @Override
                    public void success(RespTweetCount respTweetCount, Response response) {
                        final int shareCount = fbShareCount + respTweetCount.getCount();
                        holder.shareCount.setText(shareCount + "");
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        holder.shareCount.setText(fbShareCount + "");
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // do nothing
            }
        });

        // like
        holder.likeCount.setText(storyContent.getLikesCount().toString());
        holder.txtPublishTime.setText(storyContent.getRelativePublishTime());

        // like button
        if(storyContent.getIsLiked()) {
            // setBackground exists only from API 16, so older versions use the deprecated
            // setBackgroundDrawable; the same split recurs wherever the like drawable changes.
            if (android.os.Build.VERSION.SDK_INT < 16){
                holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like_active));
            } else {
                holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like_active));
            }
        }
        else {
            if (android.os.Build.VERSION.SDK_INT < 16){
                holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like));
            } else {
                holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like));
            }
        }

        // Opens RecommendedListFragment for this story with the current like count, added over
        // this screen.
        holder.likeCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right).add(R.id.container, RecommendedListFragment.newInstance(storyContent.getId(), storyContent.getLikesCount())).addToBackStack(null).commit();
            }
        });

        // A recycled row may have been disabled on an earlier bind, so the state is set explicitly
        // each time from the shared flag.
        holder.btnLike.setEnabled(likeButtonEnabled);
        holder.btnLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike path: flips isLiked and lowers the count at once (10 becomes 9), tells
                // other screens through the bus, then disables the button until storyService
                // answers.
                if(storyContent.getIsLiked()) {
                    if (android.os.Build.VERSION.SDK_INT < 16){
                        holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like));
                    } else {
                        holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like));
                    }

                    // real-time count preview
                    storyContent.setIsLiked(false);
                    storyContent.setLikesCount(storyContent.getLikesCount()-1);
                    holder.likeCount.setText("" + storyContent.getLikesCount());

                    // event bus dispatcher
                    // disable like button for the similar story cards
                    eventBus.post(new LikeButtonLockEvent(storyContent, true));
                    // rerender preview story cards
                    eventBus.post(new LikeUpdateEvent(storyContent));

                    // Disables this holder's button directly as well, since the bus posts only
                    // change the flag and redraw when this adapter is registered.
                    holder.btnLike.setEnabled(false);
                    storyService.unlike(storyContent.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // Re-enables the button and posts the unlock, so likeButtonEnabled
                            // returns to true for later redraws.
                            if(holder.btnLike!=null)
                                holder.btnLike.setEnabled(true);

                            // event bus dispatcher
                            // enable like button for the similar story cards
                            eventBus.post(new LikeButtonLockEvent(storyContent, false));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure isLiked and the active drawable are restored and a
                            // LikeUpdateEvent is posted again so other screens redraw with the
                            // restored state.
                            if(holder.btnLike!=null)
                                holder.btnLike.setEnabled(true);

                            // event bus dispatcher
                            // enable like button for the similar story cards
                            eventBus.post(new LikeButtonLockEvent(storyContent, false));

                            // rollback event bus dispatcher
                            storyContent.setIsLiked(true);
                            if (android.os.Build.VERSION.SDK_INT < 16){
                                holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like_active));
                            } else {
                                holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like_active));
                            }
                            eventBus.post(new LikeUpdateEvent(storyContent));
                        }
                    });
                }
                else {
                    // Like path, mirroring the unlike one: the count rises at once (10 becomes 11)
                    // and the button stays disabled until the request settles.
                    if (android.os.Build.VERSION.SDK_INT < 16) { holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like_active)); }
                    else { holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like_active)); }

                    // real-time count preview
                    storyContent.setIsLiked(true);
                    storyContent.setLikesCount(storyContent.getLikesCount()+1);
                    holder.likeCount.setText("" + storyContent.getLikesCount());

                    // event bus dispatcher
                    // rerender preview story cards
                    eventBus.post(new LikeUpdateEvent(storyContent));
                    // disable like button for the similar story cards
                    eventBus.post(new LikeButtonLockEvent(storyContent, true));

                    holder.btnLike.setEnabled(false);
                    storyService.like(storyContent.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // event bus dispatcher
                            // enable like button for the similar story cards
                            eventBus.post(new LikeButtonLockEvent(storyContent, false));

                            if(holder.btnLike!=null)
                                holder.btnLike.setEnabled(true);
                        }

                        // Posts the unlock, resets isLiked to false, re-enables the button,
                        // restores the inactive drawable and posts a LikeUpdateEvent so other
                        // views redraw.
                        @Override
                        public void failure(RetrofitError error) {
                            // event bus dispatcher
                            // enable like button for the similar story cards
                            eventBus.post(new LikeButtonLockEvent(storyContent, false));
                            // rollback event bus dispatcher
                            storyContent.setIsLiked(false);

                            if(holder.btnLike!=null)
                                holder.btnLike.setEnabled(true);

                            if (android.os.Build.VERSION.SDK_INT < 16){
                                holder.btnLike.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_like));
                            } else {
                                holder.btnLike.setBackground(context.getResources().getDrawable(R.drawable.btn_like));
                            }
                            eventBus.post(new LikeUpdateEvent(storyContent));
                        }
                    });
                }
            }
        });

        // share
        holder.shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND carrying only the story URL, shown through the system
                // chooser so the user picks the target app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = storyContent.getStoryUrl();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // facebook like
        holder.btnFbLike.setObjectIdAndType(storyContent.getStoryUrl(), LikeView.ObjectType.OPEN_GRAPH);
        // The like widget above targets the story URL as an Open Graph object.
        holder.btnFbLike.setLikeViewStyle(LikeView.Style.BUTTON);
        // Facebook like failures are only logged, leaving the widget as it is.
        holder.btnFbLike.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException e) {
                // facebook api
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        });

        // facebook share
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(storyContent.getTitle())
                .setContentDescription(Html.fromHtml(storyContent.getContent()).toString().replace("\n", " ").replace("\r", ""))
                .setContentUrl(Uri.parse(storyContent.getStoryUrl()))
                .build();

        // The share content uses the title, a one-line description from the HTML-stripped content
        // with line breaks turned to spaces and carriage returns dropped, and the story URL.
        holder.btnFbShare.setShareContent(content);

        // twitter share
        holder.btnTweet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Twitter composer prefilled with the story URL as the tweet text.
                TweetComposer.Builder builder = new TweetComposer.Builder(context).text(storyContent.getStoryUrl());
                    builder.show();
            }
        });

        // google plus share
        holder.btnGPlusShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new PlusShare.Builder(context)
                        .setType("text/plain")
                        .setText(storyContent.getTitle())
                        .setContentUrl(Uri.parse(storyContent.getStoryUrl()))
                        .getIntent();

                // The intent is started from the application context, which is not an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(shareIntent);
            }
        });

        // copyrights
        holder.imgCopyrightArribution.setVisibility(storyContent.getCopyright().getAttribution()? View.VISIBLE : View.GONE);
        // Each Creative Commons icon is shown only when its flag is set and removed from layout
        // otherwise; a story with no flags set shows none.
        holder.imgCopyrightNonDerivative.setVisibility(storyContent.getCopyright().getNonDerivative()? View.VISIBLE : View.GONE);
        holder.imgCopyrightNonCommercial.setVisibility(storyContent.getCopyright().getNonCommercial()? View.VISIBLE : View.GONE);
        holder.imgCopyrightShareAlike.setVisibility(storyContent.getCopyright().getShareAlike()? View.VISIBLE : View.GONE);

        // One listener shared by all four icons; unlike the other navigations here it replaces the
        // current fragment instead of adding over it, and opens the Creative Commons page with
        // hidenav=true.
        OnClickListener openCreativeCommons = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right).replace(R.id.container, WebviewFragment.newInstance(context.getString(R.string.title_creative_commons), "https://stories.example/creative-commons?hidenav=true")).addToBackStack(null).commit();
            }
        };

        holder.imgCopyrightArribution.setOnClickListener(openCreativeCommons);
        holder.imgCopyrightNonDerivative.setOnClickListener(openCreativeCommons);
        holder.imgCopyrightNonCommercial.setOnClickListener(openCreativeCommons);
        holder.imgCopyrightShareAlike.setOnClickListener(openCreativeCommons);

        // book
        final Book book = storyContent.getBook();
        // The book block appears only for a story with a book; its description line is hidden when
        // null or empty, and the cover is loaded only when present.
        if(book!=null) {
            holder.bookContainer.setVisibility(View.VISIBLE);
            holder.bookTitle.setText(book.getName());
            if(book.getDescription()!=null && !book.getDescription().isEmpty()) {
                holder.bookDescription.setVisibility(View.VISIBLE);
                holder.bookDescription.setText(Html.fromHtml(book.getDescription()));
            }
            else
                holder.bookDescription.setVisibility(View.GONE);
            if(book.getCoverImage()!=null) {
                try {
                    Glide.with(context)
                            .load(book.getCoverImage())
                            .centerCrop()
                            .crossFade()
                            .into(holder.bookImage);
                } catch (Exception e) { e.printStackTrace(); }
            }

            holder.bookContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction ft = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                    // Built before the editable check so the flag can be set on the instance
                    // before it is added to the transaction.
                    UserBookStoriesFragment frag = UserBookStoriesFragment.newInstance(book, storyContent.getUser().getId());
                    // Mode 0 is MODE_PRIVATE; the same preferences file supplies profileImage and
                    // name for comments and replies that carry no user.
                    SharedPreferences preferences  =  context.getSharedPreferences("ObdeDex", 0);

                    // the book is editable when the current user is its author
                    if(storyContent.getUser().getId().equals(preferences.getString("userId", "")) || storyContent.getUser().getId().equals("me"))
                        frag.bookEditable = true;

                    // Added over the story rather than replacing it, so Back returns here.
                    ft.add(R.id.container, frag).addToBackStack(null);
                    ft.commit();
                }
            });
        }
        else
            holder.bookContainer.setVisibility(View.GONE);

        // author
        final User author = storyContent.getUser();
        // The author block shows only when the story has a user; tapping it opens ProfileActivity
        // with the user's id under the userId extra.
        if(author!=null) {
            holder.authorContainer.setVisibility(View.VISIBLE);
            holder.authorContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent profileIntent = new Intent(context, ProfileActivity.class);
                    profileIntent.putExtra("userId", author.getId());
                    context.startActivity(profileIntent);
                }
            });

            // Image load errors are swallowed so a bad profile image does not stop the name, role
            // and info fields from being set.
            try {
                Glide
                        .with(context)
                        .load(author.getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(holder.imgAuthor);
            } catch (Exception e) { }
            holder.txtAuthorName.setText(author.getUsername());
            holder.txtAuthorRole.setText(author.getRole());
            holder.txtAuthorBasicInfo.setText(author.getBasicInfo());

            // Basic info is hidden when null or empty; in either case the text set above has
            // nothing to show.
            if(author.getBasicInfo()==null)
                holder.txtAuthorBasicInfo.setVisibility(View.GONE);
            else if (author.getBasicInfo()!=null && author.getBasicInfo().length()==0)
                holder.txtAuthorBasicInfo.setVisibility(View.GONE);

            // "following", "none", "self"
            if (author.getRelation().equals("following")){
                // Relation "following" shows Following on orange, "none" shows Follow on green,
                // and "self" hides the button; any other value leaves the button as the layout or
                // an earlier bind left it.
                holder.btnFollow.setText("Following");
                holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_orange));

            }else if (author.getRelation().equals("none")){
                holder.btnFollow.setText("Follow");
                holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_green));

            }else if (author.getRelation().equals("self")){
                holder.btnFollow.setVisibility(View.GONE);
            }

            // Follow toggle: relation, text and colour flip before the request, and a failed
            // request restores all three. A tap while the relation is "self" or any other value
            // does nothing.
            holder.btnFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set follow text.
                    if (author.getRelation().equals("following")){
                        holder.btnFollow.setText("Follow");
                        holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_green));
                        // set relation and call API
                        author.setRelation("none");

                        // Success needs no action because the screen already shows the new state.
                        userService.unfollow(author.getId(), new Callback<RespMessage>() {
                            @Override
                            public void success(RespMessage respMessage, Response response) {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                holder.btnFollow.setText("Following");
                                holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_orange));
                                author.setRelation("following");
                            }
                        });

                    }else if (author.getRelation().equals("none")){
                        holder.btnFollow.setText("Following");
                        holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_orange));
                        // set relation and call API
                        author.setRelation("following");
                        userService.follow(author.getId(), new Callback<RespMessage>() {
                            @Override
                            public void success(RespMessage respMessage, Response response) {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                holder.btnFollow.setText("Follow");
                                holder.btnFollow.setBackgroundColor(context.getResources().getColor(R.color.custom_green));
                                author.setRelation("none");
                            }
                        });
                    }
                }
            });
        }
        else
            holder.authorContainer.setVisibility(View.GONE);

        return v;
    }

    /**
     * Binds row 1; its button replaces the current fragment with a comment editor for this story
     * and puts the change on the back stack.
     */
    private View initNewComment(View v, View convertView, ViewGroup parent) {
        NewCommentViewHolder holder;

        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_new_comment, parent, false);
            holder = new NewCommentViewHolder(v);
            v.setTag(holder);
        }
        else
            holder = (NewCommentViewHolder)v.getTag();

        holder.btnComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                ft.replace(R.id.container,FullscreenEditorFragment.newCommentEditor(storyContent.getId()));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return v;
    }

    // return the first level view
    private View initComments(int position, View v, View convertView, ViewGroup parent) {
        // Index position - 2 skips the content and new-comment rows; getItemViewType has already
        // matched this item as a Comment, so the cast holds.
        final Comment comment = (Comment)conversations.get(position-2);

        CommentViewHolder holder;

        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new CommentViewHolder(v);
            v.setTag(holder);
        }
        else
            holder = (CommentViewHolder)v.getTag();

        String profileImage = null;
        String name = null;
        // A comment without a user takes the image and name stored in the ObdeDex preferences,
        // with empty strings when absent; such a comment also gets no working profile links below.
        if (comment.getUser() == null){
            SharedPreferences preferences  =  context.getSharedPreferences("ObdeDex", 0);
            profileImage = preferences.getString("profileImage", "");
            name  = preferences.getString("name", "");
        }else{
            profileImage = comment.getUser().getProfileImage();
            name = comment.getUser().getUsername();
        }

        // profile image
        try {
            Glide
                    .with(context)
                    .load(profileImage)
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleTransform(context))
                    .into(holder.imgCommentUser);
        } catch (Exception e) { }

        // username
        holder.txtCommentUserName.setText(name);
        // time
        holder.txtCommentTime.setText(DateUtils.getRelativeTimeSpanString(comment.getTime().getTime()));
        // comment
        Log.d("txtCommentContent", comment.getContent());
        // Newlines become <br /> before Html.fromHtml, which would otherwise fold them into
        // spaces; getRelativeTimeSpanString above renders the time relative to now, such as "5
        // minutes ago".
        holder.txtCommentContent.setText(Html.fromHtml(comment.getContent().replace("\n", "<br />")));
        // reply
        holder.btnReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply editor for this comment's id, replacing the current fragment
                // with a back-stack entry.
                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                ft.replace(R.id.container, FullscreenEditorFragment.newReplyEditor(comment.getId()));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // open profile page
        holder.txtCommentUserName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check makes both profile taps do nothing for a comment without a user.
                if(comment.getUser() != null) {
                    Intent profileIntent = new Intent(context, ProfileActivity.class);
                    profileIntent.putExtra("userId", comment.getUser().getId());
                    context.startActivity(profileIntent);
                }
            }
        });

        holder.imgCommentUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(comment.getUser() != null) {
                    Intent profileIntent = new Intent(context, ProfileActivity.class);
                    profileIntent.putExtra("userId", comment.getUser().getId());
                    context.startActivity(profileIntent);
                }
            }
        });

        if(position==conversations.size())
            holder.txtCommentUnderline.setVisibility(View.VISIBLE);
        else
            holder.txtCommentUnderline.setVisibility(View.GONE);

        return v;
    }

    // return the second level view
    private View initReplies(int position, View v, View convertView, ViewGroup parent) {
        // Same index rule as initComments; getItemViewType has matched this item as a Reply.
        final Reply reply = (Reply)conversations.get(position-2);

        ReplyViewHolder holder;

        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
            holder = new ReplyViewHolder(v);
            v.setTag(holder);
        }
        else {
            holder = (ReplyViewHolder) v.getTag();
        }

        String profileImage = null;
        String name = null;
        // Profile listeners are attached only when the reply has a user; a reply without one takes
        // its image and name from the ObdeDex preferences.
        if (reply.getUser() == null){
            SharedPreferences preferences  =  context.getSharedPreferences("ObdeDex", 0);
            profileImage = preferences.getString("profileImage", "");
            name  = preferences.getString("name", "");
        }else{
            profileImage = reply.getUser().getProfileImage();
            name = reply.getUser().getUsername();
            // clickable
            OnClickListener openProfile = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(reply.getUser() != null) {
                        Intent profileIntent = new Intent(context, ProfileActivity.class);
                        profileIntent.putExtra("userId", reply.getUser().getId());
                        context.startActivity(profileIntent);
                    }
                }
            };
            holder.txtReplyUserName.setOnClickListener(openProfile);
            holder.imgReplyUser.setOnClickListener(openProfile);
        }

        // profile image
        try {
            Glide
                    .with(context)
                    .load(profileImage)
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleTransform(context))
                    .into(holder.imgReplyUser);
        } catch (Exception e) { }

        holder.txtReplyUserName.setText(name);
        holder.txtReplyTime.setText(DateUtils.getRelativeTimeSpanString(reply.getTime().getTime()));
        // Newlines become <br /> before Html.fromHtml so line breaks in the reply survive.
        holder.txtReplyContent.setText(Html.fromHtml(reply.getContent().replace("\n", "<br />")));
        return v;
    }

    /**
     * Shared by both header rows; the text argument decides what the header shows, and an empty
     * string leaves it blank.
     */
    private View initHeader(String text, View v, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_header_large, parent, false);
            holder = new HeaderViewHolder(v);
            v.setTag(holder);
        }
        else
            holder = (HeaderViewHolder)v.getTag();

        holder.txtHeader.setText(text);

        return v;
    }

    private View initStories(int position, View v, View convertView, ViewGroup parent) {
        // The card index subtracts the three rows before the cards and the conversation: with 3
        // conversation items, position 6 maps to moreStories index 0 and position 7 to index 1.
        final Story story = moreStories.get(position-1-1-1-conversations.size());

        StoryViewHolder holder;

        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_story_card, parent, false);
            holder = new StoryViewHolder(v);
            v.setTag(holder);
        }
        else
            holder = (StoryViewHolder)v.getTag();

        // initialize all fields to fit the Card UI
        holder.storyContainer.setBackgroundColor(context.getResources().getColor(R.color.custom_light_gray_fff));

        // init content image
        try {
            Glide
                    .with(context)
                    .load(story.getCoverImage())
                    .centerCrop()
                    .crossFade()
                    .into(holder.coverImage);
        } catch (Exception e) { }

        // Skipped for a story without a category, avoiding a null dereference.
        if(story.getCategory()!=null)
            Glide.with(context).load(CategoryId.icons.get(story.getCategory().getId())).centerCrop().into(holder.imgIconCategory);

        holder.txtTitle.setText(Html.fromHtml(story.getTitle()));

        // Title and content both pass through Html.fromHtml so tags render as styled text.
        holder.txtContent.setText(Html.fromHtml(story.getContent()));

        // init profile image
        try {
            Glide
                    .with(context)
                    .load(story.getUser().getProfileImage())
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleTransform(context))
                    .into(holder.profileImage);
        } catch (Exception e) { }

        holder.txtAuthorName.setText(story.getUser().getUsername());
        holder.txtAuthorRole.setText(story.getUser().getRole());
        holder.txtPublishTime.setText(story.getRelativePublishTime());
        // Builds text such as "12 recommends" or "1 recommend"; SPANNABLE makes getText return a
        // Spannable, which the cast below relies on.
        holder.txtRecommended.setText(story.getLikesCount()+" recommend"+((story.getLikesCount().intValue()==1)? "" : "s"), TextView.BufferType.SPANNABLE);

        Spannable s = (Spannable)holder.txtRecommended.getText();
        // Colours only the leading number: for 12 likes the span covers characters 0 to 2, the
        // length of "12".
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.custom_orange)), 0, story.getLikesCount().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // StaffPick badge
        if(story.getStaffPick()!=null)
            holder.storyBadge.setVisibility(View.VISIBLE);
        else
            holder.storyBadge.setVisibility(View.GONE);

        // Opening a card starts a new ReadStoryActivity for that story's id rather than reusing
        // this adapter.
        holder.storyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // open story
                Intent readStoryIntent = new Intent(context, ReadStoryActivity.class);
                readStoryIntent.putExtra("storyId", story.getId());
                context.startActivity(readStoryIntent);
            }
        });

        holder.authorContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // open profile
                Intent profileIntent = new Intent(context, ProfileActivity.class);
                profileIntent.putExtra("userId", story.getUser().getId());
                context.startActivity(profileIntent);
            }
        });

        return v;
    }

    /**
     * Copies the like count from another copy of this story, matched by id, and redraws. Posts
     * from this adapter carry storyContent itself, so the copy changes nothing and only the redraw
     * matters.
     */
    @Subscribe
    public void onLikeUpdateEvent(LikeUpdateEvent event) {
        if(storyContent!=null && event.getStory().getId().equals(storyContent.getId())) {
            storyContent.setLikesCount(event.getStory().getLikesCount());
            notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLikeButtonLockEvent(LikeButtonLockEvent event) {
        // Locked means disabled: an event with isLocked true sets likeButtonEnabled to false, and
        // the redraw pushes it to the button through initStoryContent.
        if(storyContent!=null && event.getStory().getId().equals(storyContent.getId())) {
            likeButtonEnabled = !event.getIsLocked();
            notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onStaffPickUpdateEvent(StaffPickUpdateEvent event) {
        // A staff pick is recorded as an empty StaffPick object or null, which is enough for the
        // badge checks in this adapter, since they test only for non-null.
        if(storyContent !=null && event.getStory().getId().equals(storyContent.getId())) {
            if(event.getIsStaffPicked())
                storyContent.setStaffPick(new StaffPick());
            else
                storyContent.setStaffPick(null);
            notifyDataSetChanged();
        }
    }
}
