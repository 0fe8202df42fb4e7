/*
 * Drives the sign-in, registration, tutorial and sign-out screens through Robolectric against the
 * store and backend from AppTestCase, and checks both the UI and what the store and shared
 * preferences hold afterwards. Each test starts an activity, acts on the fragment in
 * R.id.container through the click and type helpers, and waits for asynchronous answers before
 * asserting. The next helper consumes the next started intent and checks its target class, so
 * tests that start several activities must read or clear them in order. The
 * obdedex.facebook.account system property is set before each Facebook button press; the tests
 * rely on it to pick the Facebook identity that sign-in uses.
 */
package co.obdedex.obdedex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.modules.login.HomeFragment;
import co.obdedex.obdedex.modules.login.LoginActivity;
import co.obdedex.obdedex.modules.login.LoginFragment;
import co.obdedex.obdedex.modules.login.TutorialFragment;
import co.obdedex.obdedex.modules.login.register.RegisterActivity;
import co.obdedex.obdedex.modules.login.register.SuggestedFbFriendsFragment;
import co.obdedex.obdedex.modules.login.register.SuggestedListAdapter;
import co.obdedex.obdedex.modules.login.register.SuggestedWriterFragment;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.MyProfileFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: sign in, register, learn more and sign out, as their users run them. */
public class SignInJobsTest extends AppTestCase {

    @Test
    public void signInWithEmailAndPassword() {
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");
        LoginActivity activity = start(LoginActivity.class);
        // The landing screen's sign-in button only swaps in the login form. The same id is then
        // found on LoginFragment, because click searches only the fragment on top.
        click(activity, R.id.btn_sign_in);
        assertTrue(screen(activity) instanceof LoginFragment);

        // An empty field: nothing is sent.
        type(activity, R.id.edt_email, "ann@mail.example");
        // Only the email is filled in, so the form must refuse to send: no dialog appears and the
        // account's session count stays at zero.
        click(activity, R.id.btn_sign_in);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, store.sessionCount(ann.getId()));

        // A wrong password: the code's dialog, no session.
        type(activity, R.id.edt_password, "wrong");
        click(activity, R.id.btn_sign_in);
        // A wrong password must produce the localized incorrect-credentials dialog. The stored
        // session stays empty and the activity stays open, so the user can retry on the same form.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.incorrect_username_or_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", prefs().getString("session", ""));
        assertFalse(activity.isFinishing());

