/*
 * Drives the profile screens in Robolectric: each test seeds accounts, stories and follows through
 * store or send, opens a screen, then clicks, taps and scrolls until the screen and the store
 * agree. Most screens come from start or openProfile, while tests that must pause, resume, stop or
 * recreate an activity build it through an ActivityController. Views are read by id through text,
 * find and shows from ProfileTestCase. row reaches into the first shown list whose adapter is a
 * SuggestedListAdapter, which the follower, following and likers checks go through.
 */
package co.obdedex.obdedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.story.list.StoryAdapter;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.ScreenViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ProfileTestCase {

    /**
     * Returns the child at that index among the list's current child views, which ListView counts
     * from its first visible row, so it is null until that many rows are laid out; callers poll
     * for a non-null row before using it.
     */
    private static View row(View root, int position) {
        return find(root, ListView.class, l -> l.getAdapter() instanceof SuggestedListAdapter).getChildAt(position);
    }

    @Test
    public void profileFromALinkShowsHeaderCountsStoriesAndBooks() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        store.addStory(writer.getId(), "Rain", "<p>It rains</p>", CategoryId.ShortStory);
        send("POST", "/storyCollections", store.openSession(writer), "name", "Poems", "description", "Short ones");
        // me follows writer here, which is why the button below reads "following" and the follower
        // count is 1.
        follow(me, writer);

        ProfileActivity a = openProfile("username", "writer");
        idleUntil(() -> shows(a, "Rain"));
        View root = a.getWindow().getDecorView();
        assertEquals("writer", text(root, R.id.tvName));
        // Writer has one story, one follower (me) and follows no one, so the three counts join to
        // "1 1 0".
        assertEquals("1 1 0", text(root, R.id.tvStoryCount) + " " + text(root, R.id.tvFollowersCount)
                + " " + text(root, R.id.tvFollowingCount));
        assertEquals("following", text(root, R.id.btnFollowing));
        // On someone else's profile the own-profile buttons stay hidden.
        assertFalse(a.findViewById(R.id.ownProfileButtonContainer).isShown());
        // Both tabs' lists start below the header; the second one lists the books.
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++)
            assertEquals(a.findViewById(R.id.activity_home_header).getHeight(),
                    pager.getChildAt(i).findViewById(R.id.fakeView).getHeight());
        // Tab index 1 holds the collection made through send above; its name appearing shows that
        // page loaded.
        pager.setCurrentItem(1);
        idleUntil(() -> shows(a, "Poems"));
    }

    @Test
    public void followAndUnfollowFromAProfileAndItsFollowerList() {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        ProfileActivity a = openProfile("userId", writer.getId());
        View root = a.getWindow().getDecorView();
        // The button starts as "follow" because nobody follows writer yet; the click must both
        // flip the label and record the follow in the store.
        idleUntil(() -> "follow".equals(text(root, R.id.btnFollowing)));
        a.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "following".equals(text(root, R.id.btnFollowing)));
        assertTrue(store.isFollowing(me.getId(), writer.getId()));

        // tap sends a down and an up touch, so the container's touch handling opens the follower
        // list rather than a direct listener call.
        tap(a.findViewById(R.id.containerFollower));
        // me is writer's only follower, so row 0 is me, and clicking it must start a profile for
        // my id; the ListView is reached as that row's parent.
        idleUntil(() -> shows(a, "reader") && row(root, 0) != null);
        ((ListView) row(root, 0).getParent()).performItemClick(row(root, 0), 0, 0);
        assertEquals(me.getId(), shadowOf(a).getNextStartedActivity().getStringExtra("userId"));

        // Back leaves the follower list so the profile's own follow button is reachable again, and
        // a second click on it unfollows.
        a.onBackPressed();
        idle();
        a.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "follow".equals(text(root, R.id.btnFollowing)));
        assertFalse(store.isFollowing(me.getId(), writer.getId()));
    }

    @Test
    public void ownFollowingListUnfollowAndFollowMoveOwnCount() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account rain = store.createAccount("rain", "rain@mail.example", "secret1");
        follow(me, rain);
        follow(me, store.createAccount("snow", "snow@mail.example", "secret1"));
        ProfileActivity a = openProfile("userId", me.getId());
        View root = a.getWindow().getDecorView();
        // Two follows were seeded, so my own count must read 2 before the list is opened.
        idleUntil(() -> "2".equals(text(root, R.id.tvFollowingCount)));
        // Opened on my own id, the screen shows the own-profile button row instead of the one for
        // others.
        assertTrue(a.findViewById(R.id.ownProfileButtonContainer).isShown());
        assertFalse(a.findViewById(R.id.othersProfileButtonContainer).isShown());

        tap(a.findViewById(R.id.containerFollowing));
        idleUntil(() -> shows(a, "rain"));
        // The assertion below pins rain to row 1 before its button is used.
        View row = row(root, 1);
        assertEquals("rain", text(row, R.id.tvPenname));
        // Each click on the row's button must move the header count of the profile behind it: 2 to
        // 1 on unfollow, back to 2 on follow.
        row.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "1".equals(text(root, R.id.tvFollowingCount)));
        assertFalse(store.isFollowing(me.getId(), rain.getId()));
        row.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "2".equals(text(root, R.id.tvFollowingCount)));
        assertTrue(store.isFollowing(me.getId(), rain.getId()));
    }

    @Test
    public void likersOfAStoryListedAndFollowed() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account fan = store.createAccount("fan", "fan@mail.example", "secret1");
        String story = store.addStory(store.createAccount("writer", "writer@mail.example", "secret1").getId(),
                "Rain", "<p>It rains</p>", CategoryId.ShortStory).getId();
        // fan likes the story as another device would, before the reader opens it.
        send("POST", "/stories/" + story + "/like", store.openSession(fan));
        ReadStoryActivity a = start(ReadStoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class).putExtra("storyId", story));
        View root = a.getWindow().getDecorView();
        // find only matches shown views, so this polls until the story has rendered its like
        // count.
        idleUntil(() -> find(root, View.class, v -> v.getId() == R.id.like_count) != null);
        find(root, View.class, v -> v.getId() == R.id.like_count).performClick();
        idleUntil(() -> shows(a, "fan"));
        // One like, so the title line reads "1 " followed by the recommended_title string.
        assertTrue(shows(a, "1 " + a.getString(R.string.recommended_title)));
        row(root, 0).findViewById(R.id.btnFollowing).performClick();
        // Following from the likers list is checked in the store, not on screen.
        idleUntil(() -> store.isFollowing(me.getId(), fan.getId()));
    }

    @Test
    public void facebookFriendsAndSuggestedWritersFromTheMenuFollowAll() throws Exception {
        // ann is signed in; bob and cat are only registered, and dan has no Facebook account at
        // all.
        Store.Account me = facebookAccount("ann", true);
        Store.Account bob = facebookAccount("bob", false);
        Store.Account cat = facebookAccount("cat", false);
        Store.Account dan = store.createAccount("dan", "dan@mail.example", "secret1");
        store.addFacebookFriends("ann", "bob", "cat");
        MainActivity main = start(MainActivity.class);

        // Menu position 6 lists ann's Facebook friends: bob and cat, but not dan.
        tapMenu(main, 6);
        idleUntil(() -> shows(main, "bob") && shows(main, "cat"));
        assertFalse(shows(main, "dan"));
        assertFalse(main.findViewById(R.id.toolbarSkip).isShown());
        main.findViewById(R.id.followAll).performClick();
        // Follow all must add exactly the two friends and no one else.
        idleUntil(() -> store.followings(me.getId()).size() == 2);
        assertTrue(store.isFollowing(me.getId(), bob.getId()) && store.isFollowing(me.getId(), cat.getId()));

        main.onBackPressed();
        idle();
        // Position 5 is the suggested writers list, where dan does show up.
        tapMenu(main, 5);
        idleUntil(() -> shows(main, "dan"));
        main.findViewById(R.id.followAll).performClick();
        idleUntil(() -> store.isFollowing(me.getId(), dan.getId()));
    }

    /**
     * Unlike openProfile, hands back the controller so a test can drive the activity's lifecycle
     * afterwards.
     */
    private ActivityController<ProfileActivity> profileController(String key, String value) {
        return Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(key, value)).setup();
    }

    @Test
    public void aFailedProfileLoadSaysSoAndItsButtonsWaitForTheUser() {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // Only the profile's own request is set to fail; sign-in and the account itself stand.
        backend.failNext("/users/" + writer.getId());
        ProfileActivity a = openProfile("userId", writer.getId());
        // The failure is reported by toast, and the loading dialog must be gone rather than left
        // up.
        idleUntil(() -> a.getString(R.string.profile_load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no profile loaded, follow and message clicks must do nothing: no follow is stored
        // and no activity starts.
        a.findViewById(R.id.btnFollowing).performClick();
        a.findViewById(R.id.btnMsg).performClick();
        idle();
        assertFalse(store.isFollowing(me.getId(), writer.getId()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void followerListSaysWhenItCannotLoadAndPagesOnAfterAFailedPage() throws Exception {
        signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // Twenty-five followers make the list need two pages, 20 and then 5.
        for (int i = 0; i < 25; i++)
            follow(store.createAccount("fan" + i, "fan" + i + "@mail.example", "secret1"), writer);
        ProfileActivity a = openProfile("userId", writer.getId());
        View root = a.getWindow().getDecorView();
        idleUntil(() -> "25".equals(text(root, R.id.tvFollowersCount)));
        // First the whole follower list fails to load: a toast, and no dialog left showing.
        backend.failNext("/followers");
        tap(a.findViewById(R.id.containerFollower));
        idleUntil(() -> a.getString(R.string.users_load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.onBackPressed();
        idle();

        // Now only the second page, requested with offset 20, is set to fail.
        backend.failNext("offset=20");
        tap(a.findViewById(R.id.containerFollower));
        idleUntil(() -> row(root, 0) != null);
        ListView list = (ListView) row(root, 0).getParent();
        // The first page shows 20 rows.
        idleUntil(() -> list.getAdapter().getCount() == 20);
        // Row 19 is the last; selecting it asks for the next page, whose failure gets logged under
        // the FOLLOWER tag.
        list.setSelection(19);
        idleUntil(() -> !ShadowLog.getLogsForTag("FOLLOWER").isEmpty());
        // Scrolling up and back down to row 19 asks again, and this time all 25 arrive.
        list.setSelection(0);
        idle();
        list.setSelection(19);
        idleUntil(() -> list.getAdapter().getCount() == 25);
    }

    @Test
    public void storiesTabPagesOnAfterAFailedPageAndAfterAReload() {
        signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // 25 stories: a first page of 20 and a second of 5.
        for (int i = 0; i < 25; i++) store.addStory(writer.getId(), "Story " + i, "<p>text</p>", CategoryId.Idea);
        ActivityController<ProfileActivity> controller = profileController("userId", writer.getId());
        ProfileActivity a = controller.get();
        // Rows: the header's spacer, the stories, the loading row.
        idleUntil(() -> ScreenViews.list(a, StoryAdapter.class) != null
                && ScreenViews.list(a, StoryAdapter.class).getAdapter().getCount() == 22);
        ListView list = ScreenViews.list(a, StoryAdapter.class);
        backend.failNext("offset=20");
        // Row 21 is the loading row; selecting it asks for offset 20, which is set to fail, and
        // the failure is logged under the STORIES FOR YOU tag.
        list.setSelection(21);
        idleUntil(() -> !ShadowLog.getLogsForTag("STORIES FOR YOU").isEmpty());
        list.setSelection(0);
        idle();
        // Back at the end, the retry adds the 5 remaining stories: 22 + 5 = 27 rows.
        list.setSelection(21);
        idleUntil(() -> list.getAdapter().getCount() == 27);

        // Coming back reloads the first page; the rest loads again on scrolling. From the top, so
        // that the reloaded page does not page on by itself before it is counted.
        list.setSelection(0);
        idle();
        // Pausing and resuming drops the list from 27 rows back to the first page's 22.
        controller.pause().resume();
        idleUntil(() -> list.getAdapter().getCount() == 22);
        list.setSelection(0);
        idle();
        list.setSelection(21);
        idleUntil(() -> list.getAdapter().getCount() == 27);
    }

    @Test
    public void aProfileLookedUpByNameShowsAfterTheScreenWasStopped() {
        signIn("reader");
        store.createAccount("writer", "writer@mail.example", "secret1");
        // Driven step by step rather than through setup, so the screen can be stopped before its
        // username lookup is answered.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("username", "writer"))
                .create().start().postCreate(null).resume();
        // Nothing has run the main looper yet, so the lookup's answer comes after the screen stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The profile fragment must still be added to the container once the answer comes, though
        // state was saved before it.
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // Bringing the screen back must then show the looked-up name.
        controller.restart().resume().visible();
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> "writer".equals(text(root, R.id.tvName)));
    }

    @Test
    public void likersListComesBackWhenTheScreenIsRecreated() throws Exception {
        signIn("reader");
        Store.Account fan = store.createAccount("fan", "fan@mail.example", "secret1");
        String story = store.addStory(store.createAccount("writer", "writer@mail.example", "secret1").getId(),
                "Rain", "<p>It rains</p>", CategoryId.ShortStory).getId();
        send("POST", "/stories/" + story + "/like", store.openSession(fan));
        // Built through a controller so the same screen can be recreated below.
        ActivityController<ReadStoryActivity> controller = Robolectric.buildActivity(ReadStoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class).putExtra("storyId", story)).setup();
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> find(root, View.class, v -> v.getId() == R.id.like_count) != null);
        find(root, View.class, v -> v.getId() == R.id.like_count).performClick();
        idleUntil(() -> shows(controller.get(), "fan"));

        // recreate swaps in a new activity instance, so the decor view and lists are read again
        // from b.
        controller.recreate();
        ReadStoryActivity b = controller.get();
        idleUntil(() -> shows(b, "fan"));
        // The likers list must come back in full, its like count line included.
        assertTrue(shows(b, "1 " + b.getString(R.string.recommended_title)));
    }
}
