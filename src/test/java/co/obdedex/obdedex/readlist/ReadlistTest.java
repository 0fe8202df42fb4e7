/*
 * Checks readlists, from MainActivity's readlists button through to ReadlistActivity: the list of
 * readlists, one readlist's stories, sharing its link, and paging, pull-to-refresh and retries
 * after failed loads. stories seeds one writer with n stories, and readlistsPage opens the
 * readlists page and waits for a row count. open clicks a row and builds the ReadlistActivity that
 * click asked for. Row counts include a header row, so a page of 20 items shows as 21.
 */
package co.obdedex.obdedex.readlist;

import static co.obdedex.obdedex.ScreenViews.clickText;
import static co.obdedex.obdedex.ScreenViews.list;
import static co.obdedex.obdedex.ScreenViews.pull;
import static co.obdedex.obdedex.ScreenViews.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.constants.ObdeDexConfig;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.readlist.ReadlistActivity;
import co.obdedex.obdedex.modules.readlist.ReadlistAdapter;
import co.obdedex.obdedex.modules.readlist.ReadlistDetailAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReadlistTest extends AppTestCase {

    /**
     * Set by stories; the author name shown on story rows.
     */
    private Store.Account writer;

    private String[] stories(int n) {
        // Each call creates a new writer account, so each test here calls it once.
        writer = store.createAccount("writer", "writer@mail.example", "secret1");
        String[] ids = new String[n];
        // Ids come back in creation order, ids[i] being "Tale i".
        for (int i = 0; i < n; i++) ids[i] = store.addStory(writer.getId(), "Tale " + i, "Text " + i, CategoryId.Idea).getId();
        return ids;
    }

    /** The staff-picks tab's second page, once it lists count rows (its header included). */
    private ListView readlistsPage(MainActivity main, int count) {
        main.findViewById(R.id.btn_readlists).performClick();
        // list gives null until the page exists, hence the null check before counting.
        idleUntil(() -> list(main, ReadlistAdapter.class) != null && list(main, ReadlistAdapter.class).getCount() == count);
        return list(main, ReadlistAdapter.class);
    }

    private ReadlistActivity open(MainActivity main, ListView readlists, int position) {
        // The row is built from the adapter so the click needs no laid-out list; the position
        // doubles as the item id.
        readlists.performItemClick(readlists.getAdapter().getView(position, null, readlists), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadlistActivity.class.getName(), intent.getComponent().getClassName());
        // The click only records the intent, so ReadlistActivity is built and set up from it here.
        return Robolectric.buildActivity(ReadlistActivity.class, intent).setup().get();
    }

    @Test
    public void readlistOpensWithItsStoriesAndShares() {
        String[] ids = stories(2);
        Store.Readlist summer = store.addReadlist("Summer", "Warm reads", ids);
        signIn("reader");

        MainActivity main = start(MainActivity.class);
        // 2 rows: the header and the one readlist, which sits at row 1.
        ListView readlists = readlistsPage(main, 2);
        assertEquals("Summer", rowText(readlists, 1, R.id.tv_readlist_title));
        assertEquals("Warm reads", rowText(readlists, 1, R.id.tv_readlist_description));

        ReadlistActivity activity = open(main, readlists, 1);
        ListView detail = list(activity, ReadlistDetailAdapter.class);
        // 3 rows: the readlist's header and its two stories.
        idleUntil(() -> detail.getCount() == 3);
        assertEquals("Summer", rowText(detail, 0, R.id.tv_readlist_title));
        assertEquals("Warm reads", rowText(detail, 0, R.id.tv_readlist_description));
        assertEquals(true, rowText(detail, 0, R.id.tv_readlist_info).endsWith("|  2 Stories"));
        // Stories follow the order of the ids given, so row 2 is ids[1], "Tale 1".
        assertEquals("Tale 1", rowText(detail, 2, R.id.txt_title));
        assertEquals("writer", rowText(detail, 2, R.id.txt__author_name));

        // A story tap opens it.
        detail.getAdapter().getView(2, null, detail).findViewById(R.id.story_container).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadStoryActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(ids[1], read.getStringExtra("storyId"));

        // Share and copy the readlist's link.
        String url = ObdeDexConfig.SHARED_READLIST_URL + summer.getId();
        activity.findViewById(R.id.btn_more).performClick();
        idle();
        clickText(activity, activity.getString(R.string.share_to));
        // Share starts a chooser wrapping an intent whose text is the readlist's link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btn_more).performClick();
        idle();
        // Copy puts the same link on the clipboard and confirms it by toast.
        clickText(activity, activity.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.story_link_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsPageOnScrollAndRefresh() {
        String[] ids = stories(25);
        // 24 plain readlists and then "Long", 25 in all; the assertions below find the newest
        // listed first.
        for (int i = 0; i < 24; i++) store.addReadlist("List " + i, "About " + i);
        store.addReadlist("Long", "Many stories", ids);
        signIn("reader");

        // Readlists: 20 a page; the next page comes near the end of the list.
        MainActivity main = start(MainActivity.class);
        // 21 rows: the header and the first 20 readlists.
        ListView readlists = readlistsPage(main, 21);
        readlists.setSelection(20);
        // Row 20 is the last; selecting it brings the other 5, 26 rows, with the oldest, "List 0",
        // last.
        idleUntil(() -> readlists.getCount() == 26);
        assertEquals("List 0", rowText(readlists, 25, R.id.tv_readlist_title));

        // Pulling the list down from its top reloads the first page only.
        store.addReadlist("Fresh", "Just made");
        // Scrolls up a screen at a time, at most 50 times, until the list can go no higher, since
        // the pull below starts from the top.
        for (int i = 0; i < 50 && readlists.canScrollVertically(-1); i++) {
            readlists.scrollListBy(-readlists.getHeight());
            idle();
        }
        pull((View) readlists.getParent());
        // 26 readlists exist now, but the reload keeps only the first page: 21 rows, with "Fresh"
        // first.
        idleUntil(() -> readlists.getCount() == 21);
        assertEquals("Fresh", rowText(readlists, 1, R.id.tv_readlist_title));

        // A readlist's stories page with the bare cursor its "next" holds.
        ReadlistActivity activity = open(main, readlists, 2);
        // Row 2 is now "Long", just below "Fresh".
        ListView detail = list(activity, ReadlistDetailAdapter.class);
        // 21 rows: the header and 20 of its 25 stories; selecting row 20 brings the last 5, ending
        // at "Tale 24".
        idleUntil(() -> detail.getCount() == 21);
        detail.setSelection(20);
        idleUntil(() -> detail.getCount() == 26);
        assertEquals("Tale 24", rowText(detail, 25, R.id.txt_title));
    }

    @Test
    public void failedLoadsStopTheSpinnerAndPagingGoesOn() {
        String[] ids = stories(25);
        for (int i = 0; i < 24; i++) store.addReadlist("List " + i, "About " + i);
        Store.Readlist longList = store.addReadlist("Long", "Many stories", ids);
        signIn("reader");

        // The first loads (on create and on resume) fail: the spinner stops.
        backend.failNext("/readlists");
        backend.failNext("/readlists");
        // The two failures above cover the load on create and the one on resume, so the spinner
        // must stop with only the header row left.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_readlists).performClick();
        idleUntil(() -> list(main, ReadlistAdapter.class) != null);
        ListView readlists = list(main, ReadlistAdapter.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) readlists.getParent();
        idleUntil(() -> !swipe.isRefreshing());
        assertEquals(1, readlists.getCount());

        // So does a pull whose load fails; the next pull loads.
        backend.failNext("/readlists");
        // The spinner shows while the pull's load runs and must stop when it fails; the next pull
        // loads 21 rows.
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        idleUntil(() -> !swipe.isRefreshing());
        pull(swipe);
        idleUntil(() -> readlists.getCount() == 21);

        // A next page that fails once is asked for again.
        backend.failNext("/readlists?");
        // The next page fails once; leaving row 20 for row 10 and coming back asks for it again,
        // and the count reaches 26.
        readlists.setSelection(20);
        idle();
        readlists.setSelection(10);
        idle();
        readlists.setSelection(20);
        idleUntil(() -> readlists.getCount() == 26);

        // The same in a readlist's stories, and after leaving and coming back paging goes on.
        readlists.setSelection(0);
        idle();
        // Row 1 is "Long", the newest readlist.
        readlists.performItemClick(readlists.getAdapter().getView(1, null, readlists), 1, 1);
        ActivityController<ReadlistActivity> controller = Robolectric.buildActivity(ReadlistActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView detail = list(controller.get(), ReadlistDetailAdapter.class);
        idleUntil(() -> detail.getCount() == 21);
        backend.failNext("/readlists/" + longList.getId() + "?");
        detail.setSelection(20);
        idle();
        detail.setSelection(10);
        idle();
        detail.setSelection(20);
        idleUntil(() -> detail.getCount() == 26);
        // Stopping and restarting reloads the first page, 26 rows back to 21, and paging must
        // still work afterwards.
        controller.pause().stop().restart().resume();
        idleUntil(() -> detail.getCount() == 21);
        detail.setSelection(20);
        idleUntil(() -> detail.getCount() == 26);
        assertEquals("Tale 24", rowText(detail, 25, R.id.txt_title));
    }
}
