/*
 * Hosts the main tabbed screen: a ViewPager of tab pages with a sliding tab strip, a toolbar whose
 * title follows the selected tab and, on the feed tab, the chosen feed, plus search, create-story
 * and notification-count widgets. Choices are shared with other components through the Otto bus,
 * which this activity joins between onStart and onStop. selectedFeedIndex and bookmarkFlag carry
 * the feed state across page changes, the feed chooser, incoming links and returned results.
 * onResume refreshes the signed-in user and the unread count from the services, and handleIntent
 * routes notification actions and links to a tab or another screen.
 */
package co.obdedex.obdedex.modules.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.EmailNotifications;
import co.obdedex.obdedex.api.model.MobileNotifications;
import co.obdedex.obdedex.api.model.NotificationCount;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.gcm.AddDeviceIntentService;
import co.obdedex.obdedex.middleware.bus.ScrollToTopEvent;
import co.obdedex.obdedex.middleware.bus.notification.NotificationCountUpdateEvent;
import co.obdedex.obdedex.middleware.bus.notification.NotificationListNeedsUpdateEvent;
import co.obdedex.obdedex.middleware.bus.tab.BookmarkFlagEvent;
import co.obdedex.obdedex.middleware.bus.tab.FeedEvent;
import co.obdedex.obdedex.middleware.bus.tab.ScrollToBookmarkEvent;
import co.obdedex.obdedex.middleware.bus.tab.ScrollToNotificationEvent;
import co.obdedex.obdedex.modules.BaseActivity;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.search.SearchActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.modules.writer.CreateStoryActivity;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tabs)
    ObdeDexSlidingTabLayout tabs;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.btn_create_story)
    ImageButton btnCreateStory;

    @Bind(R.id.btn_search)
    ImageButton btnSearch;

    @Bind(R.id.icon_down)
    ImageView iconDown;

    @Bind(R.id.num_notifications)
    TextView numNotifications;

    @Inject
    UserService userService;

    @Inject
    NotificationService notificationService;

    @Inject
    Bus eventBus;

    private ObdeDexPagerAdapter mAdapter;

    /**
     * Titles indexed by page position and read in onPageSelected; the string array needs an entry
     * for every page, or the lookup fails with an index error.
     */
    private String[] mTabTitles;

    private Tracker mTracker;

    /**
     * True only during the two seconds after a back press on an empty back stack; onBackPressed
     * sets it and a delayed task clears it.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * An instance field, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The page jumped to by notification events and the notifications action, and the position at
     * which onPageSelected clears notifications on the server.
     */
    private static final int TAB_INDEX_NOTIFICATIONS = 3;


    /**
     * Holds one of the FeedEvent feed constants; it starts at 0, is changed by the feed chooser
     * and the navigate methods, and is read when the feed tab is reselected to restore its title.
     */
    private int selectedFeedIndex = 0;


    /**
     * While false, selecting the feed tab resets the feed to latest stories; the navigate methods,
     * a returned bookmark result and BookmarkFlagEvent set it, so a chosen feed survives that page
     * change.
     */
    private boolean bookmarkFlag = false;

    /**
     * Bus subscribers run only while this activity is registered, which is between onStart and
     * onStop.
     */
    @Subscribe
    public void onScrollToBookmarkEvent(ScrollToBookmarkEvent event) {
        navigateToBookmark();
    }

    @Subscribe
    public void onScrollToNotificationEvent(ScrollToNotificationEvent event) {
        // Shows the notifications tab and asks the list to reload, the same steps that
        // handleIntent takes for the notifications action.
        viewPager.setCurrentItem(TAB_INDEX_NOTIFICATIONS);
        eventBus.post(new NotificationListNeedsUpdateEvent());
    }

    @Subscribe
    public void onBookmarkFlagEvent(BookmarkFlagEvent event) {
        // Lets another component decide whether the next feed tab selection keeps the current
        // feed.
        this.bookmarkFlag = event.getFlag();
    }

    @Subscribe
    public void onNotificationUpdateCountEvent(NotificationCountUpdateEvent event) {
        final NotificationCount notificationCount = event.getNoficationCount();
        // The badge shows the total count and hides at zero. For example, a total of 3 gives the
        // text 3 and VISIBLE, while a total of 0 gives INVISIBLE, which keeps the badge's layout
        // space.
        numNotifications.setText(notificationCount.getTotalCount()+"");
        numNotifications.setVisibility((notificationCount.getTotalCount() == 0) ? View.INVISIBLE: View.VISIBLE);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits bus delivery to the started
        // lifetime; events posted while the activity is stopped are not delivered to it.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches the current user on every resume; the result arrives through the callback, so
        // the rest of onResume does not wait for it.
        userService.getUserData("me", new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                //Save data user asynchronously
                SharedPreferences prefs = getSharedPreferences("ObdeDex", MODE_PRIVATE);
                // All values go into one editor and land together in a single apply(), which
                // updates the in-memory preferences at once.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userId", user.getId());
                editor.putString("email", user.getEmail());
                editor.putString("name", user.getName());
                editor.putString("basicInfo", user.getBasicInfo());
                editor.putString("role", user.getRole());
                editor.putString("username", user.getUsername());
                EmailNotifications emailNotifications = user.getEmailNotifications();
                // Notification settings are written only when their group is present; otherwise
                // the values stored by an earlier refresh remain.
                if (emailNotifications != null) {
                    editor.putBoolean("thankYou", emailNotifications.getThankYou());
                    editor.putBoolean("emailstaffPick", emailNotifications.getStaffPick());
                }
                MobileNotifications mobileNotifications = user.getMobileNotifications();
                if (mobileNotifications != null) {
                    editor.putBoolean("follow", mobileNotifications.getFollow());
                    editor.putBoolean("publishStory", mobileNotifications.getPublishStory());
                    editor.putBoolean("updateStory", mobileNotifications.getUpdateStory());
                    editor.putBoolean("like", mobileNotifications.getLike());
                    editor.putBoolean("comment", mobileNotifications.getComment());
                    editor.putBoolean("commentReply", mobileNotifications.getCommentReply());
                    // The mobile staff pick; the email one above is kept under "emailstaffPick".
                    editor.putBoolean("staffPick", mobileNotifications.getStaffPick());
                }
                editor.putInt("followersCount", user.getFollowersCount());
                editor.putInt("followingsCount", user.getFollowingsCount());
                editor.putInt("storiesCount", user.getStoriesCount());
                editor.putInt("collectionsCount", user.getCollectionsCount());
                editor.putString("relation", user.getRelation());
                editor.putString("profileImage", user.getProfileImage());
                editor.putString("coverImage", user.getCoverImage());
                editor.apply();
            }
            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged, and the preferences keep their previous contents.
                Log.e(TAG, "" + error);
            }
        });

        // Runs alongside the user request, so the two callbacks can arrive in either order.
        notificationService.notificationCount(new Callback<NotificationCount>() {
            @Override
            public void success(NotificationCount notificationCount, Response response) {
                numNotifications.setText(notificationCount.getTotalCount()+"");
                numNotifications.setVisibility((notificationCount.getActivityCount() == 0) ? View.INVISIBLE: View.VISIBLE);
                // The post also reaches this activity's own onNotificationUpdateCountEvent while
                // it is registered, which sets the badge again from the total count, and it
                // reaches any other registered subscriber.
                eventBus.post(new NotificationCountUpdateEvent(notificationCount));
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the badge keeps its current state, which is hidden from onCreate
                // until a count arrives.
                Log.e(TAG, error.getMessage() + "");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before the layout and view binding so the services are set before any
        // later step uses them; ButterKnife.bind needs the inflated layout, so it follows
        // setContentView.
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Utils.setupToolbar(this, toolbar, 0, R.drawable.icon_logo);

        //Define marginLeft
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) numNotifications.getLayoutParams();
        // Places the badge at 70% of the screen width plus 10. For a width of 1080, integer
        // division gives 1080 * 7 / 10 = 756, so the margin is 766 pixels.
        layoutParams.leftMargin = (Utils.screenWidth(this) * 7 / 10) + 10;
        numNotifications.setLayoutParams(layoutParams);

        //Hide numNotifications
        numNotifications.setVisibility(View.INVISIBLE);

        // Setup the ViewPager with the sections adapter.
        mAdapter = new ObdeDexPagerAdapter(this, getSupportFragmentManager());
        // Keeps pages within five positions of the current one attached, so swiping between tabs
        // does not tear down their fragments and views.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(mAdapter);

        // Tab titles Text
        mTabTitles = getResources().getStringArray(R.array.tab_titles);

        //Remove default Title
        getSupportActionBar().setTitle("");


        // Set here for page 0; the listener below updates the title only on later page changes.
        toolbarTitle.setText(mTabTitles[0]);


        // Only onPageSelected does work: it retitles the toolbar, arms or disarms the feed
        // chooser, clears notifications on that tab and logs analytics.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Set first for every page; the feed branch below may overwrite it.
                toolbarTitle.setText(mTabTitles[position]);

                if (position == ObdeDexPagerAdapter.TAB_FEED) {

                    iconDown.setVisibility(View.VISIBLE);

                    // Restores the title of the feed chosen last; an index outside the four
                    // constants keeps the plain tab title.
                    switch (selectedFeedIndex) {
                        case FeedEvent.LatestStories:
                            toolbarTitle.setText(getString(R.string.latest_stories));
                            break;
                        case FeedEvent.OnlyFollowing:
                            toolbarTitle.setText(getString(R.string.only_following));
                            break;
                        case FeedEvent.MostPopular:
                            toolbarTitle.setText(getString(R.string.most_popular));
                            break;
                        case FeedEvent.Bookmark:
                            toolbarTitle.setText(getString(R.string.bookmark));
                            break;
                        default:
                            break;
                    }

                    // The option list is built on each click, and the fragment receives
                    // selectedFeedIndex as it is at that moment.
                    View.OnClickListener openFeedChooser = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ArrayList<OptionMenu> optionMenus = new ArrayList<>();

                            optionMenus.add(new OptionMenu(MainActivity.this, R.string.latest_stories, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The chooser fragment sits on the back stack, so
                                    // onBackPressed sees a count of 1 and pops it through super
                                    // before the feed switches; the other three options follow the
                                    // same steps.
                                    onBackPressed();
                                    toolbarTitle.setText(getString(R.string.latest_stories));
                                    selectedFeedIndex = FeedEvent.LatestStories;
                                    sendFeedSelectAnalytics(selectedFeedIndex);
                                    eventBus.post(new FeedEvent(FeedEvent.LatestStories));

                                }
                            }));

                            optionMenus.add(new OptionMenu(MainActivity.this, R.string.only_following, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    toolbarTitle.setText(getString(R.string.only_following));
                                    selectedFeedIndex = FeedEvent.OnlyFollowing;
                                    sendFeedSelectAnalytics(selectedFeedIndex);
                                    eventBus.post(new FeedEvent(FeedEvent.OnlyFollowing));
                                }
                            }));

                            optionMenus.add(new OptionMenu(MainActivity.this, R.string.most_popular, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    toolbarTitle.setText(getString(R.string.most_popular));
                                    selectedFeedIndex = FeedEvent.MostPopular;
                                    sendFeedSelectAnalytics(selectedFeedIndex);
                                    eventBus.post(new FeedEvent(FeedEvent.MostPopular));
                                }
                            }));


                            optionMenus.add(new OptionMenu(MainActivity.this, R.string.bookmark, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    toolbarTitle.setText(getString(R.string.bookmark));
                                    selectedFeedIndex = FeedEvent.Bookmark;
                                    sendFeedSelectAnalytics(selectedFeedIndex);
                                    eventBus.post(new FeedEvent(FeedEvent.Bookmark));
                                }
                            }));

                            // Adds the chooser over R.id.container and pushes it onto the back
                            // stack, which is what lets both the options and the back key dismiss
                            // it.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.add(R.id.container, OptionMenusFragment.newInstance(optionMenus, selectedFeedIndex, false));
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    };

                    // Both the arrow and the title open the chooser, but only while the feed tab
                    // is selected; the else branch detaches both listeners.
                    iconDown.setOnClickListener(openFeedChooser);
                    toolbarTitle.setOnClickListener(openFeedChooser);

                    // With the flag unset, every return to the feed tab goes back to latest
                    // stories and posts a FeedEvent for it; with the flag set, the feed chosen by
                    // a link, a navigate method or a result stays. For example, navigateToBookmark
                    // sets the flag before switching tabs, so this reset is skipped.
                    if (!bookmarkFlag) {
                        toolbarTitle.setText(getString(R.string.latest_stories));
                        selectedFeedIndex = FeedEvent.LatestStories;
                        Log.d(TAG, "MainActivity FeedEvent default");
                        eventBus.post(new FeedEvent(FeedEvent.LatestStories));
                    }

                } else {
                    iconDown.setVisibility(View.GONE);
                    iconDown.setOnClickListener(null);
                    toolbarTitle.setOnClickListener(null);
                }

                // Opening the notifications tab clears them on the server and refreshes the list;
                // the badge is reset only if the clear call succeeds.
                if (position == TAB_INDEX_NOTIFICATIONS) {
                    notificationService.clearNotifications(new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            //Reset Notifications
                            numNotifications.setText("0");
                            numNotifications.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e(TAG, error.getMessage() + "");
                        }
                    });

                    //Emit event to update notification list
                    eventBus.post(new NotificationListNeedsUpdateEvent());

                }

                sendPageSelectAnalytics(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Bind the tabs to the ViewPager
        tabs.setCustomTabView(R.layout.custom_tab, 0);
        // Every tab uses the same indicator colour, and a divider colour of 0 is fully
        // transparent.
        tabs.setCustomTabColorizer(new ObdeDexSlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.custom_green);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        tabs.setViewPager(viewPager);
        // Read once after setViewPager; the touch handler identifies a tab by its position in this
        // array.
        final View[] tabViews = tabs.getTabViews();
        tabs.setOnTabClickListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts from a tab, posts ScrollToTopEvent with that tab's index;
                // for example, the third tab view gives i = 2. Returning false in every case
                // leaves the touch to normal tab handling, so the tab is still selected.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < tabViews.length; i++) {
                        if (v == tabViews[i]) {
                            eventBus.post(new ScrollToTopEvent(i));
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        // Set onclick listener for btnSearch
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                // Search hands back the bookmark result of the stories read from it, so it is
                // started under the read-story code that onActivityResult checks.
                startActivityForResult(intent, RequestCode.ReadStory);
            }
        });

        // Set onclick listener for btnCreateStory
        btnCreateStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CreateStoryActivity.class);
                // Started without a request code, so nothing returns to onActivityResult from this
                // screen.
                startActivity(intent);
            }
        });

        ObdeDexApplication application = (ObdeDexApplication) getApplication();
        // Set during onCreate, before any page selection can call sendPageSelectAnalytics, which
        // uses the tracker directly.
        mTracker = application.getDefaultTracker();

        // Registers this device's push token for the signed-in user (a token refresh does it
        // again); AddDeviceIntentService skips a token the backend already has.
        startService(new Intent(this, AddDeviceIntentService.class));

        // Routes a launch intent that carries a notification action or a link; onNewIntent sends
        // later intents through the same path.
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {


        // The back-stack depth picks the behaviour. With a fragment such as the feed chooser on
        // the stack, super pops it. With none, the first press only arms exit for 2000 ms, and a
        // second press within that window leaves.
        switch (getSupportFragmentManager().getBackStackEntryCount()) {
            case 0:
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {

                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please press BACK again to exit", Toast.LENGTH_SHORT).show();

                    // The Handler is created on the main thread, so the reset also runs there
                    // after two seconds, on the same thread that reads the flag.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }

                break;
            case 1:
                super.onBackPressed();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are read; a cancelled story or search leaves the feed state
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Keeps only the low 16 bits of the request code, where the support library puts the
            // caller's own code when a fragment starts the activity; for example 0x10001 % 65536 =
            // 1, so such a result is handled like this activity's own RequestCode.ReadStory.
            switch (requestCode % (1 << 16)) {
                case RequestCode.ReadStory:
                    if(data != null) {
                        if (data.getExtras() != null) {
                            Boolean bookmark =  data.getBooleanExtra("bookmark", false);



                            // Sets the flag only when the reader bookmarked a story while the
                            // bookmark feed is selected, so the next feed tab selection keeps that
                            // feed instead of resetting to latest stories.
                            if(bookmark && selectedFeedIndex == FeedEvent.Bookmark) {
                                this.bookmarkFlag = true;
                            }

                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent ");
        // Intents without an action are ignored, including any data they carry.
        if (intent.getAction() != null) {
            // The notifications action takes precedence over any data URI on the same intent.
            if (intent.getAction().equals("co.obdedex.obdedex.NOTIFICATIONS")) {
                viewPager.setCurrentItem(TAB_INDEX_NOTIFICATIONS);
                eventBus.post(new NotificationListNeedsUpdateEvent());
            } else if (intent.getData() != null) {

                Uri uri = intent.getData();
                Log.d(TAG, "path Segments " + uri.getPathSegments().toString());

                // /bookmark /feed /feed/only-following /story/<storyId> /username
                if (uri.getPathSegments().size() >= 1 && uri.getHost().equals("obdedex.co")) {
                    Log.d(TAG, "handle Intent pathSegment 0 " + uri.getPathSegments().get(0));
                    if (uri.getPathSegments().get(0).equalsIgnoreCase("bookmark")) {

                        navigateToBookmark();

                    } else if (uri.getPathSegments().get(0).equalsIgnoreCase("feed")) {
                        // For example, /feed/only-following gives the segments feed and
                        // only-following, matched case-insensitively; /feed alone, or /feed
                        // followed by any other segment, opens latest stories.
                        if (uri.getPathSegments().size() >= 2 && uri.getPathSegments().get(1).equalsIgnoreCase("only-following")) {

                            navigateToOnlyFollowingFeed();

                        } else // /feed
                        {
                            navigateToAllStoriesFeed();
                        }

                    } else if (uri.getPathSegments().get(0).equalsIgnoreCase("story") && uri.getPathSegments().size() >= 2) {
                        // For /story/abc the storyId extra is abc; a /story link without an id
                        // does not take this branch.
                        Intent readStoryIntent = new Intent(MainActivity.this, ReadStoryActivity.class);
                        readStoryIntent.putExtra("storyId", uri.getPathSegments().get(1));
                        // Uses the same request code as search, so a bookmark returned from the
                        // story screen is handled by the same branch.
                        startActivityForResult(readStoryIntent, RequestCode.ReadStory);
                    } else {

                        Log.d(TAG, " handle Intent found user " + uri.getPathSegments().get(0));

                        // Any other first segment is taken as a username and opens that profile.
                        // For /ab the name is ab, while a one-character segment is dropped.
                        String userId = uri.getPathSegments().get(0);

                        if (userId.length() >= 2) { // userId will be at least 2 chars
                            Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                            profileIntent.putExtra("username", uri.getPathSegments().get(0));
                            startActivity(profileIntent);
                        }

                    }
                }
            }
        }
    }

    /**
     * Exposes the current feed choice, which is one of the FeedEvent constants or the initial 0.
     */
    public int getSelectedFeedIndex() {
        return selectedFeedIndex;
    }

    /**
     * The three navigate methods share one order. They set bookmarkFlag and selectedFeedIndex
     * first, so onPageSelected, when the tab change triggers it, keeps this feed instead of
     * resetting to latest stories. They then switch to the feed tab and post a FeedEvent whose
     * second argument is true.
     */
    private void navigateToBookmark() {
        this.bookmarkFlag = true;
        selectedFeedIndex = FeedEvent.Bookmark;
        toolbarTitle.setText(getString(R.string.bookmark));
        viewPager.setCurrentItem(ObdeDexPagerAdapter.TAB_FEED);
        eventBus.post(new FeedEvent(FeedEvent.Bookmark, true));
    }

    /**
     * Same steps as navigateToBookmark, for the following-only feed.
     */
    private void navigateToOnlyFollowingFeed() {
        this.bookmarkFlag = true;
        selectedFeedIndex = FeedEvent.OnlyFollowing;
        toolbarTitle.setText(getString(R.string.only_following));
        viewPager.setCurrentItem(ObdeDexPagerAdapter.TAB_FEED);
        eventBus.post(new FeedEvent(FeedEvent.OnlyFollowing, true));
    }

    /**
     * Same steps as navigateToBookmark, for the latest-stories feed.
     */
    private void navigateToAllStoriesFeed() {
        this.bookmarkFlag = true;
        selectedFeedIndex = FeedEvent.LatestStories;
        toolbarTitle.setText(getString(R.string.latest_stories));
        viewPager.setCurrentItem(ObdeDexPagerAdapter.TAB_FEED);
        eventBus.post(new FeedEvent(FeedEvent.LatestStories, true));
    }

    /**
     * Names the screen after the tab and sends a screen view for every position; an unknown
     * position keeps the screen name set before. A menu click event follows only for the staff
     * picks, for-you and feed tabs, so the notifications and profile tabs send the screen view
     * alone.
     */
    private void sendPageSelectAnalytics(int position) {

        switch (position) {
            case ObdeDexPagerAdapter.TAB_STAFF_PICKS:
                mTracker.setScreenName(getString(R.string.tracker_screen_staff_picks));
                break;
            case ObdeDexPagerAdapter.TAB_STORIES_FOR_YOU:
                mTracker.setScreenName(getString(R.string.tracker_screen_stories_for_you));
                break;
            case ObdeDexPagerAdapter.TAB_FEED:
                mTracker.setScreenName(getString(R.string.tracker_screen_feed));
                break;
            case ObdeDexPagerAdapter.TAB_NOTIFICATIONS:
                mTracker.setScreenName(getString(R.string.tracker_screen_notifications));
                break;
            case ObdeDexPagerAdapter.TAB_MY_PROFILE:
                mTracker.setScreenName(getString(R.string.tracker_screen_profile_tab));
                break;
            default:
                break;
        }

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(getString(R.string.tracker_event_category_menu));
        switch (position) {
            case ObdeDexPagerAdapter.TAB_STAFF_PICKS:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_staffpick));
                mTracker.send(eventBuilder.build());
                break;
            case ObdeDexPagerAdapter.TAB_STORIES_FOR_YOU:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_foryou));
                mTracker.send(eventBuilder.build());
                break;
            case ObdeDexPagerAdapter.TAB_FEED:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_latest));
                mTracker.send(eventBuilder.build());
                break;
            default:
                break;

        }

    }

    /**
     * Sends one menu event per feed choice; an index outside the four constants still sends the
     * event, without an action.
     */
    private void sendFeedSelectAnalytics(int position) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(getString(R.string.tracker_event_category_menu));
        switch (position) {
            case FeedEvent.LatestStories:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_latest));
                break;
            case FeedEvent.OnlyFollowing:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_following));
                break;
            case FeedEvent.MostPopular:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_popular));
                break;
            case FeedEvent.Bookmark:
                eventBuilder.setAction(getString(R.string.tracker_event_action_click_bookmark));
                break;
            default:
                break;
        }
        mTracker.send(eventBuilder.build());
    }

}
