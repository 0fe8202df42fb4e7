/*
 * Displays one user's profile: a header with cover, avatar, counts and action buttons above a
 * two-page pager. onCreateView injects services, restores userId and isMe, binds views and calls
 * initInstance, which fetches the user, wires the buttons and builds the pager. updateUserInView
 * then fills the header and installs the gesture and layout listeners. The fetched User sits in
 * the user field, shared by click handlers, follow calls and Otto handlers that run only between
 * onStart and onStop. previousPage, profileHeight and the adapter's list views keep the header and
 * the lists in step.
 */
package co.obdedex.obdedex.modules.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ProfileUpdateEvent;
import co.obdedex.obdedex.middleware.bus.profile.FollowUpdateEvent;
import co.obdedex.obdedex.middleware.bus.profile.UnfollowUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.conversation.ConversationActivity;
import co.obdedex.obdedex.modules.conversation.InboxFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.modules.profile.list.FollowerListFragment;
import co.obdedex.obdedex.modules.profile.list.FollowingListFragment;
import co.obdedex.obdedex.views.AdjustListView;
import co.obdedex.obdedex.views.CircleWithBorderWhiteTransform;
import co.obdedex.obdedex.views.CoordinatedHeader;
import co.obdedex.obdedex.views.ProfileSlidingTabLayout;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profile screen for one user: a header with cover, avatar, counts and follow or message buttons
 * over a two-tab pager. When the id is "me" it shows the signed-in user's profile, reading the
 * real id from the "ObdeDex" shared preferences, and offers edit, inbox and gear actions instead
 * of follow and message.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Log tag, used when the profile image URL is logged.
     */
    public final static String TAG = "ProfileFragment";

    /**
     * Stores userId and isMe in fields, not in arguments; onSaveInstanceState and the restore in
     * onCreateView carry them across recreation. isMe is true only for the exact string "me".
     * userId must be non-null, because equals is called on it.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment pf = new ProfileFragment();
        pf.userId = userId;
        pf.isMe = userId.equals("me");
        return pf;
    }

    /**
     * Otto handlers receive events only while registered, so profile, follow and unfollow events
     * posted before onStart or after onStop are not seen here.
     */
    @Override
    public void onStart() {
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    /**
     * Injection comes first because initInstance calls userService and onStart registers with
     * eventBus. Saved values, when present, replace the factory values. Views must be bound before
     * the dialog setup and initInstance, which both read the bound fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        if(savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            isMe = savedInstanceState.getBoolean("isMe");
        }
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // A new dialog is created for each view; the fetch callbacks and onDestroyView dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        // The retained instance keeps user, userId and the adapter across activity recreation,
        // while onCreateView still rebuilds the view and fetches the user again.
        setRetainInstance(true);
        // The application context serves the preference read, the load-failure toast, Glide and
        // the density lookup.
        context = getActivity().getApplication();
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);
        initInstance(view, savedInstanceState);
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // One Google Analytics screen-view hit is sent each time the view is created.
        Tracker t = application.getDefaultTracker();
        t.setScreenName(getString(R.string.tracker_screen_profile));
        t.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    /**
     * Toggles the follow state using the relation last seen from the server or set by a successful
     * follow or unfollow. Any value other than "following" counts as not followed. Does nothing
     * until the user has loaded.
     */
    private void onClickFollowButton() {
        if (user == null) return;
        if("following".equals(user.getRelation())) {
            unfollowUser(user.getId());
        }
        else {
            followUser(user.getId());
        }
    }

    /**
     * Sets up a new view in four steps: hide the compact header and show the loading dialog, wire
     * the own-profile or other-profile controls, start the asynchronous user fetch, then build the
     * pager and tab strip. The pager does not wait for the fetch, so the adapter gets userId at
     * once, while header texts and images arrive later through updateUserInView.
     */
    public void initInstance(View rootView, Bundle savedInstanceState) {
        // The compact header starts hidden, and the count containers open their lists only while
        // it stays hidden.
        headerProfile.setVisibility(View.GONE);
        progressDialog.show();
        if(isMe) {
            // For the own profile, the stored id replaces "me" before the fetch and the adapter
            // use userId, so requests carry the real id.
            userId = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE).getString("userId", "");
            prepareMyProfilePage();
        }
        else {
            // Other users' profiles get no gear menu: btnGear is hidden and gets no listener, and
            // the edit and inbox buttons get no handlers either.
            btnGear.setVisibility(View.GONE);
            // The message buttons wrap whatever user is loaded at tap time, and do nothing before
            // the fetch succeeds.
            btnMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) return;
                    Intent viewConversationIntent = new Intent(getActivity(),
                            ConversationActivity.class);
                    viewConversationIntent.putExtra("user", Parcels.wrap(user));
                    startActivity(viewConversationIntent);
                }
            });

            btnMsgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) return;
                    Intent viewConversationIntent = new Intent(getActivity(),
                            ConversationActivity.class);
                    viewConversationIntent.putExtra("user", Parcels.wrap(user));
                    startActivity(viewConversationIntent);
                }
            });

            // Both follow controls share one toggle, so tapping either one has the same effect.
            btnFollowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFollowButton();
                }
            });

            btnFollowingHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickFollowButton();
                }
            });
        }

        // The callback can arrive after the view is destroyed. profileFragment is nulled on
        // unbind, so that check keeps view updates from running against unbound views. On failure
        // the progress dialog closes and a message says the profile could not be loaded.
        userService.getUserData(userId, new Callback<User>() {
            @Override
            public void success(User _user, Response response) {
                // user is stored before the view check, so click handlers and bus handlers can use
                // it even when the response arrives after the view is gone.
                user = _user;
                if (progressDialog != null)
                    progressDialog.dismiss();
                if(profileFragment != null && user != null) {
                    setFollowingButtonView();
                    updateUserInView();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("userService.userData", error + "");
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(context, R.string.profile_load_failed, Toast.LENGTH_LONG).show();
            }
        });

        // getCount is fixed at 2 and getPageTitle indexes the array directly, so profile_tabs
        // needs at least two entries.
        mTabTitles = getResources().getStringArray(R.array.profile_tabs);
        mAdapter = new ProfilePagerAdapter(getActivity().getApplication(), getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        };
        // The adapter receives the resolved id, so for the own profile the pages get the stored id
        // rather than "me".
        mAdapter.setUserId(userId);
        mAdapter.setIsMe(isMe);
        // With only two pages, a limit of 2 keeps both page fragments alive when switching between
        // them.
        viewPager.setOffscreenPageLimit(2);

        // Returning false passes every touch on to the pager's normal handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Disallow the touch request for parent scroll on touch of child view
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

        });

        viewPager.setAdapter(mAdapter);

        tabsProfile.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On selection, the header restores its position for the new page relative to
            // previousPage, the new page's list is scrolled to match the header's current offset,
            // and every list gets profileHeight. previousPage then holds the selected index, which
            // the drag listeners use.
            @Override
            public void onPageSelected(int position) {
                // header is null after unbind, so page selections that arrive after the view is
                // destroyed do nothing.
                if (header != null) {
                    header.restoreCoordinateAfterPageChange(position, previousPage);
                    previousPage = position;
                    ArrayList<AdjustListView> scrollTabHolders = mAdapter.getAdjustListViews();
                    // Skips pages whose list is not registered yet: with only one list registered,
                    // selecting position 1 adjusts nothing here.
                    if (position < scrollTabHolders.size()) {
                        AdjustListView currentHolder = scrollTabHolders.get(position);
                        currentHolder.adjustScroll(-header.getCurrentY(position));
                    }

                    ArrayList<AdjustListView> adjustListViews = mAdapter.getAdjustListViews();
                    for (int i = 0 ; i < adjustListViews.size(); i++) {
                        AdjustListView adjustListView = adjustListViews.get(i);
                        adjustListView.adjustProfileView(profileHeight);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Every tab gets the green indicator; divider color 0 has zero alpha, so the dividers are
        // transparent.
        tabsProfile.setCustomTabColorizer(new ObdeDexSlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.custom_green);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        tabsProfile.setDistributeEvenly(true);
        tabsProfile.setViewPager(viewPager);
    }

    /**
     * Shows the following style only for relation "following" and the follow style for anything
     * else. It is called after a successful fetch with user non-null, and the relation must also
     * be non-null, since equals is called on it.
     */
    private void setFollowingButtonView() {
        if(user.getRelation().equals("following"))
            setFollowingView();
        else
            setFollowView();
    }

    /**
     * Switches to own-profile controls: shows the own button row instead of the others' row, hides
     * the compact header's follow and message icons, and wires gear, edit and inbox.
     */
    private void prepareMyProfilePage() {
        othersProfileButtonContainer.setVisibility(View.GONE);
        ownProfileButtonContainer.setVisibility(View.VISIBLE);
        btnFollowingHeader.setVisibility(View.GONE);
        btnMsgHeader.setVisibility(View.GONE);
        btnGear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gear opens an option menu with a single edit entry, pushed on the back
                // stack. Nothing happens until user has loaded, since the edit screen is built
                // from it.
                if (user != null) {
                    ArrayList<OptionMenu> menus = new ArrayList<>();
                    menus.add(new OptionMenu(getActivity(), R.string.edit_profile_caps, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onBackPressed first pops the option menu, then the edit screen is
                            // added above the profile with its own back stack entry.
                            getActivity().onBackPressed();
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                    .add(R.id.container, EditProfileFragment.newInstance(user))
                                    .addToBackStack(null).commit();
                        }
                    }));

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        // Edit is ignored until user has loaded, since EditProfileFragment is created from the
        // User.
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user != null) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                            .add(R.id.container, EditProfileFragment.newInstance(user))
                            .addToBackStack(null).commit();
                }
            }
        });

        // Inbox needs no user. It uses replace, so the fragments in R.id.container are removed
        // rather than covered, and back restores them.
        btnInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                        .replace(R.id.container, new InboxFragment())
                        .addToBackStack(null).commit();
            }
        });
    }

    /**
     * Copies user into the header and installs the header's gesture and layout listeners. It runs
     * after each successful fetch and each own-profile bus event, so each call replaces the touch
     * listeners and adds another one-shot layout listener. user must be non-null. A null
     * profileFragment means the view is unbound, and then nothing happens.
     */
    private void updateUserInView() {
        if (profileFragment != null){
            // Without a cover URL the layout's image stays; a load that throws is only logged.
            if (user.getCoverImage() != null){
                try {
                    Glide.with(context).load(user.getCoverImage()).centerCrop().crossFade().into(coverImage);
                } catch(Exception e) {
                    Log.e("error", e.toString());
                }
            }

            // With no profile image, both avatars show the gray drawable, cropped round with the
            // white border transform; otherwise each avatar loads the URL if its view is bound.
            if(user.getProfileImage() == null) {
                Glide.with(context)
                        .load(R.drawable.bg_gray).centerCrop().crossFade()
                        .transform(new CircleWithBorderWhiteTransform(context))
                        .into(profileImage);

                Glide.with(context)
                        .load(R.drawable.bg_gray).centerCrop().crossFade()
                        .transform(new CircleWithBorderWhiteTransform(context))
                        .into(headerProfileImage);
            }
            else {
                Log.d(TAG, "loading profile image " + user.getProfileImage());
                if (profileImage != null) {
                    Glide.with(context)
                            .load(user.getProfileImage()).centerCrop().crossFade()
                            .transform(new CircleWithBorderWhiteTransform(context))
                            .into(profileImage);
                }

                if (headerProfileImage != null) {
                    Glide.with(context)
                            .load(user.getProfileImage()).centerCrop().crossFade()
                            .transform(new CircleWithBorderWhiteTransform(context))
                            .into(headerProfileImage);
                }
            }

            // The counts are objects whose toString fails on null. Any exception is logged, and
            // the texts after it in this block stay unchanged. For example, a null stories count
            // leaves name, role and basic info untouched.
            try {
                tvFollowersCount.setText(user.getFollowersCount().toString());
                tvFollowingCount.setText(user.getFollowingsCount().toString());
                tvStoryCount.setText(user.getStoriesCount().toString());
                tvName.setText(user.getUsername());
                if(user.getBasicInfo() != null) {
                    // Basic info is HTML and is rendered as styled text; null keeps the current
                    // text.
                    tvBasicInfo.setText(Html.fromHtml(user.getBasicInfo()));
                }
                tvRole.setText(user.getRole());
                tvHeaderName.setText(user.getUsername());
                tvHeaderRole.setText(user.getRole());
            } catch (Exception e) {
                Log.e("error", e.toString());
            }

            // Gesture on the follower count. A press that moves no more than TOUCH_MOVE_THRESHOLD
            // pixels vertically counts as a tap and opens the follower list, while a larger drag
            // scrolls the current page's list with the finger. Returning true claims the whole
            // gesture for this view.
            if(containerFollower != null) {
                containerFollower.setOnTouchListener(new View.OnTouchListener() {
                    private float startY;
                    private boolean moved;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                moved = false;
                                startY = event.getY();
                                if (mVelocityTracker == null) {
                                    // The tracker is reused between gestures and cleared on each
                                    // new press. A cancelled gesture releases it, so the next press
                                    // obtains a fresh one.
                                    mVelocityTracker = VelocityTracker.obtain();
                                } else {
                                    mVelocityTracker.clear();
                                }
                                mVelocityTracker.addMovement(event);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // For example, after a press at y=100, moving to y=104 keeps it a
                                // tap (4 is not over 5), and moving to y=106 makes it a drag.
                                if (Math.abs(event.getY() - startY) > TOUCH_MOVE_THRESHOLD) {
                                    moved = true;
                                }
                                mVelocityTracker.addMovement(event);
                                // Units of 1000 give the velocity in pixels per second.
                                mVelocityTracker.computeCurrentVelocity(1000);

                                ArrayList<AdjustListView> scrollTabHolders = mAdapter.getAdjustListViews();
                                // previousPage is the selected page index; the size checks skip
                                // scrolling until that page has registered its list.
                                if (previousPage < scrollTabHolders.size() && scrollTabHolders.size() != 0) {
                                    AdjustListView currentHolder = scrollTabHolders.get(previousPage);
                                    // The target offset is the header's offset for the page minus
                                    // the finger's upward travel. For example, with getCurrentY
                                    // -40, startY 300 and y 260, the travel is 40 and scrollHeight
                                    // is -80, so adjustScroll receives 80.
                                    int scrollHeight = header.getCurrentY(previousPage) - (int) (startY - event.getY());
                                    currentHolder.adjustScroll(-scrollHeight);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // A tap opens the follower list only while the compact header is
                                // hidden. The list is added above the profile, so back returns
                                // here.
                                if (!moved && headerProfile.getVisibility() == View.GONE) {
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                            .add(R.id.container, FollowerListFragment.newInstance(userId))
                                            .addToBackStack(null).commit();
                                }
                                else {
                                    ArrayList<AdjustListView> adjustListViews = mAdapter.getAdjustListViews();
                                    if(adjustListViews.size() != 0) {
                                        AdjustListView onScrollAdjustListView = adjustListViews.get(previousPage);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                mVelocityTracker.recycle();
                                mVelocityTracker = null;
                                break;
                        }
                        return true;
                    }
                });
            }

            // Same tap-or-drag handling as the follower count, without velocity tracking; a tap
            // opens the following list when userId is set.
            containerFollowing.setOnTouchListener(new View.OnTouchListener() {
                private float startY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            startY = event.getY();

                            break;
                        case MotionEvent.ACTION_MOVE:
                            if(Math.abs(event.getY() - startY) > TOUCH_MOVE_THRESHOLD) {
                                moved = true;
                            }
                            ArrayList<AdjustListView> scrollTabHolders = mAdapter.getAdjustListViews();
                            if(previousPage < scrollTabHolders.size()) {
                                AdjustListView currentHolder = scrollTabHolders.get(previousPage);
                                int scrollHeight = header.getCurrentY(previousPage) - (int) (startY - event.getY());
                                currentHolder.adjustScroll(-scrollHeight);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if(!moved && headerProfile.getVisibility() == View.GONE) {
                                if(userId != null) {
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction()
                                            .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                            .add(R.id.container, FollowingListFragment.newInstance(userId))
                                            .addToBackStack(null).commit();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:

                            break;
                    }
                    return true;
                }
            });

            // Drags that start on the tab strip scroll the current page's list the same way as
            // drags on the counts.
            tabsProfile.setOnTouchListener(new View.OnTouchListener() {
                private float startY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if(Math.abs(event.getY() - startY) > TOUCH_MOVE_THRESHOLD) {
                                moved = true;
                            }
                            ArrayList<AdjustListView> scrollTabHolders = mAdapter.getAdjustListViews();
                            if(previousPage < scrollTabHolders.size()) {
                                AdjustListView currentHolder = scrollTabHolders.get(previousPage);
                                int scrollHeight = header.getCurrentY(previousPage) - (int) (startY - event.getY());
                                currentHolder.adjustScroll(-scrollHeight);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if(!moved) {

                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:

                            break;
                    }
                    return true;
                }
            });

            // Runs after layout has measured the detail block. profileHeight is that height plus a
            // 55 dp tab strip converted to pixels and rounded. For example, at density 2.0,
            // (int)(110.5) is 110, so a 400 px block gives 510. profileContainer and header both
            // take that height, every registered list gets it, and the listener then removes
            // itself so later layouts keep the size.
            ViewTreeObserver vto =  profileContainer.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        float scale = context.getResources().getDisplayMetrics().density;

                        int tabHeight = (int) (55 * scale + 0.5f);
                        profileHeight = profileDetailContainer.getHeight() + tabHeight;
                        profileContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, profileHeight));
                        header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, profileHeight));

                        ArrayList<AdjustListView> adjustListViews = mAdapter.getAdjustListViews();
                        for (int i = 0; i < adjustListViews.size(); i++) {
                            AdjustListView adjustListView = adjustListViews.get(i);
                            adjustListView.adjustProfileView(profileHeight);
                        }

                        // The older removal method is used below API 16, where
                        // removeOnGlobalLayoutListener does not exist.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            profileContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            profileContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Saves the values that onCreateView reads back. For the own profile the saved id is already
     * the stored one, and isMe still causes a fresh read from preferences.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("userId", userId);
        outState.putBoolean("isMe", isMe);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog still up, so it does not outlive the view's window.
        if (progressDialog != null)
            progressDialog.dismiss();
        ButterKnife.unbind(this);
    }

    // Instance Members

    private final String FOLLOWING = "following";
    private final String NOT_FOLLOW = "none";
    private final String SELF = "self";
    /**
     * Created in initInstance. The page listener, the layout listener and the drag handlers read
     * its AdjustListView list to move the page lists.
     */
    private ProfilePagerAdapter mAdapter;
    /**
     * Set by injectMembers in onCreateView before any use.
     */
    @Inject UserService userService;
    @Inject Bus eventBus;
    private String[] mTabTitles;
    /**
     * Decides the own-profile controls, the stored-id lookup, and whether bus events and the
     * onResume refresh do anything.
     */
    private boolean isMe = true;
    private ProgressDialog progressDialog;
    /**
     * The viewed user's id; for the own profile, initInstance replaces it with the stored id.
     */
    private String userId = "";
    /**
     * null until the first fetch succeeds; replaced by each later fetch and by own-profile update
     * events.
     */
    User user;
    /**
     * Vertical pixels a press may move and still count as a tap.
     */
    private static final int TOUCH_MOVE_THRESHOLD = 5;
    Context context;
    /**
     * Bound by Butter Knife in onCreateView and nulled in onDestroyView; package-visible so the
     * binder can assign them.
     */
    @Bind(R.id.containerFollower)        RelativeLayout        containerFollower;
    @Bind(R.id.containerFollowing)       RelativeLayout        containerFollowing;
    @Bind(R.id.cover_image)              ImageView             coverImage;
    @Bind(R.id.profile_image)            ImageView             profileImage;
    @Bind(R.id.btn_gear)                 ImageButton           btnGear;
    @Bind(R.id.tvStoryCount)             TextView              tvStoryCount;
    @Bind(R.id.tvStoryText)              TextView              tvStoryText;
    @Bind(R.id.tvFollowersCount)         TextView              tvFollowersCount;
    @Bind(R.id.tvFollowingCount)         TextView              tvFollowingCount;
    @Bind(R.id.tvFollowingText)          TextView              tvFollowingText;
    @Bind(R.id.tvFollowersText)          TextView              tvFollowersText;
    @Bind(R.id.toolbar_title)            TextView              toolbarTitle;
    @Bind(R.id.tvName)                   TextView              tvName;
    @Bind(R.id.tvRole)                   TextView              tvRole;
    @Bind(R.id.tvBasicInfo)              TextView              tvBasicInfo;
    @Bind(R.id.tabsProfile)              ProfileSlidingTabLayout tabsProfile;
    @Bind(R.id.activity_home_header)     CoordinatedHeader     header;
    @Bind(R.id.viewPager)                ViewPager             viewPager;
    @Bind(R.id.toolbar)                  Toolbar               toolbar;
    @Bind(R.id.tvHeaderName)             TextView              tvHeaderName;
    @Bind(R.id.tvHeaderRole)             TextView              tvHeaderRole;
    @Bind(R.id.headerProfile)            RelativeLayout        headerProfile;
    @Bind(R.id.headerProfileImage)       ImageView             headerProfileImage;
    @Bind(R.id.ownProfileButtonContainer) LinearLayout        ownProfileButtonContainer;
    @Bind(R.id.othersProfileButtonContainer) LinearLayout     othersProfileButtonContainer;
    @Bind(R.id.profileContainer) RelativeLayout               profileContainer;
    @Bind(R.id.btnFollowing) Button btnFollowing;
    @Bind(R.id.btnMsg) Button btnMsg;
    @Bind(R.id.btnMsgHeader) ImageView btnMsgHeader;
    @Bind(R.id.btnFollowingHeader) ImageView btnFollowingHeader;
    @Bind(R.id.btnEditProfile) Button btnEditProfile;
    @Bind(R.id.btnInbox) Button btnInbox;
    @Bind(R.id.profileDetailContainer) LinearLayout profileDetailContainer;
    /**
     * Root of the layout; code checks it for null to tell whether the views are still bound.
     */
    @Bind(R.id.profile_fragment) LinearLayout profileFragment;

    /**
     * Used only by the follower count gesture.
     */
    private VelocityTracker mVelocityTracker = null;
    /**
     * Index of the selected page, starting at the first page; set on selection and used by the
     * drag handlers to pick the list.
     */
    private int previousPage = 0;
    /**
     * Header height in pixels, set by the layout listener; 0 until the first layout pass.
     */
    private int profileHeight;

    /**
     * Asks the server to follow. On success both controls show the following style and the
     * relation becomes "following", so the next tap unfollows. On failure nothing changes, so the
     * next tap tries to follow again.
     */
    private void followUser(String id) {
        userService.follow(id, new Callback() {
            @Override
            public void success(Object o, Response response) {
                setFollowingView();
                // user is non-null here: onClickFollowButton waits for the first fetch.
                user.setRelation("following");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Counterpart of followUser: on success it shows the follow style and sets the relation to
     * "none", so the next tap follows.
     */
    private void unfollowUser(String id) {
        userService.unfollow(id, new Callback<RespMessage>() {
            @Override
            public void success(RespMessage respMessage, Response response) {
                setFollowView();
                user.setRelation("none");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Follow style: the follow label, a green background and the action_create_book icon. Both
     * views are null after unbind, so a late response changes nothing.
     */
    private void setFollowView() {
        if(btnFollowing != null && btnFollowingHeader != null) {
            btnFollowing.setText("follow");
            btnFollowing.setBackgroundResource(R.color.custom_green);
            btnFollowingHeader.setImageResource(R.drawable.action_create_book);
        }
    }

    /**
     * Following style with an orange background and the btn_right icon, under the same bound
     * check.
     */
    private void setFollowingView() {
        if(btnFollowing != null && btnFollowingHeader != null) {
            btnFollowing.setText("following");
            btnFollowing.setBackgroundResource(R.color.custom_orange);
            btnFollowingHeader.setImageResource(R.drawable.btn_right);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Only the own profile takes the event's user. It replaces user, and the header is redrawn,
     * which is skipped if the view is unbound.
     */
    @Subscribe
    public void onProfileUpdated(ProfileUpdateEvent event) {
        if(isMe) {
            user = event.getUser();
            updateUserInView();
        }
    }

    /**
     * Fetches the user again and refreshes only the following count. It also replaces user, so
     * later redraws and count changes start from the fresh data; failures are only logged.
     */
    public void updateFollowingCount() {
        userService.getUserData(userId, new Callback<User>() {
            @Override
            public void success(User _user, Response response) {
                user = _user;
                if (tvFollowingCount != null) {
                    tvFollowingCount.setText(user.getFollowingsCount().toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("userService.userData", error + "");
            }
        });
    }

    /**
     * Own profile only: raises the following count by one locally instead of fetching again, then
     * redraws. Needs user loaded, since its count is read and set.
     */
    @Subscribe
    public void onFollow(FollowUpdateEvent event) {
        if(isMe) {
            user.setFollowingsCount(user.getFollowingsCount() + 1);
            updateUserInView();
        }
    }

    /**
     * Mirror of onFollow, lowering the count by one.
     */
    @Subscribe
    public void onUnfollow(UnfollowUpdateEvent event) {
        if(isMe) {
            user.setFollowingsCount(user.getFollowingsCount() - 1);
            updateUserInView();
        }
    }

    /**
     * Each resume of the own profile fetches the user again to refresh the following count.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isMe) updateFollowingCount();
    }
}
