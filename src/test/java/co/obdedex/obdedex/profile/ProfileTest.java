package co.obdedex.obdedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.CategoryId;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.list.FollowerListFragment;
import co.obdedex.obdedex.modules.profile.list.FollowingListFragment;

import org.junit.Test;

public class ProfileTest extends ProfileTestCase {

    @Test
    public void profileFromALinkShowsHeaderCountsStoriesAndBooks() throws Exception {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        store.addStory(writer.getId(), "Rain", "<p>It rains</p>", CategoryId.ShortStory);
        send("POST", "/storyCollections", store.openSession(writer), "name", "Poems", "description", "Short ones");
        follow(me, writer);

        ProfileActivity a = openProfile("username", "writer");
        idleUntil(() -> shows(a, "Rain"));
        View root = a.getWindow().getDecorView();
        assertEquals("writer", text(root, R.id.tvName));
        assertEquals("1", text(root, R.id.tvStoryCount));
        assertEquals("1", text(root, R.id.tvFollowersCount));
        assertEquals("0", text(root, R.id.tvFollowingCount));
        assertEquals("following", text(root, R.id.btnFollowing));
        assertEquals(View.GONE, a.findViewById(R.id.ownProfileButtonContainer).getVisibility());

        // The second tab lists the books, under a header as tall as the first tab's.
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idleUntil(() -> shows(a, "Poems"));
        int header = a.findViewById(R.id.activity_home_header).getHeight();
        for (int i = 0; i < pager.getChildCount(); i++)
            assertEquals(header, pager.getChildAt(i).findViewById(R.id.fakeView).getHeight());

        // One's own id opens one's own profile, with its own buttons.
        ProfileActivity own = openProfile("userId", me.getId());
        idleUntil(() -> "reader".equals(text(own.getWindow().getDecorView(), R.id.tvName)));
        assertEquals(View.VISIBLE, own.findViewById(R.id.ownProfileButtonContainer).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.othersProfileButtonContainer).getVisibility());
    }

    @Test
    public void followAndUnfollowFromAProfileAndItsFollowerList() {
        Store.Account me = signIn("reader");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        ProfileActivity a = openProfile("userId", writer.getId());
        idleUntil(() -> "follow".equals(text(a.getWindow().getDecorView(), R.id.btnFollowing)));

        a.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "following".equals(text(a.getWindow().getDecorView(), R.id.btnFollowing)));
        assertTrue(store.isFollowing(me.getId(), writer.getId()));

        tap(a.findViewById(R.id.containerFollower));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FollowerListFragment);
        idleUntil(() -> shows(a, "reader"));
        ListView list = find(a.getWindow().getDecorView(), ListView.class, l -> l.getAdapter() instanceof SuggestedListAdapter);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(me.getId(), next.getStringExtra("userId"));

        a.onBackPressed();
        idle();
        a.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "follow".equals(text(a.getWindow().getDecorView(), R.id.btnFollowing)));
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
        idleUntil(() -> "2".equals(text(root, R.id.tvFollowingCount)));

        tap(a.findViewById(R.id.containerFollowing));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FollowingListFragment);
        idleUntil(() -> shows(a, "rain"));
        View row = find(root, ListView.class, l -> l.getAdapter() instanceof SuggestedListAdapter).getChildAt(1);
        assertEquals("rain", text(row, R.id.tvPenname));

        row.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "1".equals(text(root, R.id.tvFollowingCount)));
        assertFalse(store.isFollowing(me.getId(), rain.getId()));
        row.findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> "2".equals(text(root, R.id.tvFollowingCount)));
        assertTrue(store.isFollowing(me.getId(), rain.getId()));
    }
}
