/*
 * Binds a list of notifications into rows of two view types: one row per notification and a
 * trailing loading row. Each notification row gets HTML text built from its action, its actor and
 * its story. The owner hands over the list with reloadData, shows or hides the spinner with
 * setIsLoadingMore and sets the highlight with setUnreadCount, and each of these redraws the list.
 * getView picks the row type by comparing the position with the list size, so the loading row is
 * always at index size. actorOf is shared by the text and the avatar, so both name the same user.
 */
package co.obdedex.obdedex.modules.notification;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Notification;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.constants.NotificationAction;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a notification list: who did what to which story, and when, with the newest unread
 * ones highlighted. Like StoryAdapter it ends with one more row, the loading spinner of the next
 * page, so positions below the list size are notifications.
 */
public class NotificationAdapter extends BaseAdapter {

    /**
     * View types must stay within 0 to getViewTypeCount() - 1 for ListView's recycling.
     */
    private static final int VIEW_TYPE_NOTIFICATION = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final Context context;
    private List<Notification> notifications = new ArrayList<>();
    /**
     * Only hides or shows the spinner: the loading row is counted either way.
     */
    private boolean isLoadingMore;
    /**
     * The list comes newest first, so its first unreadCount rows are the unread ones.
     */
    private int unreadCount;

    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        final View row;
        final ImageView image;
        final TextView text;
        final TextView time;

        ViewHolder(View view) {
            row = view;
            image = (ImageView) view.findViewById(R.id.notification_image);
            text = (TextView) view.findViewById(R.id.notification_text);
            time = (TextView) view.findViewById(R.id.notification_time);
        }
    }

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the list itself, not a copy, as the fragments append pages to it.
     */
    public void reloadData(List<Notification> notifications) {
        // A null list becomes empty, so getCount still gives 1, the loading row alone.
        this.notifications = notifications != null ? notifications : new ArrayList<Notification>();
        notifyDataSetChanged();
    }

    public void setIsLoadingMore(boolean loading) {
        // Redraws only when the value changes, so repeated calls with the same state do not rebind
        // every row.
        if (isLoadingMore != loading) {
            isLoadingMore = loading;
            notifyDataSetChanged();
        }
    }

    public void setUnreadCount(int count) {
        // Negative counts become 0; a count above the list size simply highlights every row.
        unreadCount = Math.max(0, count);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 20 notifications there are 21 rows, and position 20 is the loading row.
        return notifications.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < notifications.size() ? notifications.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of types getItemViewType returns, so ListView keeps a separate
        // recycling pool for each and never offers a notification row as convertView for the
        // loading row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < notifications.size() ? VIEW_TYPE_NOTIFICATION : VIEW_TYPE_LOADING;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled per position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The loading row cannot be tapped.
        return position < notifications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_LOADING) {
            View loadingView = convertView;
            if (loadingView == null) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            }
            // The null check allows an item_loading layout without that id.
            ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
            }
            return loadingView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Here convertView is always a notification row, because recycling is kept per view
            // type.
            holder = (ViewHolder) convertView.getTag();
        }

        Notification notification = notifications.get(position);
        holder.text.setText(Html.fromHtml(describe(notification)));
        // Cleared when there is no time, so a recycled row does not show the previous row's time.
        holder.time.setText(notification.getTime() != null ? notification.getRelativeTimeSpan() : "");
        // Set on every bind, so a recycled row never keeps another row's highlight.
        holder.row.setBackgroundColor(context.getResources().getColor(position < unreadCount
                ? R.color.notification_unread_background
                : R.color.notification_read_background));

        // The same lookup describe uses, so the photo and the name in the text belong to one user.
        User actor = actorOf(notification);
        String image = actor != null ? actor.getProfileImage() : null;
        // Both branches go through Glide, so an earlier load still pending for this recycled
        // ImageView is replaced rather than landing later on the new row.
        if (image != null && !image.isEmpty()) {
            Glide.with(context).load(image).centerCrop().crossFade()
                    .transform(new CircleTransform(context)).into(holder.image);
        } else {
            Glide.with(context).load(R.drawable.bg_gray).centerCrop()
                    .transform(new CircleTransform(context)).into(holder.image);
        }
        return convertView;
    }

    /**
     * The user the notification is about: the latest of a group, else the one it names, else the
     * writer of its story.
     */
    private static User actorOf(Notification notification) {
        // Checked in this order: the latest user of a group, then the named user, then the story's
        // writer; null if none applies.
        if (notification.getLastUser() != null) {
            return notification.getLastUser();
        }
        if (notification.getUserContent() != null) {
            return notification.getUserContent();
        }
        Story story = notification.getStoryContent();
        return story != null ? story.getUser() : null;
    }

    /**
     * The row text as HTML, with the user and the story title in bold.
     */
    private String describe(Notification notification) {
        Resources res = context.getResources();

        User actor = actorOf(notification);
        String actorName = "";
        if (actor != null) {
            // The username is preferred and the name is the fallback; if both are null, bold gives
            // empty bold tags.
            actorName = actor.getUsername() != null ? actor.getUsername() : actor.getName();
        }
        String who = bold(actorName);
        Integer usersCount = notification.getUsersCount();
        // usersCount 3 gives others = 2, so the plural form for 2 is chosen and filled with the
        // bold actor name and the number 2.
        if (usersCount != null && usersCount > 1) {
            int others = usersCount - 1;
            who = res.getQuantityString(R.plurals.notification_actor_and_others, others, who, others);
        }

        String title = "";
        Story story = notification.getStoryContent();
        // No story, as with a follow, leaves the title empty for the format.
        if (story != null && story.getTitle() != null) {
            // Titles may carry markup of their own; only their text is shown.
            title = bold(Html.fromHtml(story.getTitle()).toString());
        }

        // A null action becomes empty and falls through to notification_other; matching ignores
        // case.
        String action = notification.getAction() != null ? notification.getAction() : "";
        int format;
        if (action.equalsIgnoreCase(NotificationAction.Follow)) {
            format = R.string.notification_follow;
        } else if (action.equalsIgnoreCase(NotificationAction.Like)) {
            format = R.string.notification_like;
        } else if (action.equalsIgnoreCase(NotificationAction.Comment)) {
            format = R.string.notification_comment;
        } else if (action.equalsIgnoreCase(NotificationAction.CommentReply)) {
            format = R.string.notification_comment_reply;
        } else if (action.equalsIgnoreCase(NotificationAction.PublishStory)) {
            format = R.string.notification_publish_story;
        } else if (action.equalsIgnoreCase(NotificationAction.UpdateStory)) {
            format = R.string.notification_update_story;
        } else if (action.equalsIgnoreCase(NotificationAction.StaffPick)) {
            format = R.string.notification_staff_pick;
        } else {
            format = R.string.notification_other;
        }
        // Each format takes the actor as its first argument and the title as its second; the
        // result is parsed back by Html.fromHtml in getView.
        return res.getString(format, who, title);
    }

    private static String bold(String text) {
        // htmlEncode escapes characters such as angle brackets and ampersands, so a name or title
        // cannot add markup of its own when the text is parsed; null becomes empty.
        return "<b>" + TextUtils.htmlEncode(text != null ? text : "") + "</b>";
    }
}
