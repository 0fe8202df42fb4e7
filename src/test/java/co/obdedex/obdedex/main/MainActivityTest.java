/*
 * Exercises the main screen's five tabs, feeds, notifications, profile menu, deep links and back
 * handling with Robolectric, against the store and HTTP backend from AppTestCase. Tests seed the
 * store and use as to make other users act over HTTP with their own session cookies. They then
 * start MainActivity and reach each tab's list through the pager fragment tags, sometimes nested
 * in a tab's child fragment manager. Row counts are read from the adapters, and the counts checked
 * include one row after the items, with staff picks also having a header. Failures are injected
 * with backend.failNext, and holding the store's monitor delays backend answers so a late response
 * can be arranged.
 */
package co.obdedex.obdedex.main;

import static co.obdedex.obdedex.ScreenViews.pull;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.modules.conversation.InboxFragment;
import co.obdedex.obdedex.modules.login.LoginActivity;
import co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.modules.profile.PhilosophyFragment;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.ProfileFragment;
import co.obdedex.obdedex.modules.profile.SettingsFragment;
import co.obdedex.obdedex.modules.profile.WebviewFragment;
import co.obdedex.obdedex.modules.search.SearchActivity;
import co.obdedex.obdedex.modules.writer.CreateStoryActivity;
import co.obdedex.obdedex.modules.readlist.ReadlistActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /** A request to the backend as another user's phone would send it. */
    private int as(Store.Account account, String method, String path) throws Exception {
        // Opens a plain HTTP request to the backend's API URL, with a fresh session for the
        // account as its cookie, and returns only the status code.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.apiUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "session=" + store.openSession(account));
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    private static void tap(View v) {
        // Down and up are sent at (1,1) 50 ms apart, so the tab's own touch handling sees a tap
        // rather than a listener being called directly.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static View tab(MainActivity a, int i) {
        return ((ObdeDexSlidingTabLayout) a.findViewById(R.id.tabs)).getTabViews()[i];
    }

    /**
     * The manager passed in decides whether a top-level tab or a page nested inside a tab is found
     * under the same pager id.
     */
    private static Fragment page(android.support.v4.app.FragmentManager fm, int pagerId, int i) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + i);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.list_view);
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The screen the activity started last, and its intent. */
    private static Intent next(MainActivity a, Class<?> expected) {
        // Unlike the login tests' next, this one does not wait, so the start must already have
        // happened. A missing intent fails on getComponent of null.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String rowTitle(ListView list, int pos) {
        // Builds a fresh row from the adapter with no view to recycle, so the title comes from the
        // data at that position whether or not the row is on screen.
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void showsFiveTabsLoadsMeAndTheBadge() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // The reader follows writer over HTTP, so writer's new story becomes the reader's one
        // story notification.
        assertEquals(200, as(me, "POST", "users/writer/follow"));
        store.addStory(writer.getId(), "New tale", "<p>text</p>", CategoryId.Idea);
        MainActivity activity = start(MainActivity.class);
        TextView badge = activity.findViewById(R.id.num_notifications);
        // A story notification only (no activity ones) still shows the badge: it follows the total.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE && prefs().getInt("followingsCount", 0) == 1);
        assertEquals("1", badge.getText().toString());
        // followingsCount reaching 1 and relation self show that the reader's own profile was
        // loaded into preferences.
        assertEquals("self", prefs().getString("relation", null));
        String[] titles = activity.getResources().getStringArray(R.array.tab_titles);
        assertEquals(5, ((ObdeDexSlidingTabLayout) activity.findViewById(R.id.tabs)).getTabViews().length);
        assertEquals("Staff picks", title(activity));
        // Tabs are visited out of order and end back on 0. Each tap must move the pager and
        // retitle the toolbar with the tab's content description.
        for (int i : new int[]{1, 3, 4, 0}) {
            assertEquals(titles[i], tab(activity, i).getContentDescription());
            tap(tab(activity, i));
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(titles[i], title(activity));
        }
    }

    @Test
    public void staffPicksShowPickedStoriesAndReadlists() throws Exception {
        signIn("reader");
        // Listing editor as a backend admin is what lets its staffPick request below return 200.
        System.setProperty("obdedex.backend.admins", "editor");
        Store.Account editor = store.createAccount("editor", "editor@mail.example", "secret1");
        String picked = store.addStory(editor.getId(), "Picked one", "<p>text</p>", CategoryId.Idea).getId();
        store.addStory(editor.getId(), "Not picked", "<p>text</p>", CategoryId.Idea);
        assertEquals(200, as(editor, "POST", "stories/" + picked + "/staffPick"));
        store.addReadlist("Summer reads", "Warm ones", picked);
        MainActivity activity = start(MainActivity.class);
        Fragment highlight = page(activity.getSupportFragmentManager(), R.id.view_pager, 0);
        // The highlight tab holds its own pager, and its first child page is the staff picks list.
        ListView stories = list(page(highlight.getChildFragmentManager(), R.id.view_pager, 0));
        idleUntil(() -> stories.getAdapter().getCount() == 3); // header, one story, loading row
        assertEquals("Picked one", rowTitle(stories, 1));
        // Row 1 is the picked story after the header, and clicking it must start ReadStoryActivity
        // with that story's id.
        stories.performItemClick(null, 1, 1);
        assertEquals(picked, next(activity, ReadStoryActivity.class).getStringExtra("storyId"));

        // The readlists button moves the inner pager to its second page, where row 1 is the
        // readlist added above.
        highlight.getView().findViewById(R.id.btn_readlists).performClick();
        ListView readlists = list(page(highlight.getChildFragmentManager(), R.id.view_pager, 1));
        idleUntil(() -> readlists.getAdapter().getCount() >= 2);
        readlists.performItemClick(null, 1, 1);
        next(activity, ReadlistActivity.class);
    }

    @Test
    public void storiesForYouPageOnScrollAndSkip() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // 25 stories give a 21-row first page, and selecting row 19 loads the rest, giving 26.
        for (int i = 0; i < 25; i++) store.addStory(writer.getId(), "Story " + i, "<p>text</p>", CategoryId.Idea);
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 1));
        ListView list = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 1));
        idleUntil(() -> list.getAdapter().getCount() == 21);
        list.setSelection(19);
        idleUntil(() -> list.getAdapter().getCount() == 26);

        list.setSelection(0);
        idle();
        String first = rowTitle(list, 0);
        View card = list.getChildAt(0);
        assertEquals(first, ((TextView) card.findViewById(R.id.txt_title)).getText().toString());
        // Skipping the top card removes it (26 rows to 25), puts another story first and records
        // the skip in the store for that story.
        card.findViewById(R.id.skip_button).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 25);
        assertNotEquals(first, rowTitle(list, 0));
        String id = store.storiesOf(writer.getId()).stream().filter(s -> s.getTitle().equals(first)).findFirst().get().getId();
        idleUntil(() -> store.isSkipped(me.getId(), id));
    }

    @Test
    public void feedChooserRefreshAndPaging() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account friend = store.createAccount("friend", "friend@mail.example", "secret1");
        Store.Account other = store.createAccount("other", "other@mail.example", "secret1");
        assertEquals(200, as(me, "POST", "users/friend/follow"));
        String friends = store.addStory(friend.getId(), "Friend story", "<p>text</p>", CategoryId.Idea).getId();
        String liked = store.addStory(other.getId(), "Liked one", "<p>text</p>", CategoryId.Idea).getId();
        // There are 22 stories in all: the friend's, the liked one and 20 by other, the newest
        // being Other 19, which leads the latest feed.
        for (int i = 0; i < 20; i++) store.addStory(other.getId(), "Other " + i, "<p>text</p>", CategoryId.Idea);
        assertEquals(200, as(friend, "POST", "stories/" + liked + "/like"));
        assertEquals(200, as(me, "POST", "stories/" + friends + "/bookmark"));
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 2));
        assertEquals("Latest stories", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_down).getVisibility());
        ListView list = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 2));
        idleUntil(() -> list.getAdapter().getCount() == 21);
        assertEquals("Other 19", rowTitle(list, 0));
        list.setSelection(19);
        // 21 rows for the first page, then 23 once the last two of the 22 stories arrive.
        idleUntil(() -> list.getAdapter().getCount() == 23);

        // Each pair is a chooser entry and the story expected first. Only the friend is followed,
        // only the friend liked Liked one, and the only bookmark is the friend's story.
        String[][] choices = {{"Only following", "Friend story"}, {"Most popular", "Liked one"}, {"Bookmarks", "Friend story"}};
        for (int c = 0; c < choices.length; c++) {
            // Even passes open the chooser from the title and odd passes from the arrow, so both
            // openers are covered.
            activity.findViewById(c % 2 == 0 ? R.id.toolbar_title : R.id.icon_down).performClick();
            idle();
            ListView menu = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.list_view);
            assertEquals(4, menu.getAdapter().getCount());
            // The chooser has four entries with latest at 0, so entry c+1 picks the next feed.
            // Choosing must also close the chooser fragment.
            menu.getAdapter().getView(c + 1, null, menu).findViewById(R.id.txt_header).performClick();
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            assertEquals(choices[c][0], title(activity));
            String first = choices[c][1];
            idleUntil(() -> list.getAdapter().getCount() > 1 && rowTitle(list, 0).equals(first));
            if (c == 1) {
                // The card's date and recommend count stand apart.
                View date = list.getChildAt(0).findViewById(R.id.txt_publish_time);
                int[] at = new int[2], count = new int[2];
                date.getLocationOnScreen(at);
                list.getChildAt(0).findViewById(R.id.txt_recommended).getLocationOnScreen(count);
                // The date's right edge must lie left of the count's left edge, so the two texts
                // do not overlap.
                assertTrue(at[0] + date.getWidth() < count[0]);
            }
        }
        // The bookmarks feed ends with its one story plus the extra row.
        assertEquals(2, list.getAdapter().getCount());

        // Pull to refresh shows a bookmark made elsewhere
        assertEquals(200, as(me, "POST", "stories/" + liked + "/bookmark"));
        // The bookmark made over HTTP reaches the app only through the pull. After it, the newer
        // bookmark comes first and the list holds three rows.
        View swipe = page(activity.getSupportFragmentManager(), R.id.view_pager, 2).getView().findViewById(R.id.swipe_container);
        pull(swipe);
        idleUntil(() -> list.getAdapter().getCount() == 3 && rowTitle(list, 0).equals("Liked one"));

        // Bookmarks chosen from my profile: the feed tab keeps them, then the flag is cleared
        // (BookmarkFlagEvent) so a later visit starts from the latest stories again.
        tap(tab(activity, 4));
        // Profile menu row 1 shows bookmarks in the feed tab. Leaving for tab 0 and returning to
        // tab 2 must reset the feed to latest stories and its 21-row first page.
        list(page(activity.getSupportFragmentManager(), R.id.view_pager, 4)).performItemClick(null, 1, 1);
        idle();
        assertEquals("Bookmarks", title(activity));
        tap(tab(activity, 0));
        tap(tab(activity, 2));
        assertEquals("Latest stories", title(activity));
        idleUntil(() -> list.getAdapter().getCount() == 21);
    }

    @Test
    public void notificationsListClearAndOpen() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account fan = store.createAccount("fan", "fan@mail.example", "secret1");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        assertEquals(200, as(fan, "POST", "users/reader/follow"));
        assertEquals(200, as(me, "POST", "users/writer/follow"));
        String story = store.addStory(writer.getId(), "New tale", "<p>text</p>", CategoryId.Idea).getId();
        MainActivity activity = start(MainActivity.class);
        TextView badge = activity.findViewById(R.id.num_notifications);
        // The badge counts two notifications: the fan's follow of the reader and writer's new
        // story.
        idleUntil(() -> "2".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

        tap(tab(activity, 3));
        // Opening the notifications tab marks everything read in the store and hides the badge as
        // INVISIBLE, not GONE.
        idleUntil(() -> store.unreadCount(me.getId(), null) == 0 && badge.getVisibility() == View.INVISIBLE);
        Fragment notifications = page(activity.getSupportFragmentManager(), R.id.view_pager, 3);
        // The notifications tab nests a second pager. Page 0 lists activity notifications and page
        // 1 lists story notifications, each with one item plus the extra row.
        ListView activityList = list(page(notifications.getChildFragmentManager(), R.id.notification_pager, 0));
        ListView storyList = list(page(notifications.getChildFragmentManager(), R.id.notification_pager, 1));
        idleUntil(() -> activityList.getAdapter().getCount() == 2 && storyList.getAdapter().getCount() == 2);
        assertTrue(text(activityList, 0).contains("fan"));
        assertTrue(text(storyList, 0).contains("New tale"));
        // The follow notification opens the fan's profile by user id, and the story notification
        // opens the story by id.
        activityList.performItemClick(null, 0, 0);
        assertEquals(fan.getId(), next(activity, ProfileActivity.class).getStringExtra("userId"));
        storyList.performItemClick(null, 0, 0);
        assertEquals(story, next(activity, ReadStoryActivity.class).getStringExtra("storyId"));
    }

    private static String text(ListView list, int pos) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.notification_text)).getText().toString();
    }

    @Test
    public void myProfileMenuOpensItsScreens() throws Exception {
        signIn("reader");
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 4));
        ListView menu = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 4));
        // With no Facebook friends, SuggestedFbFriendsFragment hands on to suggested writers.
        Class<?>[] screens = {ProfileFragment.class, null, InboxFragment.class, null, SettingsFragment.class,
                SuggestedWriterFragment.class, SuggestedWriterFragment.class, PhilosophyFragment.class, WebviewFragment.class};
        // Each menu row either opens a fragment in the container, which back closes, or, where the
        // entry is null, switches tabs. Row 1 goes to the bookmarks feed on page 2 and row 3 to
        // notifications on page 3, and the profile tab is tapped again before the next row.
        for (int row = 0; row < screens.length; row++) {
            menu.performItemClick(null, row, row);
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            if (screens[row] != null) {
                assertEquals(screens[row], shown.getClass());
                activity.onBackPressed();
                idle();
            } else {
                assertNull(shown);
                assertEquals(row == 1 ? 2 : 3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
                assertEquals(row == 1 ? "Bookmarks" : "Notifications", title(activity));
                tap(tab(activity, 4));
            }
        }
        // Row 9, one past the array, signs out: the activity finishes and the login screen starts.
        menu.performItemClick(null, 9, 9);
        idleUntil(() -> activity.isFinishing());
        next(activity, LoginActivity.class);
    }

    @Test
    public void searchWriteAndScrollToTop() throws Exception {
        Store.Account me = signIn("reader");
        for (int i = 0; i < 15; i++)
            assertEquals(200, as(store.createAccount("fan" + i, "fan" + i + "@mail.example", "secret1"), "POST", "users/reader/follow"));
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.btn_search).performClick();
        next(activity, SearchActivity.class);
        activity.findViewById(R.id.btn_create_story).performClick();
        next(activity, CreateStoryActivity.class);

        tap(tab(activity, 3));
        Fragment notifications = page(activity.getSupportFragmentManager(), R.id.view_pager, 3);
        ListView list = list(page(notifications.getChildFragmentManager(), R.id.notification_pager, 0));
        // 15 follows of the reader give 15 activity notifications plus the extra row.
        idleUntil(() -> list.getAdapter().getCount() == 16);
        list.setSelection(12);
        idleUntil(() -> list.getFirstVisiblePosition() > 0);
        // Tapping the tab already shown scrolls its list back to the top. Each check advances the
        // clock by 100 ms so a timed scroll can finish.
        tap(tab(activity, 3));
        idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return list.getFirstVisiblePosition() == 0; });
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void deepLinksAndTheNotificationsAction() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        Store.Account other = store.createAccount("other", "other@mail.example", "secret1");
        assertEquals(200, as(me, "POST", "users/writer/follow"));
        String marked = store.addStory(writer.getId(), "Marked", "<p>text</p>", CategoryId.Idea).getId();
        for (int i = 0; i < 10; i++) store.addStory(other.getId(), "Unfollowed " + i, "<p>text</p>", CategoryId.Idea);
        assertEquals(200, as(me, "POST", "stories/" + marked + "/bookmark"));
        // The bookmark deep link at launch opens the feed tab on Bookmarks, showing the one
        // bookmarked story and the extra row.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("https://obdedex.co/bookmark")).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ListView feed = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 2));
        idleUntil(() -> feed.getAdapter().getCount() == 2);
        idle(); // no latest stories come after the bookmarks
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Bookmarks", title(activity));
        assertEquals("Marked", rowTitle(feed, 0));
        assertEquals(2, feed.getAdapter().getCount());

        // Later links arrive through newIntent on the running activity. /feed switches to latest:
        // 10 unfollowed stories, Marked and the extra row make 12.
        controller.newIntent(link("https://obdedex.co/feed"));
        idleUntil(() -> feed.getAdapter().getCount() == 12);
        assertEquals("Latest stories", title(activity));
        // The only-following link narrows the feed to Marked, writer's story.
        controller.newIntent(link("https://obdedex.co/feed/only-following"));
        idleUntil(() -> feed.getAdapter().getCount() == 2 && rowTitle(feed, 0).equals("Marked"));
        assertEquals("Only following", title(activity));

        // A story link opens the story by id, and a bare name opens that writer's profile by
        // username. /w starts nothing.
        controller.newIntent(link("https://obdedex.co/story/" + marked));
        assertEquals(marked, next(activity, ReadStoryActivity.class).getStringExtra("storyId"));
        controller.newIntent(link("https://obdedex.co/writer"));
        assertEquals("writer", next(activity, ProfileActivity.class).getStringExtra("username"));
        controller.newIntent(link("https://obdedex.co/w"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The one unread notification is writer's story. The notifications action moves the pager
        // to page 3, and that visit marks it read.
        assertEquals(1, store.unreadCount(me.getId(), null));
        controller.newIntent(new Intent("co.obdedex.obdedex.NOTIFICATIONS"));
        assertEquals(3, pager.getCurrentItem());
        idleUntil(() -> store.unreadCount(me.getId(), null) == 0);
    }

    @Test
    public void backClosesTheChooserThenAsksTwice() throws Exception {
        signIn("reader");
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 2));
        activity.findViewById(R.id.toolbar_title).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OptionMenusFragment);
        // Back first closes the chooser fragment, without the exit toast.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(0, ShadowToast.shownToastCount());

        // The first back on the main screen only warns. After 2.1 s the warning has lapsed, so the
        // next back warns again (toast count 2), and only a back right after that finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Please press BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationsRecoverFromAFailedPageOrRefresh() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        assertEquals(200, as(me, "POST", "users/writer/follow"));
        // 25 stories by a followed writer and 25 follows of the reader give 25 notifications of
        // each type: 21 rows on the first page and 26 once the rest load.
        for (int i = 0; i < 25; i++) {
            store.addStory(writer.getId(), "Tale " + i, "<p>text</p>", CategoryId.Idea);
            assertEquals(200, as(store.createAccount("fan" + i, "fan" + i + "@mail.example", "secret1"), "POST", "users/reader/follow"));
        }
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 3));
        Fragment notifications = page(activity.getSupportFragmentManager(), R.id.view_pager, 3);
        String[] types = {"activity", "story"};
        for (int p = 0; p < types.length; p++) {
            ((ViewPager) notifications.getView().findViewById(R.id.notification_pager)).setCurrentItem(p);
            idle();
            Fragment tab = page(notifications.getChildFragmentManager(), R.id.notification_pager, p);
            ListView list = list(tab);
            idleUntil(() -> list.getAdapter().getCount() == 21);

            // A next page that fails is asked for again as the list scrolls on.
            backend.failNext("offset=20");
            // The first offset-20 request fails. Re-selecting near the end on each check asks
            // again until the page arrives.
            idleUntil(() -> {
                list.setSelection(list.getAdapter().getCount() - 2);
                return list.getAdapter().getCount() == 26;
            });

            // A refresh that fails stops spinning, and the list can be pulled again.
            android.support.v4.widget.SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipe_container);
            list.setSelection(0);
            // The list must sit at the very top before a pull can start a refresh.
            idleUntil(() -> list.getFirstVisiblePosition() == 0 && !list.canScrollVertically(-1));
            // The first pull fails and the second succeeds. Both must stop the spinner, and the
            // list keeps its 21-row first page.
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 0) backend.failNext("type=" + types[p]);
                pull(swipe);
                assertTrue(swipe.isRefreshing());
                idleUntil(() -> !swipe.isRefreshing());
            }
            assertEquals(21, list.getAdapter().getCount());
        }
    }

    @Test
    public void feedRecoversFromAFailedRefreshOrPageAndARotation() throws Exception {
        signIn("reader");
        Store.Account other = store.createAccount("other", "other@mail.example", "secret1");
        // 45 stories give a 21-row first page and 41 rows after the second.
        for (int i = 0; i < 45; i++) store.addStory(other.getId(), "Other " + i, "<p>text</p>", CategoryId.Idea);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(tab(controller.get(), 2));
        Fragment feed = page(controller.get().getSupportFragmentManager(), R.id.view_pager, 2);
        ListView list = list(feed);
        idleUntil(() -> list.getAdapter().getCount() == 21);

        // A page that fails is asked for again on the next scroll.
        backend.failNext("offset=20");
        // Row 19 asks for offset 20, which fails. Moving to row 18 scrolls again and asks a second
        // time, which succeeds.
        list.setSelection(19);
        idle();
        list.setSelection(18);
        idleUntil(() -> list.getAdapter().getCount() == 41);

        // Turned while a page loads: the new screen pages on.
        synchronized (store) { // the backend answers only after the turn
            // Row 39 asks for the third page, and the activity is recreated before the answer can
            // be delivered.
            list.setSelection(39);
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
        }
        ListView turned = list(page(controller.get().getSupportFragmentManager(), R.id.view_pager, 2));
        turned.setSelection(0); // at the restored position the first page would page on by itself
        // The recreated list starts again from the first page and must still page on, to 41.
        idleUntil(() -> turned.getAdapter().getCount() == 21);
        turned.setSelection(19);
        idleUntil(() -> turned.getAdapter().getCount() == 41);

        // A refresh that fails stops its spinner.
        Fragment turnedFeed = page(controller.get().getSupportFragmentManager(), R.id.view_pager, 2);
        android.support.v4.widget.SwipeRefreshLayout swipe = turnedFeed.getView().findViewById(R.id.swipe_container);
        turned.setSelection(0);
        // The wait makes sure no earlier refresh is still spinning and the list is at the top
        // before the failing pull.
        idleUntil(() -> !swipe.isRefreshing() && turned.getFirstVisiblePosition() == 0);
        backend.failNext("type=latest");
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        idleUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void staffPicksAndStoriesForYouRecoverFromFailedLoads() throws Exception {
        signIn("reader");
        System.setProperty("obdedex.backend.admins", "editor");
        Store.Account editor = store.createAccount("editor", "editor@mail.example", "secret1");
        for (int i = 0; i < 25; i++) store.addStory(editor.getId(), "Story " + i, "<p>text</p>", CategoryId.Idea);
        String picked = store.addStory(editor.getId(), "Picked one", "<p>text</p>", CategoryId.Idea).getId();
        assertEquals(200, as(editor, "POST", "stories/" + picked + "/staffPick"));

        // Staff picks load on creation and again on resume: both fail, then a refresh fails.
        backend.failNext("type=staffpicks");
        // Both staff picks loads at start fail, and the spinner must end stopped. A pulled refresh
        // also fails, and the pull after that shows the header, the picked story and the extra
        // row.
        backend.failNext("type=staffpicks");
        MainActivity activity = start(MainActivity.class);
        Fragment highlight = page(activity.getSupportFragmentManager(), R.id.view_pager, 0);
        Fragment picks = page(highlight.getChildFragmentManager(), R.id.view_pager, 0);
        android.support.v4.widget.SwipeRefreshLayout picksSwipe = picks.getView().findViewById(R.id.swipe_container);
        idleUntil(() -> !picksSwipe.isRefreshing());
        backend.failNext("type=staffpicks");
        pull(picksSwipe);
        assertTrue(picksSwipe.isRefreshing());
        idleUntil(() -> !picksSwipe.isRefreshing());
        pull(picksSwipe);
        idleUntil(() -> list(picks).getAdapter().getCount() == 3 && rowTitle(list(picks), 1).equals("Picked one"));

        // Stories for you: a failed refresh stops its spinner, a failed page is asked for again.
        tap(tab(activity, 1));
        Fragment forYou = page(activity.getSupportFragmentManager(), R.id.view_pager, 1);
        ListView list = list(forYou);
        idleUntil(() -> list.getAdapter().getCount() == 21);
        android.support.v4.widget.SwipeRefreshLayout swipe = forYou.getView().findViewById(R.id.swipe_container);
        idleUntil(() -> !swipe.isRefreshing());
        // A failing recommended refresh must stop its spinner.
        backend.failNext("type=recommended");
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        idleUntil(() -> !swipe.isRefreshing());
        // Only the next offset-20 request fails, so scrolling to 18 after 19 asks again and the
        // list grows past 21.
        backend.failNext("offset=20");
        list.setSelection(19);
        idle();
        list.setSelection(18);
        idleUntil(() -> list.getAdapter().getCount() > 21);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // room for two cards
    public void twoQuickSkipsTakeOutTheirOwnStories() throws Exception {
        signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        for (int i = 0; i < 5; i++) store.addStory(writer.getId(), "Story " + i, "<p>text</p>", CategoryId.Idea);
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 1));
        ListView list = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 1));
        // 5 stories plus one extra row make 6. The tall screen fits two cards at once.
        idleUntil(() -> list.getAdapter().getCount() == 6 && list.getChildCount() >= 2);
        String third = rowTitle(list, 2);
        // Both skips are pressed before anything idles, so each must remove its own story rather
        // than whatever fills its position after the first removal. 6 rows become 4, and the third
        // story moves to the top.
        list.getChildAt(0).findViewById(R.id.skip_button).performClick();
        list.getChildAt(1).findViewById(R.id.skip_button).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(third, rowTitle(list, 0));
    }

    /** Chooses a feed from the chooser that the feed tab's title opens: 0 latest ... 3 bookmarks. */
    private static void chooseFeed(MainActivity activity, int index) {
        activity.findViewById(R.id.toolbar_title).performClick();
        idle();
        ListView menu = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.list_view);
        menu.getAdapter().getView(index, null, menu).findViewById(R.id.txt_header).performClick();
        idle();
    }

    @Test
    public void aLateAnswerForAnotherFeedIsDropped() throws Exception {
        signIn("reader");
        Store.Account other = store.createAccount("other", "other@mail.example", "secret1");
        for (int i = 0; i < 25; i++) store.addStory(other.getId(), "Other " + i, "<p>text</p>", CategoryId.Idea);
        MainActivity activity = start(MainActivity.class);
        tap(tab(activity, 2));
        ListView list = list(page(activity.getSupportFragmentManager(), R.id.view_pager, 2));
        // 25 stories give a 21-row first page of the latest feed.
        idleUntil(() -> list.getAdapter().getCount() == 21);

        // The latest feed's next page answers after the popular feed (which fails) was chosen.
        synchronized (store) { // the backend answers only what needs no store
            // Row 19 asks for the latest feed's second page, which cannot be answered while the
            // store is held, while the popular request fails at once.
            list.setSelection(19);
            shadowOf(Looper.getMainLooper()).idle();
            backend.failNext("type=popular");
            chooseFeed(activity, 2);
        }
        idle();
        assertEquals("Most popular", title(activity));
        // A single row means neither the failed popular load nor the late latest page put any
        // stories into the list.
        assertEquals(1, list.getAdapter().getCount());

        // The latest feed's first page answers after the following feed (which fails) was chosen.
        synchronized (store) {
            // Choosing latest starts its first page, held back as before, and then only-following
            // is chosen and fails.
            chooseFeed(activity, 0);
            backend.failNext("following=true");
            chooseFeed(activity, 1);
        }
        idle();
        assertEquals("Only following", title(activity));
        // The late first page of the latest feed must be dropped as well, leaving only one row.
        assertEquals(1, list.getAdapter().getCount());
    }
}
