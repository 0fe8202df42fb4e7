/*
 * Robolectric tests that drive the story-writing flow screen by screen: the write button or the
 * story screen opens the editor, and the editor keeps a draft story in the test backend's store.
 * The editor's web page is played by calling its JavaScript bridge object directly. The next
 * button hands the story to the publish screen, which may open the licence screen, and each
 * activity result is passed back by hand with receiveResult. Assertions read the stored record and
 * search the view tree for shown text. The store, backend, sign-in and idle helpers are inherited
 * from AppTestCase.
 */
package co.obdedex.obdedex.modules.writer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.main.ObdeDexPagerAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.story.read.ReadStoryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WriteStoryTest extends AppTestCase {

    /**
     * Content long enough to pass the editor's length check: ten copies of a 36-character sentence
     * inside paragraph tags, 367 characters in all. The bad-input test uses a short paragraph that
     * fails the same check.
     */
    static final String TEXT = "<p>" + "Once upon a time there was a story. ".repeat(10) + "</p>";

    @Test
    public void writeButtonOpensEditorAndDraftIsSaved() throws Exception {
        Store.Account me = signIn("writer");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_create_story).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateStoryActivity.class.getName(), next.getComponent().getClassName());
        CreateStoryActivity editor = Robolectric.buildActivity(CreateStoryActivity.class, next).setup().get();
        // Opening the editor creates the draft, so wait until the signed-in account has exactly
        // one story before reading it.
        idleUntil(() -> store.storiesOf(me.getId()).size() == 1);
        Store.StoryRecord draft = store.storiesOf(me.getId()).get(0);
        assertEquals("draft", draft.getStatus());

        // The editor page reports what is typed through the bridge (JavaScript doesn't run here).
        bridge(editor).saveStoryDraft("My first story", "<p>Once upon a time</p>");
        // Saving is asynchronous, so poll the same record object; the test relies on the store
        // updating that record in place rather than replacing it.
        idleUntil(() -> "My first story".equals(draft.getTitle()));
        assertEquals("<p>Once upon a time</p>", draft.getContent());
        assertEquals("draft", draft.getStatus());
    }

    @Test
    public void publishWithCoverCategoryLicenceAndNewBook() throws Exception {
        Store.Account me = signIn("writer");
        CreateStoryActivity editor = start(CreateStoryActivity.class);
        idleUntil(() -> store.storiesOf(me.getId()).size() == 1);
        Store.StoryRecord story = store.storiesOf(me.getId()).get(0);

        // The cover is picked and cropped first, so the published story can later be checked for a
        // stored cover image.
        pickCover(editor, editor.findViewById(R.id.upload_cover_button));
        ShadowActivity shadowEditor = shadowOf(editor);

        // Typed, and saved as a draft before the writer goes on (the editor saves every 3 s).
        bridge(editor).saveStoryDraft("A day at sea", TEXT);
        idleUntil(() -> "A day at sea".equals(story.getTitle()));
        editor.findViewById(R.id.btn_next).performClick();
        // Building the publish screen from the intent the editor launched gives it the same
        // extras, as a real start would.
        Intent publishIntent = shadowEditor.getNextStartedActivityForResult().intent;
        StoryPublishActivity publish = Robolectric.buildActivity(StoryPublishActivity.class, publishIntent).setup().get();
        // Let the publish screen load its categories and books before the spinners are set.
        idle();

        ((Spinner) publish.findViewById(R.id.spinner_publish_category))
                .setSelection(StoryPublishFragment.storyCategoryIdToIndex("idea"));
        ((EditText) publish.findViewById(R.id.edt_publish_hashtags)).setText("#sea, waves  #");

        // Licence: no-derivatives instead of the default non-commercial.
        publish.findViewById(R.id.btn_publish_license).performClick();
        ShadowActivity shadowPublish = shadowOf(publish);
        Intent licenseIntent = shadowPublish.getNextStartedActivityForResult().intent;
        LicenseOptionActivity license = Robolectric.buildActivity(LicenseOptionActivity.class, licenseIntent).setup().get();
        ListView options = (ListView) license.findViewById(R.id.listview_license_option);
        // Row 2 is the licence that the assertions below expect: label CC BY-ND, non-derivative
        // set and non-commercial clear.
        shadowOf(options).performItemClick(2);
        license.findViewById(R.id.btn_done).performClick();
        assertTrue(license.isFinishing());
        // The licence screen's result code and intent are handed to the publish screen by hand,
        // and this updates its licence label.
        shadowPublish.receiveResult(licenseIntent, shadowOf(license).getResultCode(), shadowOf(license).getResultIntent());
        assertEquals("CC BY-ND", ((TextView) publish.findViewById(R.id.txt_publish_license)).getText().toString());

        // Book: "create new book" asks its name.
        ((Spinner) publish.findViewById(R.id.spinner_publish_book)).setSelection(SelectBookAdapter.CREATE_NEW_BOOK_INDEX);
        idle();
        // Picking the create-new-book entry opens a dialog, and the next line treats its custom
        // view as the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Sea stories");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        publish.findViewById(R.id.btn_publish).performClick();
        // The publish screen finishes once the story is saved, so the stored fields below are read
        // only after that.
        idleUntil(publish::isFinishing);
        assertEquals("public", story.getStatus());
        assertEquals("A day at sea", story.getTitle());
        assertEquals("idea", story.getCategoryId());
        // The typed text is split into exactly two tags. The leading hash, the comma, the double
        // space and the trailing bare hash add no empty tags.
        assertEquals(Arrays.asList("sea", "waves"), story.getHashtags());
        assertTrue(story.isNonDerivative());
        assertFalse(story.isNonCommercial());
        // The dialog's name created a new book, and the story points to it.
        assertEquals("Sea stories", store.findBook(story.getBookId()).getName());
        assertNotNull(store.image(story.getCoverImageId()));

        // Passing the publish screen's result code back to the editor makes the editor finish too.
        shadowEditor.receiveResult(publishIntent, shadowPublish.getResultCode(), null);
        assertTrue(editor.isFinishing());

        // The latest feed and the writer's profile show it.
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(ObdeDexPagerAdapter.TAB_FEED);
        // The feed tab and the profile's pager are searched until a TextView shows the new title.
        idleUntil(() -> shows(main.findViewById(R.id.view_pager), "A day at sea"));
        ProfileActivity profile = start(ProfileActivity.class,
                new Intent(main, ProfileActivity.class).putExtra("userId", me.getId()));
        idleUntil(() -> shows(profile.findViewById(R.id.viewPager), "A day at sea"));
    }

    @Test
    public void editFromReadStoryLoadsFieldsAndSavesWithBookChange() throws Exception {
        Store.Account me = signIn("writer");
        // The story starts with a category, two tags and a book, so the edit path can be checked
        // for loading each of them.
        Store.Book book = store.createBook(me, "Old book", "");
        Store.StoryRecord story = store.addStory(me.getId(), "Old title", TEXT, "knowledge", "sea", "wind");
        store.updateStoryBook(me, story.getId(), book.getId());

        ReadStoryActivity read = start(ReadStoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadStoryActivity.class).putExtra("storyId", story.getId()));
        idleUntil(() -> shows(read.getWindow().getDecorView(), "Old title"));
        read.findViewById(R.id.btn_more).performClick();
        idle();
        // The edit entry appears only after the more button is tapped, and it is found by its
        // text.
        clickText(read.getWindow().getDecorView(), read.getString(R.string.edit_story));
        Intent editIntent = shadowOf(read).getNextStartedActivityForResult().intent;
        CreateStoryActivity editor = Robolectric.buildActivity(CreateStoryActivity.class, editIntent).setup().get();
        StoryEditor storyEditor = (StoryEditor) editor.findViewById(R.id.editor);
        // Waiting until the editor has pushed the stored title into its web view with a
        // javascript: URL shows that the story has loaded.
        idleUntil(() -> "javascript:setStoryTitle(\"Old title\")".equals(shadowOf(storyEditor).getLastLoadedUrl()));

        // The writer changes the title; the editor saves it as it goes.
        bridge(editor).saveStoryDraft("New title", TEXT);
        idleUntil(() -> "New title".equals(story.getTitle()));
        editor.findViewById(R.id.btn_next).performClick();
        Intent publishIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        StoryPublishActivity publish = Robolectric.buildActivity(StoryPublishActivity.class, publishIntent).setup().get();
        idle();
        Spinner category = (Spinner) publish.findViewById(R.id.spinner_publish_category);
        assertEquals(StoryPublishFragment.storyCategoryIdToIndex("knowledge"), category.getSelectedItemPosition());
        // The stored tags are shown in one field, joined by a single space.
        assertEquals("sea wind", ((TextView) publish.findViewById(R.id.edt_publish_hashtags)).getText().toString());
        assertEquals("CC BY", ((TextView) publish.findViewById(R.id.txt_publish_license)).getText().toString());
        Spinner bookSpinner = (Spinner) publish.findViewById(R.id.spinner_publish_book);
        // The book spinner opens on the story's current book, at position 2, and its label reads
        // the book's name.
        assertEquals(2, bookSpinner.getSelectedItemPosition());
        assertTrue(shows(bookSpinner, "Old book"));

        // Choosing not to keep the story in a book clears its book id on publish, as asserted
        // below.
        bookSpinner.setSelection(SelectBookAdapter.NOT_KEEP_IN_BOOK_INDEX);
        idle();
        publish.findViewById(R.id.btn_publish).performClick();
        idleUntil(publish::isFinishing);
        assertEquals("New title", story.getTitle());
        assertEquals("public", story.getStatus());
        assertEquals("knowledge", story.getCategoryId());
        assertEquals(Arrays.asList("sea", "wind"), story.getHashtags());
        assertFalse(story.isNonCommercial());
        assertNull(story.getBookId());

        // The editor closes and the story screen reloads the story.
        shadowOf(editor).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
        assertTrue(editor.isFinishing());
        // The editor's result reaches the story screen, which then reloads and shows the new
        // title.
        shadowOf(read).receiveResult(editIntent, shadowOf(editor).getResultCode(), null);
        idleUntil(() -> shows(read.getWindow().getDecorView(), "New title"));
    }

    @Test
    public void badInputGetsItsMessageAndNothingIsPublished() throws Exception {
        Store.Account me = signIn("writer");
        CreateStoryActivity editor = start(CreateStoryActivity.class);
        idleUntil(() -> store.storiesOf(me.getId()).size() == 1);
        ShadowActivity shadowEditor = shadowOf(editor);

        // Each of the three attempts has one bad field: an empty title, content below the length
        // limit, then empty content. Each is rejected with its own toast.
        bridge(editor).saveStoryDraft("", TEXT);
        editor.findViewById(R.id.btn_next).performClick();
        assertEquals(editor.getString(R.string.validate_message_story_title), ShadowToast.getTextOfLatestToast());
        bridge(editor).saveStoryDraft("A title", "<p>Too short</p>");
        editor.findViewById(R.id.btn_next).performClick();
        assertEquals(editor.getString(R.string.validate_message_story_content), ShadowToast.getTextOfLatestToast());
        bridge(editor).saveStoryDraft("A title", "");
        editor.findViewById(R.id.btn_next).performClick();
        assertEquals(editor.getString(R.string.validate_message_story_content), ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts started the publish screen, and the draft stays a draft.
        assertNull(shadowEditor.getNextStartedActivityForResult());
        assertEquals("draft", store.storiesOf(me.getId()).get(0).getStatus());

        // There is no "no category": the publish screen starts on the model's first category.
        bridge(editor).saveStoryDraft("A title", TEXT);
        editor.findViewById(R.id.btn_next).performClick();
        StoryPublishActivity publish = Robolectric.buildActivity(StoryPublishActivity.class,
                shadowEditor.getNextStartedActivityForResult().intent).setup().get();
        // The category spinner starts at position 0, which matches the model's default category
        // id.
        assertEquals(0, ((Spinner) publish.findViewById(R.id.spinner_publish_category)).getSelectedItemPosition());
        assertEquals("experience", new StoryModel().getCategoryID());
    }

    @Test
    public void editorClosesWhenItsStoryCannotBeMadeOrLoaded() throws Exception {
        Store.Account me = signIn("writer");
        // With the next call to this path failing, the editor cannot create its draft. It shows a
        // toast and closes, and no story is stored.
        backend.failNext("/stories");
        CreateStoryActivity editor = start(CreateStoryActivity.class);
        idleUntil(editor::isFinishing);
        assertEquals(editor.getString(R.string.story_open_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(store.storiesOf(me.getId()).isEmpty());

        Store.StoryRecord story = store.addStory(me.getId(), "Old title", TEXT, "knowledge");
        // The edit case fails on loading an existing story instead. That gives a second toast,
        // which is why two toasts are counted in all.
        backend.failNext("/stories/" + story.getId());
        CreateStoryActivity edit = start(CreateStoryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateStoryActivity.class).setAction(Intent.ACTION_EDIT).putExtra("storyId", story.getId()));
        idleUntil(edit::isFinishing);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void categoryIdsRoundTripThroughListPositions() {
        // The adapter is built with one flag per category id below.
        StoryCategoryAdapter adapter = new StoryCategoryAdapter(RuntimeEnvironment.getApplication(), new boolean[6]);
        String[] ids = {"experience", "idea", "inspiration", "shortstory", "knowledge", "emotion"};
        for (String id : ids) {
            int index = StoryPublishFragment.storyCategoryIdToIndex(id);
            // For each id, the list position gives back the same category that the adapter shows
            // at that row.
            assertEquals(adapter.getItem(index), StoryPublishFragment.indexToStoryCategory(index));
            StoryModel model = new StoryModel();
            model.setCategoryID(id);
            assertEquals(id, model.getCategoryID());
        }
        // An unknown id falls back to position 0, and an out-of-range position such as 9 falls
        // back to the first category.
        assertEquals(0, StoryPublishFragment.storyCategoryIdToIndex("nonsense"));
        assertEquals(StoryCategory.EXPERIENCE, StoryPublishFragment.indexToStoryCategory(9));
    }

    /**
     * A depth-first walk that clicks each TextView whose whole text equals the given text, idling
     * after each click. It returns only from the matching branch, so matching siblings are clicked
     * too.
     */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Picks an image and answers the cropper with a small JPEG, as the system would. */
    public static void pickCover(Activity activity, View button) throws Exception {
        button.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker is answered with a content URI for an image.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The app names the crop output file in the crop intent. The test writes a real 50 by 20
        // JPEG at quality 90 there before reporting success, so the app can read the cropped file.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    /** Whether a TextView under root shows the text. */
    public static boolean shows(View root, String text) {
        // The match needs the whole text to be equal. The walk is depth-first and stops at the
        // first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static CreateStoryFragment.IJavascriptHandler bridge(Activity editor) {
        StoryEditor storyEditor = (StoryEditor) editor.findViewById(R.id.editor);
        // The bridge is the object that the editor registered on its web view under this tag.
        // Calling it stands in for the page's script, which does not run in these tests.
        return (CreateStoryFragment.IJavascriptHandler) shadowOf(storyEditor).getJavascriptInterface(CreateStoryFragment.JSHANDLER_TAG);
    }
}
