/*
 * Binds a list of User objects into search result rows, one row per user, reusing inflated rows
 * through a ViewHolder kept in each row's tag. reloadData swaps in the caller's list and redraws.
 * getView then fills each row from the user at that position: a circular photo loaded by Glide,
 * the username, an info line that can be hidden, and a line with two counts.
 */
package co.obdedex.obdedex.modules.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of writers found by a search: photo, pen name, basic info and counts. Taps are handled by
 * the list's owner, which reads the same list by position.
 */
public class UserAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    /**
     * Starts empty, so getCount is 0 before the first reload.
     */
    private List<User> users = new ArrayList<User>();

    public UserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so positions here match the caller's indices.
     */
    public void reloadData(ArrayList<User> userArrayList) {
        // A null list becomes empty, so the list shows no rows instead of failing.
        this.users = (userArrayList != null) ? userArrayList : new ArrayList<User>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Not bounds-checked; callers pass positions below getCount.
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User user = users.get(position);

        // A recycled row may still show the previous writer's photo, so it is cleared first.
        holder.imgProfile.setImageDrawable(null);
        // With no photo URL, the image cleared above stays blank.
        if (user.getProfileImage() != null) {
            try {
                Glide.with(context)
                        .load(user.getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(holder.imgProfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.txtUsername.setText(user.getUsername());

        // Basic info is the writer's own line; the name stands in when there is none.
        String info = user.getBasicInfo();
        // Trimming makes a whitespace-only line count as missing: an info of "  " falls back to
        // the name.
        if (info == null || info.trim().isEmpty()) {
            info = user.getName();
        }
        if (info == null || info.trim().isEmpty()) {
            // Visibility is set in both branches, so a recycled row hidden for one user shows
            // again for the next.
            holder.txtBasicInfo.setVisibility(View.GONE);
        } else {
            holder.txtBasicInfo.setVisibility(View.VISIBLE);
            holder.txtBasicInfo.setText(info);
        }

        // Missing counts are shown as 0.
        int storiesCount = user.getStoriesCount() != null ? user.getStoriesCount() : 0;
        int followersCount = user.getFollowersCount() != null ? user.getFollowersCount() : 0;
        // The format takes the story count first and the follower count second.
        holder.txtStats.setText(context.getString(R.string.search_user_stats, storiesCount, followersCount));

        return convertView;
    }

    /**
     * Holds the four child views of a row so a recycled row needs no lookups.
     */
    static class ViewHolder {
        ImageView imgProfile;
        TextView txtUsername;
        TextView txtBasicInfo;
        TextView txtStats;

        ViewHolder(View view) {
            imgProfile = (ImageView) view.findViewById(R.id.img_search_user_profile);
            txtUsername = (TextView) view.findViewById(R.id.txt_search_user_username);
            txtBasicInfo = (TextView) view.findViewById(R.id.txt_search_user_basic_info);
            txtStats = (TextView) view.findViewById(R.id.txt_search_user_stats);
        }
    }
}
