/*
 * Feeds a ListView of conversation rows. reloadData turns a sorted set of messages, or a single
 * user profile, into a flat list of (view type, data) pairs and signals a refresh, and the list
 * callbacks read only that list. getView picks a layout and holder class by the pair's type. It
 * inflates and tags a new row or reuses the holder tagged on a recycled one, then passes the
 * pair's data to load, where each holder casts it to User, Date or Message.
 */
package co.obdedex.obdedex.modules.conversation;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Message;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class MessageAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private Context context;

    private TreeSet<Message> messages = new TreeSet<Message>() {
    };
    /**
     * View type codes stored as the first value of each pair; they run 0 to 3 because
     * getViewTypeCount reports 4 and ListView expects every type below that count.
     */
    private final static int INFO = 0;
    private final static int DATE = 1;
    private final static int USER = 2;
    private final static int SELF = 3;
    private User user;
    private boolean isFirst;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Common shape of the row holders: load receives getItem's Object, and each holder casts it to
     * the type reloadData paired with that view type.
     */
    private interface ViewHolder<T> {
        void load(Object data);
    }

    /**
     * Flat row model rebuilt by reloadData; an index in this list is the row position the ListView
     * asks about.
     */
    List<Pair<Integer, Object>> items = new ArrayList<Pair<Integer, Object>>();

    /**
     * Rebuilds items from scratch and then notifies the list. With showInfo true the result is one
     * INFO row holding user, or no rows when user is null. Otherwise messages are walked in the
     * set's order, and a DATE row goes before each message whose yyyyMMdd day differs from the
     * previous one. For example, three messages where the first two share a day give DATE,
     * message, message, DATE, message: five rows.
     */
    public void reloadData(TreeSet<Message> messages, User user, boolean showInfo) {
        this.user = user;
        this.messages = messages;
        isFirst = showInfo;
        items.clear();

        if (isFirst == false) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date previousDate = null;
            for (Message message : messages) {
                // A date header is inserted whenever the day changes
                if (previousDate != null &&
                        simpleDateFormat.format(previousDate).equals(simpleDateFormat.format(message.getTime()))) {
                } else {
                    items.add(new Pair<>(DATE, message.getTime()));
                }
                previousDate = message.getTime();

                // A message with no user, or whose user id differs from the given user's id,
                // becomes a SELF row, and only a matching id gives a USER row; user's id is read
                // here, so user must be non-null on this path.
                if (message.getUser() == null || !message.getUser().getId().equals(user.getId())) {
                    items.add(new Pair<>(SELF, message));
                } else {
                    items.add(new Pair<>(USER, message));
                }
            }
        } else {
            if (user != null) {
                items.add(new Pair<>(INFO, user));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its message across reloads.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).first;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so the ListView neither selects nor clicks any of them.
        return false;
    }

    /**
     * Looks up the holder constructor by reflection for the row's type, and any type other than 0
     * to 2 falls into the SELF branch. A recycled convertView is taken to carry a holder of the
     * matching class in its tag, because ListView recycles only rows of the same view type. Any
     * exception is logged by class name only, and whatever convertView holds is returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            int layoutId;
            Constructor constructor;
            switch (getItemViewType(position)) {
                case INFO:
                    layoutId = R.layout.item_message_info;
                    constructor = InfoViewHolder.class.getDeclaredConstructor(Context.class, View.class);
                    break;
                case DATE:
                    layoutId = R.layout.item_message_date;
                    constructor = DateViewHolder.class.getDeclaredConstructor(Context.class, View.class);
                    break;
                case USER:
                    layoutId = R.layout.item_message_user;
                    constructor = UserViewHolder.class.getDeclaredConstructor(Context.class, View.class);
                    break;
                default:
                    layoutId = R.layout.item_message_self;
                    constructor = SelfViewHolder.class.getDeclaredConstructor(Context.class, View.class);
                    break;
            }
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                viewHolder = (ViewHolder) constructor.newInstance(context, convertView);
                // The tag keeps the holder with the row, so a later recycle skips both the inflate
                // and the view lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.load(getItem(position));
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName());
            return convertView;
        }

        return convertView;
    }

    /**
     * Builds the day, abbreviated month and year, uppercased, then a lowercase " at ", then the
     * hour without a leading zero, the minutes and the AM/PM marker, uppercased; month and marker
     * text follow the default locale.
     */
    static String toDateString(Date time) {
        String text = new SimpleDateFormat("dd MMM yyyy").format(time).toUpperCase();
        text += " at ";
        text += new SimpleDateFormat("h:mm a").format(time).toUpperCase();
        return text;
    }

    static class InfoViewHolder implements ViewHolder<User> {
        @Bind(R.id.profile_image) ImageView profileImage;
        @Bind(R.id.txt_username) TextView txtUsername;
        @Bind(R.id.txt_role) TextView txtRole;
        @Bind(R.id.txt_basic_info) TextView txtBasicInfo;

        Context context;

        /**
         * ButterKnife.bind fills the annotated fields from the row view, so the layout passed in
         * must contain every bound id.
         */
        InfoViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        @Override
        public void load(Object data) {
            final User user = (User) data;
            // Any failure while setting up the image request is swallowed, so the three text
            // fields below are still filled.
            try {
                Glide.with(context).load(user.getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(profileImage);
            } catch (Exception e) {
            }
            txtUsername.setText(user.getUsername());
            txtRole.setText(user.getRole());
            txtBasicInfo.setText(user.getBasicInfo());
        }
    }

    static class DateViewHolder implements ViewHolder<Date> {
        @Bind(R.id.txt_date) TextView txtDate;

        Context context;

        DateViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        @Override
        public void load(Object data) {
            // Shows only the day, using the same uppercased day-month-year pattern that
            // toDateString starts with.
            final Date date = (Date) data;
            txtDate.setText(new SimpleDateFormat("dd MMM yyyy")
                    .format(date)
                    .toUpperCase());
        }
    }

    static class UserViewHolder implements ViewHolder<Message> {
        @Bind(R.id.profile_image) ImageView profileImage;
        @Bind(R.id.txt_date) TextView txtDate;
        @Bind(R.id.txt_content) TextView txtContent;

        Context context;

        UserViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        @Override
        public void load(Object data) {
            final Message message = (Message) data;
            // A message without a user throws inside this try, so the avatar is skipped while the
            // date and content are still set.
            try {
                Glide.with(context).load(message.getUser().getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(profileImage);
            } catch (Exception e) {
            }
            txtDate.setText(toDateString(message.getTime()));
            // Content is rendered as HTML here, while SelfViewHolder sets it as plain text, so
            // markup shows literally in those rows.
            txtContent.setText(Html.fromHtml(message.getContent()));
        }
    }

    /**
     * Row for messages that reloadData classifies as SELF; it has no avatar view.
     */
    static class SelfViewHolder implements ViewHolder<Message> {
        @Bind(R.id.txt_date) TextView txtDate;
        @Bind(R.id.txt_content) TextView txtContent;

        Context context;

        SelfViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        @Override
        public void load(Object data) {
            final Message message = (Message) data;
            txtDate.setText(toDateString(message.getTime()));
            txtContent.setText(message.getContent());
        }
    }
}
