/*
 * Feeds a list of conversations, optionally topped by one banner row that states the unread count.
 * reloadData swaps in the list and count and notifies the view. Every position method branches on
 * unread > 0: the banner then sits at position 0 as view type 1, and conversation rows move down
 * by one. getView reuses convertView only when its tagged holder matches the row's type, else
 * inflates that type's layout and binds a new holder.
 */
package co.obdedex.obdedex.modules.conversation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Conversation;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    /**
     * The trailing {} makes an anonymous ArrayList subclass; the list is empty until reloadData
     * replaces it.
     */
    private List<Conversation> conversations = new ArrayList<Conversation>(){};
    private Context context;
    /**
     * Compared with > 0 in most methods, so a null passed to reloadData fails there on unboxing.
     */
    private Integer unread = 0;

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public Boolean hasUnread() {
        return unread > 0;
    }

    public void reloadData(List<Conversation> conversationArrayList, Integer unread) {
        // The caller's list is kept by reference, not copied.
        this.conversations = conversationArrayList;
        this.unread = unread;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 conversations with unread 5 give 4 rows; with unread 0 they give 3.
        return (unread > 0) ? conversations.size() + 1 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not a Conversation.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the banner row, position 0 with unread above zero, gets type 1.
        return (position == 0 && unread > 0) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return (unread > 0) ? 2 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the banner row non-clickable while conversation rows stay enabled.
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        if (getItemViewType(position) == 1) {
            UnreadViewHolder holder;
            // The tag check matters because a recycled view may come from a row of the other type.
            if (view == null ||
                    !(view.getTag() instanceof UnreadViewHolder)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_unread_conversation, viewGroup, false);
                holder = new UnreadViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (UnreadViewHolder) view.getTag();
            }

            // Example: unread 1 gives "…1 NEW INBOX MESSAGE"; unread 2 adds "S" for "MESSAGES".
            String text = "YOU HAVE <font color=\"#F4821F\">" + unread + "</font> NEW INBOX MESSAGE";
            if (unread > 1) {
                text += "S";
            }
            holder.txtUnread.setText(Html.fromHtml(text));

        } else {
            ViewHolder holder;
            if (view == null ||
                    !(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_conversation, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Subtracts the banner offset: with unread 5, position 1 maps to conversations.get(0);
            // with unread 0, position 1 maps to get(1).
            Conversation conversation = conversations.get(position - ((unread > 0)? 1 : 0));
            if (conversation.getUnread() > 0) {
                holder.viewUnread.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so row layout stays the same.
                holder.viewUnread.setVisibility(View.INVISIBLE);
            }
            // Any exception raised while starting the image load is swallowed so the texts below
            // are still set.
            try {
                Glide.with(context).
                        load(conversation.getUsers().get(0).getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(holder.profileImage);
            } catch (Exception e) {
            }
            // The same first entry of the user list supplies both image and name.
            holder.txtUsername.setText(conversation.getUsers().get(0).getUsername());
            // Message content is rendered as HTML, not shown as raw text.
            holder.txtLastMessage.setText(Html.fromHtml(conversation.getLastMessage().getContent()));
            // Day without padding, abbreviated month and four-digit year in the default locale,
            // then upper-cased to match the banner style.
            holder.txtDate.setText(new SimpleDateFormat("d MMM yyyy").format(conversation.getLastMessage().getTime()).toUpperCase());
        }
        return view;
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor and read in getView for each
     * conversation row.
     */
    static class ViewHolder {
        @Bind(R.id.profile_image)
        ImageView profileImage;
        @Bind(R.id.txt_username)
        TextView txtUsername;
        @Bind(R.id.txt_date)
        TextView txtDate;
        @Bind(R.id.txt_last_message)
        TextView txtLastMessage;
        @Bind(R.id.view_unread)
        View viewUnread;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the single banner text view, reused for the banner row across calls to getView.
     */
    static class UnreadViewHolder {
        @Bind(R.id.txt_unread)
        TextView txtUnread;

        UnreadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
