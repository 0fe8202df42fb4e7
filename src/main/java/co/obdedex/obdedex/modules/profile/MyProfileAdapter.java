/*
 * Builds the rows of a profile list: a header at position 0 with the saved picture, name and role,
 * then one menu row per entry of the profile_menus string array, then a footer with two links. The
 * count, and the footer check in getView, both come from the length of that array, so adding an
 * entry moves the footer down by one. The constructor injects the event bus, and the owner calls
 * registerBus and unregisterBus.
 */
package co.obdedex.obdedex.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.views.CircleTransform;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MyProfileAdapter extends BaseAdapter {
    @Inject
    Bus eventBus;

    private static final String TAG = "MyProfileAdapter";
    /**
     * Used for resources, preferences, Glide loads, starting the browser and replacing fragments.
     */
    private FragmentActivity activity;

    public MyProfileAdapter(FragmentActivity activity) {

        this.activity = activity;

        ((ObdeDexApplication) activity.getApplication()).inject(this, ModuleType.BaseAdapter);
    }

    /**
     * Call registerBus and unregisterBus as a pair; Otto's unregister fails for an object it does
     * not hold.
     */
    public void registerBus() {
        eventBus.register(this);
    }

    public void unregisterBus() {
        eventBus.unregister(this);
    }

    /**
     * Example: 9 menu entries give 11 rows, with the header at 0, menus at 1 to 9 and the footer
     * at 10.
     */
    @Override
    public int getCount() {
        // header + menu entries + footer
        return activity.getResources().getStringArray(R.array.profile_menus).length + 2;
    }

    @Override
    public Object getItem(int i) {
        // The position itself, boxed, stands for the item. There is no separate data list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call inflates a new row; the passed view is not reused.
     */
    @Override
    public View getView(final int i, final View view, ViewGroup viewGroup) {

        View root;
        if (i == 0) {
            root = LayoutInflater.from(activity).inflate(R.layout.item_profile_header, viewGroup, false);

            // Binding the holder fills its three view fields from the new row.
            ProfileHeader profileHeader = new ProfileHeader(root);

            // Header data comes from the "ObdeDex" preferences. Missing keys give empty strings.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
            // The picture is loaded from the path under profileImage, cropped to fill the view and
            // made round by CircleTransform.
            Glide.with(activity)
                    .load(sharedPreferences.getString("profileImage", ""))
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleTransform(activity))
                    .into(profileHeader.profileImage);

            profileHeader.txtName.setText(sharedPreferences.getString("name", ""));
            profileHeader.txtRole.setText(sharedPreferences.getString("role", ""));

        } else if (i == activity.getResources().getStringArray(R.array.profile_menus).length + 1) {

            root = LayoutInflater.from(activity).inflate(R.layout.item_profile_footer, viewGroup, false);

            ProfileFooter profileFooter = new ProfileFooter(root);
            profileFooter.btnCopyRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link in whatever app handles ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
                    activity.startActivity(browserIntent);
                }
            });

            profileFooter.btnTermsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the container's fragment for a web view of the user agreement. The
                    // back stack entry lets Back return to the profile, and the four animations
                    // cover enter, exit and their reverse on pop.
                    activity.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                            .replace(R.id.container, WebviewFragment.newInstance(activity.getString(R.string.title_user_agreement), "https://appmaker.example/user-agreement?hidenav=true"))
                            .addToBackStack(null)
                            .commit();
                }
            });

        } else {

            root = LayoutInflater.from(activity).inflate(R.layout.item_profile_menu, viewGroup, false);

            ProfileMenu profileMenu = new ProfileMenu(root);

            // Menu rows start at position 1, so position i shows array entry i - 1; for example
            // position 3 shows entry 2.
            profileMenu.menuTitle.setText(activity.getResources().getStringArray(R.array.profile_menus)[i - 1]);
            // Icons exist for entries 0 to 8 only. Further entries get a title but no Glide load.
            switch (i - 1) {
                case 0:
                    Glide.with(activity)
                            .load(R.drawable.icon_bookmark_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 1:
                    Glide.with(activity)
                            .load(R.drawable.icon_inbox_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 2:
                    Glide.with(activity)
                            .load(R.drawable.icon_notification_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 3:
                    Glide.with(activity)
                            .load(R.drawable.icon_settings_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 4:
                    Glide.with(activity)
                            .load(R.drawable.icon_badge_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 5:
                    Glide.with(activity)
                            .load(R.drawable.icon_facebook_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 6:
                    Glide.with(activity)
                            .load(R.drawable.icon_philosophy_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 7:
                    Glide.with(activity)
                            .load(R.drawable.icon_contact_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;
                case 8:
                    Glide.with(activity)
                            .load(R.drawable.icon_logout_profile)
                            .centerCrop()
                            .crossFade().into(profileMenu.menuIcon);
                    break;

            }
        }


        return root;
    }

    /**
     * Holds the header row's views once ButterKnife has bound them to a row inflated in getView.
     */
    static class ProfileHeader {

        @Bind(R.id.profile_image)
        ImageView profileImage;

        @Bind(R.id.txt_name)
        TextView txtName;

        @Bind(R.id.txt_role)
        TextView txtRole;

        ProfileHeader(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds a menu row's icon and title, bound from a freshly inflated item_profile_menu row.
     */
    static class ProfileMenu {

        @Bind(R.id.menu_icon)
        ImageView menuIcon;

        @Bind(R.id.menu_title)
        TextView menuTitle;

        ProfileMenu(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the footer's two clickable text views, which getView gives their click listeners.
     */
    static class ProfileFooter {

        @Bind(R.id.btn_copy_right)
        TextView btnCopyRight;

        @Bind(R.id.btn_terms_and_conditions)
        TextView btnTermsAndConditions;

        ProfileFooter(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
