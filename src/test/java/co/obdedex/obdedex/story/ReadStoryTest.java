/*
 * Robolectric tests that drive the story-reading screen end to end. Each test signs a user in,
 * seeds accounts and stories straight into the store, opens the screen through open, and then taps
 * views and checks both what is shown and what the store holds afterwards. Other users act through
 * api, which sends real HTTP requests with their own session cookie. The helpers reach the "more"
 * menu, the admin dialog and a toolbar's back button. settle only runs taps and fragment changes
 * already queued, while idleUntil is used wherever a backend answer must arrive first.
 */
package co.obdedex.obdedex.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.login.LoginActivity;
import co.obdedex.obdedex.modules.main.FullscreenEditorFragment;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.list.RecommendedListFragment;
import co.obdedex.obdedex.modules.story.list.HashtagStoriesFragment;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;
import co.obdedex.obdedex.modules.writer.CreateStoryActivity;

import com.facebook.AccessToken;
import com.wefika.flowlayout.FlowLayout;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ReadStoryTest extends StoryTestCase {

    /**
     * Set by tests that sign in as the reading user; the liker, bookmark and report checks look up
     * this account's id.
     */
    private Store.Account reader;
    /**
     * Created lazily by story, unless a test signs in as "writer" first so that the stories belong
     * to the signed-in user and the edit and delete menu rows appear.
     */
    private Store.Account writer;

    /**
     * The first call creates the author account, so every story in one test shares that author.
     * The body's newline is what the content test later expects to see rendered as "<br />".
     */
    private Store.StoryRecord story(String title, String... tags) {
        if (writer == null) writer = store.createAccount("writer", "writer@mail.example", "secret1");
        return store.addStory(writer.getId(), title, "Once\nupon a time", "emotion", tags);
    }

    /**
     * Opens the screen the way the app's own links do, with the story's id in the "storyId" extra.
     */
    private ReadStoryActivity open(Store.StoryRecord s) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class).putExtra("storyId", s.getId()));
    }

    /** Opens the option menu ("more") and gives its list. */
    private static ListView menus(ReadStoryActivity a) {
        // settle has to run after the click so the menu fragment is committed before top is read.
        a.findViewById(R.id.btn_more).performClick();
        settle();
        // Searches inside the top fragment's view rather than the whole activity, which has its
        // own list_view for the story.
        return (ListView) top(a).getView().findViewById(R.id.list_view);
    }

    /** Taps the option menu's row with that title. */
    private static void menu(ReadStoryActivity a, int titleId) {
        // Only rows currently laid out are searched, so the title must be among the visible
        // children.
        ListView menus = menus(a);
        for (int i = 0; i < menus.getChildCount(); i++) {
            // Compares against the resolved string, so the check follows the locale the resources
            // load in.
            if (text(menus.getChildAt(i), R.id.txt_header).equals(a.getString(titleId))) {
                // The click goes to the header text view, not to the row.
                menus.getChildAt(i).findViewById(R.id.txt_header).performClick();
                settle();
                return;
            }
        }
        // Fails the test with the missing title rather than silently doing nothing.
        throw new AssertionError("no menu " + a.getString(titleId));
    }

    /** Picks the admin menu's action by its label and waits for its toast. */
    private static void admin(ReadStoryActivity a, String action, int toastId) {
        // The admin button opens a plain AlertDialog list, which ShadowAlertDialog exposes as its
        // latest dialog.
        a.findViewById(R.id.btn_admin_menu).performClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int which = 0;
        while (!menu.getItems()[which].toString().equals(action)) which++;
        // The label must be in the dialog; the search stops at the first item whose text equals
        // it.
        menu.clickOnItem(which);
        // The toast is the only sign that the backend has answered, so later asserts on the store
        // wait for it.
        idleUntil(() -> a.getString(toastId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a toolbar's navigation (back) button. */
    private static void back(View toolbar) {
        // The toolbar's navigation button is an ImageButton child, so every such child is clicked.
        ViewGroup bar = (ViewGroup) toolbar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        // Runs the queued result of the back press, such as a confirmation dialog or a fragment
        // pop.
        settle();
    }

    @Test
    public void opensByIdOrLinkClosesWithoutIdAndSendsSignedOutToLogin() {
        reader = signIn("reader");
        Store.StoryRecord s = story("By link");

        // A web link to /story/<id> must resolve to this screen through the package manager, that
        // is, through the declared intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://stories.example/story/" + s.getId()));
        assertEquals(ReadStoryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        ReadStoryActivity byLink = open(link);
        assertEquals("By link", text(row(list(byLink), 0), R.id.txt_title));

        // With no id, and with the plural /stories/ path, the screen finishes in onCreate; open
        // returns such an activity without starting it.
        assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class)).isFinishing());
        assertTrue(open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://stories.example/stories/" + s.getId()))).isFinishing());

        // Clearing the preferences signs the user out, so the screen finishes and hands over to
        // LoginActivity.
        prefs().edit().clear().commit();
        ReadStoryActivity signedOut = open(s);
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheStoryWithItsCommentsAndCountsTheRead() throws Exception {
        reader = signIn("reader");
        // The title's markup is expected to be stripped on screen: "A <b>Title</b>" is shown as "A
        // Title".
        Store.StoryRecord s = story("A <b>Title</b>", "sea", "sky");
        Store.Account friend = store.createAccount("friend", "friend@mail.example", "secret1");
        // The regex captures the _id that follows "comment":{ in the JSON answer, and the writer
        // replies to that comment.
        String commentId = api(friend, "POST", "/stories/" + s.getId() + "/comments", "message=Nice%20one")
                .replaceAll("(?s).*\"comment\":\\{\"_id\":\"([^\"]+)\".*", "$1");
        api(writer, "POST", "/comments/" + commentId + "/replies", "message=Thanks");
        api(writer, "PUT", "/stories/" + s.getId(), "copyrightNonCommercial=true");
        // Names "boss" as an admin for the backend, so boss's staff pick is accepted and the badge
        // shows.
        System.setProperty("obdedex.backend.admins", "boss");
        api(store.createAccount("boss", "boss@mail.example", "secret1"), "POST", "/stories/" + s.getId() + "/staffPick", "");

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed as JPEG at quality 90 serves as the cover. Its Base64 text is
        // URL-encoded because '+', '/' and '=' would otherwise break the form body.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        api(writer, "POST", "/stories/" + s.getId() + "/coverImage",
                "image=" + URLEncoder.encode(Base64.getEncoder().encodeToString(jpeg.toByteArray()), "UTF-8"));

        ReadStoryActivity a = open(s);
        ListView list = list(a);
        View content = row(list, 0);
        assertEquals("A Title", text(content, R.id.txt_title));
        // The story body goes into a WebView through loadDataWithBaseURL. The asset base URL lets
        // the page load the bundled font file by its bare name.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) content.findViewById(R.id.story_content)).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("<body><div id=\"createContent\">Once<br />upon a time</div>"));
        assertTrue(page.data.contains("MNPaethai.ttf"));
        assertEquals("file:///android_asset/", page.baseUrl);
        assertEquals("writer", text(content, R.id.txt_author_name));
        // Only the non-commercial licence flag was set. The attribution icon still shows, while
        // share-alike stays hidden.
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_copyright_attribution).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_copyright_non_commercial).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.img_copyright_share_alike).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_icon_badge).getVisibility());
        FlowLayout tags = (FlowLayout) content.findViewById(R.id.story_hashtags);
        assertEquals(2, tags.getChildCount());
        assertEquals("sea", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("sky", ((TextView) tags.getChildAt(1)).getText().toString());
        // The category icon and the cover are loaded asynchronously, so their drawables are
        // awaited instead of asserted at once.
        idleUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.img_icon_category)).getDrawable() != null
                && ((ImageView) row(list, 0).findViewById(R.id.story_cover)).getDrawable() != null);

        // Row 0 is the story. The comment is expected at row 2 and its reply at row 3 just after
        // it.
        assertEquals("Nice one", text(row(list, 2), R.id.txt_comment_content));
        assertEquals("friend", text(row(list, 2), R.id.txt_comment_user_name));
        assertEquals("Thanks", text(row(list, 3), R.id.txt_reply_content));
        assertEquals("writer", text(row(list, 3), R.id.txt_reply_user_name));

        // Tapping the author opens that author's profile by user id.
        row(list, 0).findViewById(R.id.author_container).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(writer.getId(), profile.getStringExtra("userId"));

        // No read is counted at opening. It is counted only after ten seconds of main-looper time
        // have passed.
        assertEquals(0, store.findStory(s.getId()).getReads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> store.findStory(s.getId()).getReads() == 1);
    }

    @Test
    public void likeUnlikeLikersAndBookmarkHandedBack() {
        reader = signIn("reader");
        Store.StoryRecord s = story("Liked");
        ReadStoryActivity a = open(s);
        ListView list = list(a);

        // The like made in the story row must also turn the bottom bar's like button orange, so
        // both views follow one state.
        row(list, 0).findViewById(R.id.btn_like).performClick();
        idleUntil(() -> store.findStory(s.getId()).getLikers().contains(reader.getId()));
        assertEquals("1", text(row(list, 0), R.id.like_count));
        ImageButton bottomLike = (ImageButton) a.findViewById(R.id.comment_box).findViewById(R.id.btn_like);
        assertEquals(R.drawable.icon_like_orange, shadowOf(bottomLike.getDrawable()).getCreatedFromResId());
        // tap waits for the button to be re-enabled after each backend answer, so the like, unlike
        // and like again run one after another.
        tap(bottomLike);
        idleUntil(() -> store.findStory(s.getId()).getLikers().isEmpty());
        assertEquals("0", text(row(list, 0), R.id.like_count));
        tap(bottomLike);
        idleUntil(() -> !store.findStory(s.getId()).getLikers().isEmpty());
        assertEquals("1", text(row(list, 0), R.id.like_count));

        // Tapping the count opens the likers list on top; its toolbar reads the count followed by
        // the list title.
        row(list, 0).findViewById(R.id.like_count).performClick();
        settle();
        assertTrue(top(a) instanceof RecommendedListFragment);
        ListView likers = (ListView) top(a).getView().findViewById(R.id.list_view);
        idleUntil(() -> likers.getChildCount() == 1);
        assertEquals("reader", text(likers.getChildAt(0), R.id.tvPenname));
        assertEquals("1 " + a.getString(R.string.recommended_title), text(top(a).getView(), R.id.toolbarTitle));
        // Pops the likers fragment so the bookmark button belongs to the story screen again.
        a.onBackPressed();
        settle();

        a.findViewById(R.id.btn_bookmark).performClick();
        idleUntil(() -> a.getString(R.string.story_added_to_bookmark).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.isBookmarked(reader.getId(), s.getId()));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Leaving the screen hands back RESULT_OK with bookmark=true, so the screen that opened it
        // can update.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("bookmark", false));

        // bookmarked and then unbookmarked: nothing changed
        ReadStoryActivity again = open(s);
        tap(again.findViewById(R.id.btn_bookmark));
        idleUntil(() -> !store.isBookmarked(reader.getId(), s.getId()));
        tap(again.findViewById(R.id.btn_bookmark));
        idleUntil(() -> store.isBookmarked(reader.getId(), s.getId()));
        again.onBackPressed();
        // The default true makes the check fail if the extra is missing. The extra is false
        // because the bookmark ended where it started.
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("bookmark", true));
    }

    @Test
    public void commentAndReplyThroughTheEditor() throws Exception {
        reader = signIn("reader");
        Store.StoryRecord s = story("Talked about");
        ReadStoryActivity a = open(s);

        // Leaving typed text asks first: CANCEL closes the question and keeps the text, CONFIRM
        // leaves the editor.
        a.findViewById(R.id.btn_comment).performClick();
        settle();
        ((TextView) a.findViewById(R.id.editor)).setText("Draft");
        // Pressing back with text typed asks first instead of leaving the editor.
        back(a.findViewById(R.id.toolbar));
        a.findViewById(R.id.btn_cancel).performClick();
        settle();
        // After CANCEL the dialog's buttons are no longer in the view tree.
        assertEquals(null, a.findViewById(R.id.btn_cancel));
        assertEquals("Draft", text(a.getWindow().getDecorView(), R.id.editor));
        back(a.findViewById(R.id.toolbar));
        a.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertFalse(a.isFinishing() || top(a) instanceof FullscreenEditorFragment);
        // Leaving through CONFIRM discards the draft without sending it.
        assertFalse(api(reader, "GET", "/stories/" + s.getId() + "/comments", null).contains("Draft"));

        a.findViewById(R.id.btn_comment).performClick();
        settle();
        assertTrue(top(a) instanceof FullscreenEditorFragment);
        a.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue("an empty comment is not sent", top(a) instanceof FullscreenEditorFragment);
        ((TextView) a.findViewById(R.id.editor)).setText("First!");
        a.findViewById(R.id.btn_send).performClick();
        // The editor closes and the list reloads once the backend has stored the comment.
        idleUntil(() -> !(top(a) instanceof FullscreenEditorFragment) && list(a).getChildCount() > 0);
        assertTrue(api(reader, "GET", "/stories/" + s.getId() + "/comments", null).contains("\"content\":\"First!\""));
        assertEquals("First!", text(row(list(a), 2), R.id.txt_comment_content));

        row(list(a), 2).findViewById(R.id.btn_reply).performClick();
        settle();
        ((TextView) a.findViewById(R.id.editor)).setText("Me too");
        a.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> !(top(a) instanceof FullscreenEditorFragment) && list(a).getChildCount() > 0);
        assertEquals("Me too", text(row(list(a), 3), R.id.txt_reply_content));
        // "[^\]]*" keeps the match inside one object of a "replies" array, so the reply must sit
        // under a comment and not at top level.
        assertTrue(api(reader, "GET", "/stories/" + s.getId() + "/comments", null)
                .matches("(?s).*\"replies\":\\[\\{[^\\]]*\"content\":\"Me too\".*"));
    }

    @Test
    public void aCommentIsShownThoughTheCommentsDidNotLoad() {
        reader = signIn("reader");
        Store.StoryRecord s = story("Quiet");
        // Both comment loads fail, yet a newly sent comment still has to appear at row 2.
        backend.failNext("/comments"); // the screen loads the story and its comments twice
        backend.failNext("/comments");
        ReadStoryActivity a = open(s);
        idle();

        a.findViewById(R.id.btn_comment).performClick();
        settle();
        ((TextView) a.findViewById(R.id.editor)).setText("First!");
        a.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> !(top(a) instanceof FullscreenEditorFragment) && list(a).getChildCount() > 0);
        assertEquals("First!", text(row(list(a), 2), R.id.txt_comment_content));
    }

    @Test
    public void shareCopiesTheLinkAndShowsTheShareCounts() {
        reader = signIn("reader");
        Store.StoryRecord s = story("Shared");
        // Two facebook shares and one twitter share are recorded, so the share count shown is
        // their sum, 3.
        store.recordShare("facebook", "http://stories.example/story/" + s.getId());
        store.recordShare("facebook", "http://stories.example/story/" + s.getId());
        store.recordShare("twitter", "http://stories.example/story/" + s.getId());
        ReadStoryActivity a = open(s);
        ListView list = list(a);
        idleUntil(() -> text(row(list, 0), R.id.share_count).equals("3"));
        // The link handed out uses the tales.example host and the story's id.
        String url = "http://tales.example/story/" + s.getId();

        menu(a, R.string.copy_link);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.story_link_copied), ShadowToast.getTextOfLatestToast());

        // The share row starts a chooser; the intent inside it carries the link as its text.
        row(list, 0).findViewById(R.id.share_container).performClick();
        assertEquals(url, shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT));
        for (int id : new int[]{R.id.btn_fb_share, R.id.btn_tweet}) {
            row(list, 0).findViewById(id).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // This share is started from the application context, and its text is the title, a space,
        // then the link.
        row(list, 0).findViewById(R.id.btn_gplus_share).performClick();
        Intent plus = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Shared " + url, plus.getStringExtra(Intent.EXTRA_TEXT));

        // The Facebook like button acts only with a current access token. The token is cleared
        // afterwards so no later test sees it.
        AccessToken.setCurrentAccessToken(new AccessToken("fbtoken-reader", "reader", Collections.<String>emptyList()));
        ViewGroup fbLike = (ViewGroup) row(list, 0).findViewById(R.id.btn_fb_like);
        fbLike.getChildAt(0).performClick();
        assertEquals("Liked", ((TextView) fbLike.getChildAt(0)).getText().toString());
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void reportAndAdminActions() {
        reader = signIn("reader");
        Store.StoryRecord s = story("Reported");
        ReadStoryActivity a = open(s);
        // For a non-admin the admin button is hidden and the menu holds only three rows.
        assertEquals(View.GONE, a.findViewById(R.id.btn_admin_menu).getVisibility());
        assertEquals("share, copy link, report: no edit or delete", 3, menus(a).getChildCount());
        // Closes the menu so the next menu call starts from the story screen.
        a.onBackPressed();

        // Confirmed with no reason chosen: nothing is reported and the story stays open.
        menu(a, R.string.report_story);
        a.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertTrue(store.reports().isEmpty());
        assertFalse(a.isFinishing());

        menu(a, R.string.report_story);
        a.findViewById(R.id.report_reason_spam).performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> store.reports().size() == 1);
        assertEquals(s.getId(), store.reports().get(0).getTargetId());
        // The reason stored is the label text of the chosen option.
        assertEquals(a.getString(R.string.report_reason_spam), store.reports().get(0).getReason());
        idleUntil(() -> "Successfully report story".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the story closes", a.isFinishing());

        // Makes "reader" an admin, so the admin button appears once the screen has loaded that
        // state.
        System.setProperty("obdedex.backend.admins", "reader");
        ReadStoryActivity admin = open(s);
        idleUntil(() -> admin.findViewById(R.id.btn_admin_menu).getVisibility() == View.VISIBLE);
        // The record is fetched once, so the checks rely on the store changing that same record in
        // place.
        Store.StoryRecord r = store.findStory(s.getId());
        admin(admin, "Staff pick", R.string.pick_success);
        assertTrue(r.isStaffPick());
        assertEquals(View.VISIBLE, row(list(admin), 0).findViewById(R.id.img_icon_badge).getVisibility());
        admin(admin, "Boost", R.string.boost_success);
        assertEquals(1, r.getBoosts());
        admin(admin, "Hide from feed", R.string.hide_from_feed_success);
        assertEquals("hidden", r.getStatus());
        admin(admin, "Show in feed", R.string.show_in_feed_success);
        assertEquals("public", r.getStatus());
        admin(admin, "Remove staff pick", R.string.unpick_success);
        assertFalse(r.isStaffPick());
        // After the staff pick is removed, the badge becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(list(admin), 0).findViewById(R.id.img_icon_badge).getVisibility());
    }

    @Test
    public void writerEditsAndDeletesOwnStory() throws Exception {
        writer = signIn("writer");
        Store.StoryRecord s = story("Mine");
        ReadStoryActivity a = open(s);

        menu(a, R.string.edit_story);
        // Edit starts the writer screen for a result, with ACTION_EDIT and the story's id.
        IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CreateStoryActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals(s.getId(), edit.intent.getStringExtra("storyId"));
        CreateStoryActivity editor = start(CreateStoryActivity.class, edit.intent);
        WebView storyEditor = (WebView) editor.findViewById(R.id.editor);
        // The editor gets the title through a script URL, and opening it must not create a second
        // story.
        idleUntil(() -> String.valueOf(shadowOf(storyEditor).getLastLoadedUrl()).contains("setStoryTitle(\"Mine\")"));
        assertEquals(1, store.storiesOf(writer.getId()).size());
        api(writer, "PUT", "/stories/" + s.getId(), "title=Mine%20again");
        // A RESULT_OK from the editor makes the screen reload the story and show the new title.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        idleUntil(() -> text(row(list(a), 0), R.id.txt_title).equals("Mine again"));

        // A delete the backend refuses is not reported as done.
        backend.failNext("/stories/" + s.getId());
        menu(a, R.string.delete_story);
        a.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> a.getString(R.string.delete_story_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(store.findStory(s.getId()));

        // A fresh screen is opened, and its successful delete closes it with the deleted toast.
        ReadStoryActivity b = open(s);
        menu(b, R.string.delete_story);
        b.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> store.findStory(s.getId()) == null);
        idleUntil(b::isFinishing);
        assertEquals(b.getString(R.string.story_deleted), ShadowToast.getTextOfLatestToast());

        // The answer may come after the writer has left the screen.
        Store.StoryRecord other = story("Also mine");
        ReadStoryActivity c = open(other);
        menu(c, R.string.delete_story);
        // Holding the store's lock keeps the backend from answering until the screen is destroyed.
        synchronized (store) { // the backend answers only once the screen is gone
            c.findViewById(R.id.btn_confirm).performClick();
            destroyShown();
        }
        idleUntil(() -> store.findStory(other.getId()) == null);
        // Runs the late answer's callbacks against the destroyed screen; the test passes only if
        // they do not throw.
        idle();
    }

    @Test
    public void hashtagTapOpensTheStoriesWithThatTag() {
        reader = signIn("reader");
        // Tags are expected to match regardless of case, so "Sea two", tagged "Sea", is found
        // through "sea".
        Store.StoryRecord s = story("Sea one", "sea");
        story("Sea two", "Sea", "sun");
        story("Sun only", "sun");
        ReadStoryActivity a = open(s);

        ((FlowLayout) row(list(a), 0).findViewById(R.id.story_hashtags)).getChildAt(0).performClick();
        settle();
        assertTrue(top(a) instanceof HashtagStoriesFragment);
        View page = top(a).getView();
        assertEquals("#sea", text(page, R.id.toolbar_title));
        ListView found = (ListView) page.findViewById(R.id.list_view);
        idleUntil(() -> found.getAdapter().getCount() == 3);
        // The story added later is listed first.
        assertEquals("Sea two", text(row(found, 0), R.id.txt_title));
        assertEquals("Sea one", text(row(found, 1), R.id.txt_title));
    }
}
