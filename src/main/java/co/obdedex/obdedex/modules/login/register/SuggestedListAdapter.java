/*
 * List adapter that shows suggested users and lets each row follow or unfollow its user. The
 * constructor injects userService and the event bus, and the fragment supplies the list through
 * setUsers or reloadData. getView reuses rows through a ViewHolder kept in each row's tag, fills
 * in the picture, name and counts, and sets the button image from the user's relation. A tap calls
 * follow or unfollow; a successful answer switches the image, updates the relation on the shared
 * User object and posts an event on the bus.
 */
package co.obdedex.obdedex.modules.login.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.profile.FollowUpdateEvent;
import co.obdedex.obdedex.middleware.bus.profile.UnfollowUpdateEvent;
import co.obdedex.obdedex.views.CircleTransform;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SuggestedListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setUsers; setUsers and reloadData store the
     * caller's list itself rather than a copy.
     */
    private List<User> users = new ArrayList<User>();
    @Inject Bus eventBus;
    @Inject
    UserService userService;
    Context context;

    /**
     * The context's application must be a ObdeDexApplication, or the cast throws.
     */
    public SuggestedListAdapter(Context context) {
        super();
        this.context = context;
        ((ObdeDexApplication)context.getApplicationContext())
            .inject(this, ModuleType.BaseAdapter);
    }

    /**
     * Does not notify the list view, so the caller must then call notifyDataSetChanged, as the
     * fragment does, or use reloadData instead.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public void reloadData(ArrayList<User> userArrayList) {
        this.users = userArrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }


    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestedListAdapter.ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups happen only
        // once per inflated row.
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_suggested_writer, parent, false);
            holder = new SuggestedListAdapter.ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (SuggestedListAdapter.ViewHolder) rowView.getTag();
        }

        final User user = users.get(position);
        // An image load is started only when the user has a profile image. Otherwise a recycled
        // row's load and picture are cleared, so it shows no other user's picture.
        if(user.getProfileImage() != null) {
            try {
                Glide.with(context)
                        .load(user.getProfileImage())
                        .centerCrop()
                        .crossFade()
                        .transform(new CircleTransform(context))
                        .into(holder.ivProfile);
            } catch (Exception e) {
            }
        } else {
            Glide.clear(holder.ivProfile);
        }
        holder.tvPenname.setText(user.getUsername());
        // getFollowersCount and getStoriesCount must not be null, because toString is called on
        // them.
        holder.tvFollowerCount.setText(user.getFollowersCount().toString());
        holder.tvStoryCount.setText(user.getStoriesCount().toString());

        setFollowingButtonView(user, holder);

        // A new listener is set on every bind, so a recycled button acts on the user now in that
        // row; the tap checks the current relation, so a second tap undoes the first.
        holder.btnFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("following".equals(user.getRelation())) {
                    unfollowUser(user, holder);
                } else {
                    followUser(user, holder);
                }
            }
        });

        return rowView;
    }

    /**
     * The button image and the relation change only after the server answers; a failed call leaves
     * both as they were.
     */
    private void followUser(final User user, final ViewHolder holder) {
        userService.follow(user.getId(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                setFollowingView(holder);
                user.setRelation("following");
                // Tells bus subscribers that a follow happened; the event carries no data.
                eventBus.post(new FollowUpdateEvent());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void unfollowUser(final User user, final ViewHolder holder) {
        userService.unfollow(user.getId(), new Callback<RespMessage>() {
            @Override
            public void success(RespMessage respMessage, Response response) {
                setFollowView(holder);
                // From now on the relation is no longer "following", so the next tap follows
                // again.
                user.setRelation("none");
                eventBus.post(new UnfollowUpdateEvent());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void setFollowingButtonView(User user, SuggestedListAdapter.ViewHolder holder) {
        // "self" hides the button; a recycled row shows it again for anyone else. Any other user
        // must have a non-null relation, because equals is called on it.
        holder.btnFollowing.setVisibility(View.VISIBLE);
        if("self".equals(user.getRelation())) {
            holder.btnFollowing.setVisibility(View.GONE);
        }

        else if(user.getRelation().equals("following")) {
            setFollowingView(holder);
        } else {
            setFollowView(holder);
        }
    }

    private void setFollowView(SuggestedListAdapter.ViewHolder holder) {
        // The image for a user who is not followed, where a tap follows.
        holder.btnFollowing.setImageResource(R.drawable.action_create_book);
    }

    private void setFollowingView(SuggestedListAdapter.ViewHolder holder) {
        // The image for a followed user, where a tap unfollows.
        holder.btnFollowing.setImageResource(R.drawable.btn_right);
    }

    /**
     * Holds one row's bound views; each inflated row keeps one instance in its tag.
     */
    class ViewHolder {
        @Bind(R.id.ivProfile) ImageView ivProfile;
        @Bind(R.id.tvPenname) ObdeDexTextView tvPenname;
        @Bind(R.id.tvStoryCount) ObdeDexTextView tvStoryCount;
        @Bind(R.id.tvStoriesText) ObdeDexTextView tvStoriesText;
        @Bind(R.id.tvFollowerCount) ObdeDexTextView tvFollowerCount;
        @Bind(R.id.tvFollowersText) ObdeDexTextView tvFollowersText;
        @Bind(R.id.btnFollowing) ImageView btnFollowing;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