        // type replaces the whole text, so the wrong password is overwritten rather than extended.
        type(activity, R.id.edt_password, "secret1");
        click(activity, R.id.btn_sign_in);
        // Success opens MainActivity and finishes the login screen. It also stores the account id
        // and name in preferences and leaves exactly one session in the store.
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(ann.getId(), prefs().getString("userId", null));
        assertEquals("ann", prefs().getString("username", null));
        assertEquals(1, store.sessionCount(ann.getId()));
    }

    @Test
    public void signInWithFacebook() {
        Store.Account known = store.createFacebookAccount("fbknown", "known");
        // The stored setting turns follow notifications off, and after sign-in the preferences
        // must mirror it. follow reads false, while like reads true even with false as the lookup
        // default, so it was written during sign-in.
        store.setNotificationSetting(known, true, "follow", "off");
        System.setProperty("obdedex.facebook.account", "fbknown");
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.btn_facebook);
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(known.getId(), prefs().getString("userId", null));
        assertEquals(1, store.sessionCount(known.getId()));
        assertFalse(prefs().getBoolean("follow", true));
        assertTrue(prefs().getBoolean("like", false));

        // LoginFragment's button, for an account the backend doesn't know yet.
        prefs().edit().clear().apply();
        // Preferences were cleared first, so the earlier sign-in's session cannot affect the
        // empty-session check below. fbnew has no account in the store.
        System.setProperty("obdedex.facebook.account", "fbnew");
        activity = start(LoginActivity.class);
        // This time the Facebook button on LoginFragment is used, reached through the sign-in
        // button first.
        click(activity, R.id.btn_sign_in);
        click(activity, R.id.btn_facebook);
        // An unknown Facebook identity hands over to registration. The parcelled RespUser carries
        // only an email built from the Facebook id and no user, and no session is saved.
        Intent register = next(activity, RegisterActivity.class);
        RespUser answer = Parcels.unwrap(register.getParcelableExtra("RespUser"));
        assertEquals("fbnew@facebook.example", answer.getEmail());
        assertNull(answer.getUser());
        assertEquals("", prefs().getString("session", ""));
    }

    @Test
    public void registerAFacebookAccount() throws Exception {
        Store.Account pal = store.createFacebookAccount("fbpal", "pal");
        Store.Account writer = store.createAccount("writer", "writer@mail.example", "secret1");
        // pal becomes the only Facebook friend of the new identity, so the friends step later
        // lists exactly one row.
        store.addFacebookFriends("fbnew", "fbpal");
        RegisterActivity activity = openRegister("fbnew");
        assertEquals("fbnew@facebook.example", ((TextView) activity.findViewById(R.id.etEmail)).getText().toString());

        // A photo picked, then cropped, answered as the system would.
        click(activity, R.id.profile_image);
        // Tapping the photo starts a chooser for a result, which the test answers with a 40x30
        // JPEG as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 40, 30);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Picking leads straight to the crop activity, whose output extra names the file the
        // cropped image goes to. The test writes a 24x24 JPEG there, so the uploaded width shows
        // which file was sent.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra("output");
        writeJpeg(new File(output.getPath()), 24, 24);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));

        type(activity, R.id.etPenname, "newbie");
        type(activity, R.id.etRoles, "Poet");
        type(activity, R.id.etAboutYou, "Writes at night");
        // Confirm registers the account, uploads the photo and signs in. The wait ends once the
        // friends step shows pal's single row.
        click(activity, R.id.tvConfirmToolbar);
        idleUntil(() -> screen(activity) instanceof SuggestedFbFriendsFragment && listRows(activity) == 1);
        Store.Account newbie = store.findUserByUsername("newbie");
        assertEquals("fbnew", newbie.getFacebookId());
        assertEquals("Poet", newbie.getRole());
        Bitmap photo = BitmapFactory.decodeByteArray(store.image(newbie.getProfileImageId()), 0,
                store.image(newbie.getProfileImageId()).length);
        // A width of 24 rather than 40 proves the cropped output, not the picked file, became the
        // profile image.
        assertEquals(24, photo.getWidth());
        assertEquals(newbie.getId(), prefs().getString("userId", null));
        assertEquals(1, store.sessionCount(newbie.getId()));

        // Friends: follow all; then writers: follow one; then the main screen.
        click(activity, R.id.followAll);
        // The follow is checked in the store because the request completes asynchronously after
        // the click.
        idleUntil(() -> store.isFollowing(newbie.getId(), pal.getId()));
        click(activity, R.id.toolbarSkip);
        idleUntil(() -> screen(activity) instanceof SuggestedWriterFragment && listRows(activity) > 0);
        ListView writers = list(activity);
        // The test relies on the first suggested writer being the writer account, and presses that
        // row's follow button directly on the visible list child.
        writers.getChildAt(0).findViewById(R.id.btnFollowing).performClick();
        idleUntil(() -> store.isFollowing(newbie.getId(), writer.getId()));
        // The chooser and crop intents are still queued as started activities. Clearing them makes
        // next find the MainActivity intent instead of an earlier one.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.toolbarSkip);
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerRejectsBadInput() {
        store.createAccount("taken", "taken@mail.example", "secret1");
        RegisterActivity activity = openRegister("fbnew");
        // Each row gives the email, pen name and role to type, then the message expected in
        // tvValidateMsg. The last row reuses an existing account's pen name.
        String[][] cases = {
                {"not-an-email", "newbie", "Poet", activity.getString(R.string.validate_message_user_email)},
                {"fbnew@facebook.example", "", "Poet", activity.getString(R.string.validate_message_user_username)},
                {"fbnew@facebook.example", "newbie", "", activity.getString(R.string.validate_message_user_role)},
                {"fbnew@facebook.example", "taken", "Poet", "This pen name is already taken"}};
        for (String[] c : cases) {
            type(activity, R.id.etEmail, c[0]);
            type(activity, R.id.etPenname, c[1]);
            type(activity, R.id.etRoles, c[2]);
            click(activity, R.id.tvConfirmToolbar);
            TextView message = (TextView) activity.findViewById(R.id.tvValidateMsg);
            idleUntil(() -> c[3].equals(message.getText().toString()));
            // No attempt may create an account with the Facebook email, whichever field was
            // refused.
            assertNull(store.findUserByEmail("fbnew@facebook.example"));
        }

        // No Facebook friends here yet: straight on to the writers, which can be skipped.
        type(activity, R.id.etPenname, "newbie");
        // The last case left the email and role valid, so replacing the taken pen name is enough
        // for registration to go through.
        click(activity, R.id.tvConfirmToolbar);
        idleUntil(() -> screen(activity) instanceof SuggestedWriterFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarSkip).getVisibility());
    }

    @Test
    public void learnMoreAndBack() {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.btn_learn_more);
        assertTrue(screen(activity) instanceof TutorialFragment);
        // Back must pop the tutorial and return to the home fragment rather than close the login
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signOut() {
        Store.Account ann = signIn("ann");
        store.addDevice(ann, "device-1");
        // The token saved in preferences matches a device registered on the account, so sign-out
        // has a device to unregister.
        prefs().edit().putString("registeredGCMToken", "device-1").apply();
        MainActivity activity = start(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; position 4
        // is the profile page.
        MyProfileFragment profile = (MyProfileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":4");
        ((ListView) profile.getView().findViewById(R.id.list_view)).performItemClick(null, 9, 9);
        // Menu row 9 signs out. The login screen opens, the device and every session are removed
        // from the store, and preferences end up empty.
        next(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertTrue(ann.getDevices().isEmpty());
        assertEquals(0, store.sessionCount(ann.getId()));
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void failedFacebookSignInClosesTheDialogAndSaysSo() {
        store.createFacebookAccount("fbknown", "known");
        System.setProperty("obdedex.facebook.account", "fbknown");
        LoginActivity activity = start(LoginActivity.class);
        String failed = activity.getString(R.string.registered_failed);

        // From the landing screen, then from the login form; each can then be tried again.
        for (int form = 0; form < 2; form++) {
            // On the second pass the login form is opened first, so the Facebook button on
            // LoginFragment is the one that fails.
            if (form == 1) click(activity, R.id.btn_sign_in);
            // Only the next auth/login request fails, so each pass fails once and the press after
            // the loop succeeds.
            backend.failNext("auth/login");
            click(activity, R.id.btn_facebook);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && failed.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            // A failed sign-in must not leave its progress dialog showing behind the error dialog.
            assertFalse(progressShown());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // Dismissing and resetting drops this dialog, so the next pass's wait cannot be met by
            // a leftover one.
            ShadowAlertDialog.reset();
        }
        click(activity, R.id.btn_facebook);
        next(activity, MainActivity.class);
    }

    @Test
    public void failedRegistrationStepsCloseTheDialogAndSaySo() {
        RegisterActivity activity = openRegister("fbnew");
        type(activity, R.id.etPenname, "newbie");
        type(activity, R.id.etRoles, "Poet");
        // The failure hits the sign-in step of registration, and its message appears in the form's
        // validation text view rather than a dialog.
        backend.failNext("auth/login");
        click(activity, R.id.tvConfirmToolbar);
        TextView message = (TextView) activity.findViewById(R.id.tvValidateMsg);
        idleUntil(() -> activity.getString(R.string.registered_failed).equals(message.getText().toString()));
        assertFalse(progressShown());

        // Friends, then writers, that cannot be loaded.
        RegisterActivity second = openRegister("fbtwo");
        type(second, R.id.etPenname, "second");
        type(second, R.id.etRoles, "Poet");
        // The second newcomer registers, but the Facebook friends request fails. The friends step
        // still shows, with a toast and no progress dialog.
        backend.failNext("users/me/facebookFriends");
        click(second, R.id.tvConfirmToolbar);
        String failed = second.getString(R.string.suggestions_failed);
        idleUntil(() -> screen(second) instanceof SuggestedFbFriendsFragment && failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
        backend.failNext("users/me/suggestions");
        click(second, R.id.toolbarSkip);
        // Skipping to writers while their list fails gives a second toast with the same text, so
        // the toast count reaches 2.
        idleUntil(() -> screen(second) instanceof SuggestedWriterFragment && ShadowToast.shownToastCount() == 2);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(progressShown());
    }

    @Test
    public void croppedPictureOutlivesRotation() throws Exception {
        System.setProperty("obdedex.facebook.account", "fbnew");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_facebook);
        ActivityController<RegisterActivity> controller =
                Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup();
        RegisterActivity activity = controller.get();
        click(activity, R.id.profile_image);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 40, 30);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra("output");
        writeJpeg(new File(output.getPath()), 24, 24);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));

        // recreate rebuilds the activity as a configuration change would. The cropped picture must
        // reappear in the image view and still be the one uploaded, with width 24.
        controller.recreate();
        RegisterActivity rotated = controller.get();
        idleUntil(() -> ((ImageView) rotated.findViewById(R.id.profile_image)).getDrawable() != null);
        type(rotated, R.id.etPenname, "newbie");
        type(rotated, R.id.etRoles, "Poet");
        click(rotated, R.id.tvConfirmToolbar);
        idleUntil(() -> store.findUserByUsername("newbie") != null);
        byte[] photo = store.image(store.findUserByUsername("newbie").getProfileImageId());
        assertEquals(24, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
    }

    @Test
    public void recycledSuggestionRowShowsOnlyItsOwnUser() throws Exception {
        signIn("reader");
        store.createAccount("writer", "writer@mail.example", "secret1");
        store.createAccount("poet", "poet@mail.example", "secret1");
        MainActivity activity = start(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        MyProfileFragment profile = (MyProfileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":4");
        ((ListView) profile.getView().findViewById(R.id.list_view)).performItemClick(null, 5, 5);
        // Profile menu row 5 opens the suggested writers. With writer and poet in the store, the
        // list holds two users.
        idleUntil(() -> screen(activity) instanceof SuggestedWriterFragment && listRows(activity) == 2);
        ListView list = list(activity);
        SuggestedListAdapter adapter = (SuggestedListAdapter) list.getAdapter();
        User me = (User) adapter.getItem(0);
        User other = (User) adapter.getItem(1);
        File picture = new File(activity.getCacheDir(), "me.jpg");
        writeJpeg(picture, 30, 30);
        // The first user becomes self with a local picture, so its row should load that picture
        // and hide its follow button.
        me.setProfileImage(picture.getAbsolutePath());
        me.setRelation("self");

        adapter.reloadData(new ArrayList<>(Arrays.asList(me, other)));
        ImageView photo = (ImageView) list.getChildAt(0).findViewById(R.id.ivProfile);
        View follow = list.getChildAt(0).findViewById(R.id.btnFollowing);
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, follow.getVisibility());

        // The same row, recycled for the other user.
        adapter.reloadData(new ArrayList<>(Arrays.asList(other, me)));
        idle();
        // Row 0's view is reused for the other user, as the identical ImageView shows. It must
        // drop self's picture and show the follow button again.
        assertEquals(photo, list.getChildAt(0).findViewById(R.id.ivProfile));
        assertNull(photo.getDrawable());
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    /**
     * Returns true if any ProgressDialog that Robolectric recorded as shown is still showing.
     */
    private static boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    /**
     * Starts the login screen, presses Facebook as the given identity, and starts the
     * RegisterActivity that was asked for with its intent.
     */
    private RegisterActivity openRegister(String facebookAccount) {
        System.setProperty("obdedex.facebook.account", facebookAccount);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_facebook);
        return start(RegisterActivity.class, next(login, RegisterActivity.class));
    }

    private static ListView list(Activity activity) {
        return (ListView) screen(activity).getView().findViewById(R.id.list_view);
    }

    /**
     * Returns -1 while the list has no adapter, so wait conditions that compare row counts stay
     * false instead of throwing.
     */
    private static int listRows(Activity activity) {
        ListView list = list(activity);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90; only its dimensions matter
     * to the tests.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The fragment currently in R.id.container, which the tests treat as the screen on top.
     */
    private static Fragment screen(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks a view of the screen on top (a fragment added over another keeps its views too). */
    private static void click(Activity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
        // Idling the main looper runs work posted by the click, such as fragment transactions,
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, replacing any earlier value, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until some activity has been started, then consumes that intent and checks its target
     * class. An earlier intent that was never consumed would be returned first.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
