/*
 * Tests search from MainActivity's search button. A typed keyword fills a story page and a writer
 * page in SearchActivity's pager; rows open stories or profiles, and results travel back through
 * activity results. stories signs in a reader and seeds a writer with two stories plus a second
 * writer with none; page finds a pager page by its list's adapter class; type sets the search box
 * and settles. Further tests cover an empty query, no match, hashtag lists, failed requests asked
 * again, and paging after the screen is recreated.
 */
package co.obdedex.obdedex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.search.SearchActivity;
import co.obdedex.obdedex.modules.search.UserAdapter;
import co.obdedex.obdedex.modules.story.list.StoryAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.story.StoryTestCase;

import com.wefika.flowlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SearchTest extends StoryTestCase {

    private Store.Account writer;

    private void stories() {
        signIn("reader");
        // seafarer matches "sea" and hiker does not, so a search for "sea" lists one writer.
        writer = store.createAccount("seafarer", "seafarer@mail.example", "secret1");
        store.createAccount("hiker", "hiker@mail.example", "secret1");
        store.addStory(writer.getId(), "Sea song", "Waves", "emotion");
        store.addStory(writer.getId(), "Mountain", "Rocks", "idea");
    }

    /** The page of the search pager whose list has that kind of adapter. */
    private static ListView page(SearchActivity search, Class<?> adapterClass) {
        ViewPager pager = (ViewPager) search.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.list_view);
            if (adapterClass.isInstance(list.getAdapter())) return list;
        }
        // Fails the test when no page has a list with that adapter type.
        throw new AssertionError("no page with " + adapterClass.getSimpleName());
    }

    private static void type(SearchActivity search, String keyword) {
        ((TextView) search.findViewById(R.id.searchbox)).setText(keyword);
        settle();
    }

    private static IntentForResult tapSearch(MainActivity main) {
        main.findViewById(R.id.btn_search).performClick();
        IntentForResult toSearch = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        // Search is started for a result with request code 1, through which the bookmark test
        // returns.
        assertEquals(1, toSearch.requestCode);
        return toSearch;
    }

    @Test
    public void searchFindsStoriesAndWritersAndOpensThem() {
        stories();
        SearchActivity search = start(SearchActivity.class, tapSearch(start(MainActivity.class)).intent);
        type(search, "sea");

        ListView found = page(search, StoryAdapter.class);
        // Only "Sea song" matches; the story page counts one row more than its matching stories,
        // as the paging counts below also show.
        idleUntil(() -> found.getAdapter().getCount() == 2);
        assertEquals("Sea song", text(row(found, 0), R.id.txt_title));
        ListView writers = page(search, UserAdapter.class);
        idleUntil(() -> writers.getAdapter().getCount() == 1);
        assertEquals("seafarer", text(row(writers, 0), R.id.txt_search_user_username));

        found.performItemClick(row(found, 0), 0, 0);
        IntentForResult read = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(ReadStoryActivity.class.getName(), read.intent.getComponent().getClassName());
        // The tapped row is the writer's story at index 1 of storiesOf, and its reader is started
        // for a result.
        assertEquals(store.storiesOf(writer.getId()).get(1).getId(), read.intent.getStringExtra("storyId"));
        // Only the low 16 bits are compared, whatever the upper bits carry.
        assertEquals(1, read.requestCode & 0xffff);

        writers.performItemClick(row(writers, 0), 0, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(writer.getId(), profile.getStringExtra("userId"));
    }

    @Test
    public void bookmarkMadeFromAFoundStoryGoesBackToMain() {
        stories();
        MainActivity main = start(MainActivity.class);
        ViewPager tabs = (ViewPager) main.findViewById(R.id.view_pager);
        // Tab 2 is the feed tab; tapping its title opens the feed choices, and row 3 picks the
        // bookmark feed, which the title then names.
        tabs.setCurrentItem(2);
        settle();
        main.findViewById(R.id.toolbar_title).performClick();
        settle();
        ListView feeds = (ListView) top(main).getView().findViewById(R.id.list_view);
        row(feeds, 3).findViewById(R.id.txt_header).performClick();
        settle();
        assertEquals(main.getString(R.string.bookmark), text(main.getWindow().getDecorView(), R.id.toolbar_title));

        IntentForResult toSearch = tapSearch(main);
        SearchActivity search = start(SearchActivity.class, toSearch.intent);
        type(search, "sea");
        ListView found = page(search, StoryAdapter.class);
        idleUntil(() -> found.getAdapter().getCount() == 2);
        found.performItemClick(row(found, 0), 0, 0);
        IntentForResult toRead = shadowOf(search).getNextStartedActivityForResult();
        ReadStoryActivity read = open(toRead.intent);
        read.findViewById(R.id.btn_bookmark).performClick();
        idleUntil(() -> store.isBookmarked(store.findUserByUsername("reader").getId(),
                toRead.intent.getStringExtra("storyId")));
        settle();
        read.onBackPressed();
        // Robolectric does not hand results between activities, so each result is passed back
        // here: reader to search, then search to main.
        shadowOf(search).receiveResult(toRead.intent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        search.onBackPressed();
        assertTrue(search.isFinishing());
        // Closing search must return the bookmark flag, since a bookmark was made during it.
        assertTrue(shadowOf(search).getResultIntent().getBooleanExtra("bookmark", false));
        shadowOf(main).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // back on the feed tab, the bookmark feed stays chosen
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(2);
        settle();
        assertEquals(main.getString(R.string.bookmark), text(main.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void emptyQuerySearchesNothingAndNoMatchShowsAnEmptyList() {
        stories();
        SearchActivity search = start(SearchActivity.class);
        ListView found = page(search, StoryAdapter.class);
        ListView writers = page(search, UserAdapter.class);

        type(search, "");
        idle();
        // An empty keyword leaves both pages as they started: one row on the story page, none on
        // the writer page.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(0, writers.getAdapter().getCount());

        type(search, "zebra");
        for (ListView list : new ListView[]{found, writers}) {
            // The message view sits beside the list's SwipeRefreshLayout, two parents up from the
            // list.
            View message = ((View) list.getParent().getParent()).findViewById(R.id.txt_listview_message);
            idleUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals("No results found.", ((TextView) message).getText().toString());
        }
        // No match shows the message but adds no rows.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(0, writers.getAdapter().getCount());
    }

    @Test
    public void hashtagStoriesLoadMoreOnScroll() {
        stories();
        // 25 more stories take "tide" as a fifth argument, and the hashtag list below finds them.
        for (int i = 1; i <= 25; i++) store.addStory(writer.getId(), "Tide " + i, "Salt", "emotion", "tide");
        ReadStoryActivity a = open(new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class)
                .putExtra("storyId", store.storiesOf(writer.getId()).get(0).getId()));
        ((FlowLayout) row(list(a), 0).findViewById(R.id.story_hashtags)).getChildAt(0).performClick();
        settle();
        ListView tide = (ListView) top(a).getView().findViewById(R.id.list_view);
        // 21 rows: 20 stories, newest first, plus the extra row.
        idleUntil(() -> tide.getAdapter().getCount() == 21);
        assertEquals("Tide 25", text(row(tide, 0), R.id.txt_title));
        // Row 20 is only asked for; after it the count reaches 26, with the oldest, "Tide 1", at
        // row 24.
        row(tide, 20);
        idleUntil(() -> tide.getAdapter().getCount() == 26);
        assertEquals("Tide 1", text(row(tide, 24), R.id.txt_title));
    }

    @Test
    public void failedSearchOrPageIsAskedForAgain() {
        stories();
        // With the ones seeded before, 26 stories and 26 writers match "sea".
        for (int i = 0; i < 25; i++) {
            store.addStory(writer.getId(), "Sea tale " + i, "Waves", "emotion");
            store.createAccount("sea" + i, "sea" + i + "@mail.example", "secret1");
        }
        SearchActivity search = start(SearchActivity.class);
        ListView found = page(search, StoryAdapter.class);
        ListView writers = page(search, UserAdapter.class);
        // Both first searches are set to fail: each page must show search_failed with its spinner
        // stopped.
        backend.failNext("stories?keyword=sea");
        backend.failNext("users/search?keyword=sea");
        type(search, "sea");
        for (ListView list : new ListView[]{found, writers}) {
            View message = ((View) list.getParent().getParent()).findViewById(R.id.txt_listview_message);
            idleUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(search.getString(R.string.search_failed), ((TextView) message).getText().toString());
            assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        }

        // The same keyword once more, after the box was cleared.
        type(search, "");
        // Typing the same keyword again, after clearing the box, must search again.
        type(search, "sea");
        // First pages: 20 stories plus the extra row, and 20 writers.
        idleUntil(() -> found.getAdapter().getCount() == 21 && writers.getAdapter().getCount() == 20);

        // A next page that fails is asked for again as the list scrolls on.
        for (ListView list : new ListView[]{found, writers}) {
            backend.failNext("offset=20");
            // Each poll selects the last row again, so the failed page is asked for until more
            // rows show.
            idleUntil(() -> {
                list.setSelection(list.getAdapter().getCount() - 1);
                return list.getAdapter().getCount() > 21;
            });
        }
        // Final counts: 26 stories plus the extra row, and all 26 writers.
        assertEquals(27, found.getAdapter().getCount());
        assertEquals(26, writers.getAdapter().getCount());
    }

    @Test
    public void searchTurnedWhileAPageLoadsPagesOn() {
        stories();
        // 46 stories match "sea", more than two pages.
        for (int i = 0; i < 45; i++) store.addStory(writer.getId(), "Sea tale " + i, "Waves", "emotion");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        type(controller.get(), "sea");
        ListView found = page(controller.get(), StoryAdapter.class);
        idleUntil(() -> found.getAdapter().getCount() == 21);
        synchronized (store) { // the backend answers only after the turn
            // Row 19 is near the first page's end and asks for the next; idling sends that request
            // before recreate.
            found.setSelection(19);
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
        }
        // recreate gives a new activity, so its list is looked up again.
        ListView turned = page(controller.get(), StoryAdapter.class);
        // The new screen must still page past its first 21 rows.
        idleUntil(() -> {
            turned.setSelection(turned.getAdapter().getCount() - 1);
            return turned.getAdapter().getCount() > 21;
        });
    }
}
