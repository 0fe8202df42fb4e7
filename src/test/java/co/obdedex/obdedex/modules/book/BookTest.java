/*
 * Robolectric tests of the writer's books: the books tab on a profile, the two-step BookActivity
 * that creates or edits a book and picks its stories, the book's stories page with its edit and
 * delete menu, and how failed requests are shown and rolled back. Each test seeds accounts, books
 * and stories through store, drives the screens by clicking views, and reads the results back from
 * store records. backend.failNext takes a request path, which the test sets just before the click
 * that sends that request. The helpers find ViewPager pages by the "android:switcher:<pager
 * id>:<position>" tag that FragmentPagerAdapter gives its fragments.
 */
package co.obdedex.obdedex.modules.book;

import static co.obdedex.obdedex.modules.writer.WriteStoryTest.clickText;
import static co.obdedex.obdedex.modules.writer.WriteStoryTest.pickCover;
import static co.obdedex.obdedex.modules.writer.WriteStoryTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.book.UserBookStoriesFragment;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookTest extends AppTestCase {

    /** The books tab of a writer's profile. */
    ListView booksTab(ProfileActivity profile) {
        // The profile's page fragment sits in R.id.container, and its pager pages live in that
        // fragment's child manager. Position 1 is the books page.
        Fragment profileFragment = profile.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment books = profileFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        return (ListView) books.getView().findViewById(R.id.list_view);
    }

    /** The row of the list that shows the text, as the list's adapter makes it; null if none. */
    static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row on each call, so the row
            // matches the adapter's current data. Clicks on its views still reach the listeners
            // the adapter set, even though the row is not attached to the list.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) return row;
        }
        // Also null when the adapter is empty.
        return null;
    }

    /** Whether some row of the list holds a view with the id. */
    static boolean hasRowWith(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching on ids rather than text lets tests tell row kinds apart, such as the create
            // card or the placeholder for a writer with no books.
            if (list.getAdapter().getView(i, null, list).findViewById(id) != null) return true;
        }
        return false;
    }

    ProfileActivity profileOf(Store.Account account) {
        // The profile shown is chosen only by the account id passed under the "userId" extra.
        return start(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("userId", account.getId()));
    }

    @Test
    public void writersBooksWithCreateCardOnOwnProfile() {
        // Three accounts cover the three cases: the signed-in writer with one book, another writer
        // with one book, and an account with none.
        Store.Account me = signIn("writer");
        store.createBook(me, "Poems", "Short ones");
        Store.Account other = store.createAccount("other", "other@mail.example", "secret1");
        store.createBook(other, "Tales", "");
        Store.Account none = store.createAccount("none", "none@mail.example", "secret1");

        ProfileActivity mine = profileOf(me);
        // The lambda calls booksTab again on each check, so it finds the page and its list once
        // they exist rather than holding a stale reference.
        idleUntil(() -> rowShowing(booksTab(mine), "Poems") != null);
        // On the writer's own profile the create card is row 1, ahead of their books. On another
        // writer's profile, row 1 is their first book.
        booksTab(mine).getAdapter().getView(1, null, booksTab(mine)).findViewById(R.id.btn_create_new_book).performClick();
        assertEquals(BookActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        ProfileActivity theirs = profileOf(other);
        idleUntil(() -> rowShowing(booksTab(theirs), "Tales") != null);
        assertFalse(hasRowWith(booksTab(theirs), R.id.btn_create_new_book));
        // Their book opens on its stories, without the menu that edits it.
        shadowOf(booksTab(theirs)).performItemClick(1);
        idle();
        Fragment page = theirs.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof UserBookStoriesFragment);
        // A book with no stories shows a count of zero on its stories page.
        assertTrue(shows(page.getView(), "0 STORIES"));
        assertEquals(View.GONE, page.getView().findViewById(R.id.btn_gear).getVisibility());

        ProfileActivity empty = profileOf(none);
        // An account without books gets the unavailable row in place of any book, and no create
        // card.
        idleUntil(() -> hasRowWith(booksTab(empty), R.id.tvBookUnavailable));
        assertFalse(hasRowWith(booksTab(empty), R.id.btn_create_new_book));
    }

    /**
     * Fifteen copies of the 27-character sentence give 405 characters inside one paragraph tag.
     * Every story in these tests uses this body.
     */
    static final String TEXT = "<p>" + "The sea was calm that day. ".repeat(15) + "</p>";

    /** A tab list of the second step: 0 all stories, 1 in this book. */
    static ListView tab(BookActivity activity, int page) {
        Fragment step2 = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The step-2 fragment has its own pager with id view_pager, which is not the profile's
        // viewPager. Page 0 lists all stories and page 1 the book's stories.
        Fragment tab = step2.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return (ListView) tab.getView().findViewById(R.id.list_book_tab);
    }

    @Test
    public void makeBookWithCoverAndChooseItsStories() throws Exception {
        Store.Account me = signIn("writer");
        // First has no book, Second already belongs to Old, and Theirs belongs to another account,
        // so it must stay out of the lists.
        Store.StoryRecord first = store.addStory(me.getId(), "First", TEXT, "idea");
        Store.StoryRecord second = store.addStory(me.getId(), "Second", TEXT, "emotion");
        Store.Book old = store.createBook(me, "Old", "");
        store.updateStoryBook(me, second.getId(), old.getId());
        store.addStory(store.createAccount("other", "other@mail.example", "secret1").getId(), "Theirs", TEXT, "idea");

        BookActivity activity = start(BookActivity.class);
        // Started without a "book" extra, BookActivity opens on the first step.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookStep1Fragment);
        // An empty title and a whitespace-only title are both rejected with the same toast.
        for (String bad : new String[]{"", "   "}) {
            ((EditText) activity.findViewById(R.id.edt_book_title)).setText(bad);
            activity.findViewById(R.id.btn_next).performClick();
            assertEquals(activity.getString(R.string.validate_message_book_name), ShadowToast.getTextOfLatestToast());
        }
        idle();
        // Only Old exists, so neither rejected title made a book.
        assertEquals(1, store.booksOf(me.getId()).size());

        ((EditText) activity.findViewById(R.id.edt_book_title)).setText("Sea");
        ((EditText) activity.findViewById(R.id.edt_book_description)).setText("Waves");
        pickCover(activity, activity.findViewById(R.id.btn_upload_cover));
        activity.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookStep2Fragment);
        // With Old also present, get(0) must be the new book, so booksOf lists it first.
        Store.Book book = store.booksOf(me.getId()).get(0);
        assertEquals("Sea", book.getName());
        assertEquals("Waves", book.getDescription());
        assertNotNull(store.image(book.getCoverImageId()));

        // "All stories": add the first, move the second from its old book after confirming.
        idleUntil(() -> rowShowing(tab(activity, 0), "Second") != null);
        assertNull("only the writer's own stories", rowShowing(tab(activity, 0), "Theirs"));
        // On the all-stories page, btn_right adds the story to the book being built. The check
        // reads the book id from the store record.
        rowShowing(tab(activity, 0), "First").findViewById(R.id.btn_right).performClick();
        idleUntil(() -> book.getId().equals(first.getBookId()));
        // Second already belongs to Old, so this click asks for confirmation before moving it.
        rowShowing(tab(activity, 0), "Second").findViewById(R.id.btn_right).performClick();
        idle();
        activity.findViewById(R.id.btn_cancel).performClick();
        idle();
        // Cancelling keeps Second in Old, and btn_cancel can no longer be found, so the confirm
        // view is gone.
        assertEquals(old.getId(), second.getBookId());
        assertNull("the dialog closes", activity.findViewById(R.id.btn_cancel));
        rowShowing(tab(activity, 0), "Second").findViewById(R.id.btn_right).performClick();
        idle();
        activity.findViewById(R.id.btn_confirm).performClick();
        // After confirming, Second moves into the new book and the header counts both stories.
        idleUntil(() -> book.getId().equals(second.getBookId()));
        assertEquals("IN THIS BOOK (2)", ((TextView) activity.findViewById(R.id.txt_in_this_book)).getText().toString());

        // "In this book": take the first out again.
        rowShowing(tab(activity, 1), "First").findViewById(R.id.btn_right).performClick();
        idleUntil(() -> first.getBookId() == null);
        assertNull(rowShowing(tab(activity, 1), "First"));
        assertEquals("IN THIS BOOK (1)", ((TextView) activity.findViewById(R.id.txt_in_this_book)).getText().toString());

        // Done ends the activity; nothing else is checked on the way out.
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookStoriesAndItsMenuEditsOrDeletesIt() throws Exception {
        Store.Account me = signIn("writer");
        Store.Book book = store.createBook(me, "Sea", "Waves");
        Store.StoryRecord first = store.addStory(me.getId(), "First", TEXT, "idea");
        Store.StoryRecord second = store.addStory(me.getId(), "Second", TEXT, "emotion");
        store.addStory(me.getId(), "Third", TEXT, "idea");
        store.updateStoryBook(me, first.getId(), book.getId());
        store.updateStoryBook(me, second.getId(), book.getId());

        // A controller is used here, not start, so the profile can be paused and stopped while
        // BookActivity runs, then restarted and resumed afterwards.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", me.getId())).setup();
        ProfileActivity profile = controller.get();
        idleUntil(() -> rowShowing(booksTab(profile), "Sea") != null);
        // Row 2, because the create card holds row 1 on the writer's own profile.
        shadowOf(booksTab(profile)).performItemClick(2);
        idle();
        Fragment page = profile.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof UserBookStoriesFragment);
        ListView list = (ListView) page.getView().findViewById(R.id.list_view);
        idleUntil(() -> rowShowing(list, "First") != null && rowShowing(list, "Second") != null);
        // Third was never put in the book, so it stays off its stories page.
        assertNull(rowShowing(list, "Third"));
        // Row 0 of the stories list is the book's header, which shows its name and description.
        View cover = list.getAdapter().getView(0, null, list);
        assertTrue(shows(cover, "Sea") && shows(cover, "Waves"));
        assertEquals("2 STORIES", ((TextView) page.getView().findViewById(R.id.toolbar_title)).getText().toString());

        // Edit: BookActivity opens on the book's first step, its fields filled in.
        page.getView().findViewById(R.id.btn_gear).performClick();
        idle();
        // The gear opens a menu. clickText looks for the entry's text anywhere under the profile
        // window's decor view.
        clickText(profile.getWindow().getDecorView(), profile.getString(R.string.edit_book));
        // The intent the profile started is taken and run in a new BookActivity, so the edit
        // screen gets exactly what the profile sent.
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        controller.pause().stop();
        BookActivity edit = start(BookActivity.class, editIntent);
        EditText title = (EditText) edit.findViewById(R.id.edt_book_title);
        assertEquals("Sea", title.getText().toString());
        title.setText("Open sea");
        // A failed save is told, and the writer stays to try again.
        backend.failNext("/storyCollections/" + book.getId());
        edit.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> edit.getString(R.string.book_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sea", book.getName());
        // The second click sends the same edited title again. This time it saves and moves on to
        // step 2.
        edit.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> edit.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookStep2Fragment);
        assertEquals("Open sea", book.getName());
        assertEquals("Waves", book.getDescription());
        edit.findViewById(R.id.btn_done).performClick();
        assertTrue(edit.isFinishing());
        // The profile comes back to the foreground before its menu is used again.
        controller.restart().resume();
        idle();

        // Delete, after confirming: the book leaves the profile, its stories stay.
        page.getView().findViewById(R.id.btn_gear).performClick();
        idle();
        clickText(profile.getWindow().getDecorView(), profile.getString(R.string.delete_this_book));
        // Deleting asks first; btn_confirm belongs to that confirm view inside the profile's
        // window.
        profile.findViewById(R.id.btn_confirm).performClick();
        // The success toast is checked by its literal text, not by a string resource.
        idleUntil(() -> "The Book has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(store.findBook(book.getId()));
        assertFalse(hasRowWith(booksTab(profile), R.id.txt_book_title));
        // Deleting the book unlinks its story but does not delete it: all three stories remain,
        // and the stories page is left.
        assertNull(first.getBookId());
        assertEquals(3, store.storiesOf(me.getId()).size());
        assertFalse(profile.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserBookStoriesFragment);
    }

    @Test
    public void failedBookRequestsAreToldAndUndone() throws Exception {
        Store.Account me = signIn("writer");
        Store.StoryRecord first = store.addStory(me.getId(), "First", TEXT, "idea");
        Store.StoryRecord second = store.addStory(me.getId(), "Second", TEXT, "emotion");

        // Creating fails: the dialog closes, the writer is told and stays on the first step.
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).setup();
        idle();
        BookActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edt_book_title)).setText("Sea");
        ((EditText) activity.findViewById(R.id.edt_book_description)).setText("Waves");
        // Only the create request fails. Its toast is the same book_save_failed text that a failed
        // edit shows.
        backend.failNext("/storyCollections");
        activity.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> activity.getString(R.string.book_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookStep1Fragment);
        assertEquals(0, store.booksOf(me.getId()).size());

        // The book is made but its cover fails: the writer is told and goes on without it.
        pickCover(activity, activity.findViewById(R.id.btn_upload_cover));
        backend.failNext("/coverImage");
        activity.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookStep2Fragment);
        assertEquals(activity.getString(R.string.book_cover_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, store.booksOf(me.getId()).size());
        Store.Book book = store.booksOf(me.getId()).get(0);
        // The book exists with no cover id, and step 2 opened anyway.
        assertNull(book.getCoverImageId());

        // Adding a story fails: it leaves the book's list and count again.
        TextView inThisBook = (TextView) activity.findViewById(R.id.txt_in_this_book);
        idleUntil(() -> rowShowing(tab(activity, 0), "First") != null);
        backend.failNext(first.getId() + "/storyCollection");
        rowShowing(tab(activity, 0), "First").findViewById(R.id.btn_right).performClick();
        // The count rises to 1 at once, before the request finishes, and drops back to 0 once the
        // failure comes in.
        assertEquals("IN THIS BOOK (1)", inThisBook.getText().toString());
        idleUntil(() -> "IN THIS BOOK (0)".equals(inThisBook.getText().toString()));
        // Neither the in-this-book page nor the store keeps First after the failed add.
        assertNull(rowShowing(tab(activity, 1), "First"));
        assertNull(first.getBookId());

        // Taking a story out fails: it comes back to the book's list and count.
        rowShowing(tab(activity, 0), "Second").findViewById(R.id.btn_right).performClick();
        idleUntil(() -> book.getId().equals(second.getBookId()));
        backend.failNext(second.getId() + "/storyCollection");
        rowShowing(tab(activity, 1), "Second").findViewById(R.id.btn_right).performClick();
        // The count falls to 0 at once, then returns to 1 when the removal fails. The row and the
        // store link both come back.
        assertEquals("IN THIS BOOK (0)", inThisBook.getText().toString());
        idleUntil(() -> "IN THIS BOOK (1)".equals(inThisBook.getText().toString()));
        assertNotNull(rowShowing(tab(activity, 1), "Second"));
        assertEquals(book.getId(), second.getBookId());

        // A new cover for an existing book fails: the dialog closes and the writer is told.
        controller.pause().stop();
        // The first-step case above left a book_cover_failed toast, so it is cleared to keep the
        // later check from matching that old toast.
        ShadowToast.reset();
        // The book is passed as a Parcels-wrapped Book under "book", carrying only its id and
        // name.
        Book existing = new Book();
        existing.setId(book.getId());
        existing.setName("Sea");
        BookActivity edit = start(BookActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("book", Parcels.wrap(existing)));
        // The failure is set before the cover is picked: for an existing book, picking a cover
        // sends the upload with no click on btn_next.
        backend.failNext("/coverImage");
        pickCover(edit, edit.findViewById(R.id.btn_upload_cover));
        idleUntil(() -> edit.getString(R.string.book_cover_failed).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        // The failed upload leaves the stored book without a cover.
        assertNull(book.getCoverImageId());
    }
}
