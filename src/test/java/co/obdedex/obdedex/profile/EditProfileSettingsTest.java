/*
 * Robolectric tests for the profile edit form and the settings screens. They cover editing name,
 * role, about text, photo and cover, and the validation messages for bad input. They check setting
 * a first password on a Facebook account, leaving the form while a save or upload is still
 * pending, and the notification switches after failed saves. They also check the web pages opened
 * from the menu and the licence screen, including after recreation. Each test goes from taps on
 * the UI to the backend store and the shared preferences, and checks both. Sign-in, activity
 * start, menu, text lookup, prefs and request helpers come from ProfileTestCase.
 */
package co.obdedex.obdedex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.constants.ObdeDexConfig;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.modules.profile.SettingsAdapter;
import co.obdedex.obdedex.modules.writer.LicenseOptionActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class EditProfileSettingsTest extends ProfileTestCase {

    /** The own profile's edit button, tapped once the profile shows: the edit screen's view. */
    private static View edit(FragmentActivity a, View profile, String username) {
        // Waiting for the profile to show the user's name means it has loaded, so the edit button
        // acts on loaded data.
        idleUntil(() -> username.equals(text(profile, R.id.tvName)));
        profile.findViewById(R.id.btnEditProfile).performClick();
        idle();
        // The edit screen is the fragment now held in the container, and its view is returned as
        // the form.
        return a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Taps the image, answers the picker with a photo and the crop with its cropped file. */
    private static void pickAndCrop(Activity a, View image) throws Exception {
        image.performClick();
        // Unlike the story tests, this picker is read as a plain started activity, not one started
        // for a result.
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "photo.jpg");
        writeJpeg(photo);
        // The picker is answered with a real JPEG written to the cache directory and passed as a
        // file URI.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output path named by the app is filled with a JPEG before success is reported.
        writeJpeg(new File(out.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is 40 by 20 pixels, compressed as JPEG at quality 90.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void editedTextPhotoAndCoverShowOnProfileAndMyProfile() throws Exception {
        Store.Account me = signIn("reader");
        MainActivity main = start(MainActivity.class);
        // Menu row 0 opens the user's own profile in the main screen's container.
        tapMenu(main, 0);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        View form = edit(main, profile, "reader");
        pickAndCrop(main, form.findViewById(R.id.profile_image));
        // Each image is uploaded as soon as it is cropped, before confirm is tapped, so its id is
        // awaited separately.
        idleUntil(() -> me.getProfileImageId() != null);
        pickAndCrop(main, form.findViewById(R.id.cover_image));
        idleUntil(() -> me.getCoverImageId() != null);
        assertTrue(store.image(me.getProfileImageId()).length > 0 && store.image(me.getCoverImageId()).length > 0);
        type(form, R.id.etPenname, "rainwriter");
        type(form, R.id.etRoles, "Poet");
        type(form, R.id.etAboutYou, "I write about rain");
        form.findViewById(R.id.tvConfirmToolbar).performClick();

        // The profile showing again means the form closed after the save.
        idleUntil(() -> "rainwriter".equals(text(profile, R.id.tvName)) && profile.isShown());
        assertEquals("Poet I write about rain", text(profile, R.id.tvRole) + " " + text(profile, R.id.tvBasicInfo));
        assertEquals("rainwriter Poet I write about rain", me.getUsername() + " " + me.getRole() + " " + me.getBasicInfo());
        // The cached profile image path is built from the stored image id plus a .jpg suffix.
        assertTrue(prefs().getString("profileImage", "").endsWith(me.getProfileImageId() + ".jpg"));
        // Going back leaves the profile, and the main screen still shows the new role.
        main.onBackPressed();
        idle();
        assertTrue(shows(main, "Poet"));
    }

    @Test
    public void invalidInputGetsTheCodesMessageAndChangesNothing() throws Exception {
        Store.Account me = signIn("reader");
        // A second account exists so that its pen name can be rejected as taken.
        store.createAccount("writer", "writer@mail.example", "secret1");
        ProfileActivity a = openProfile("userId", me.getId());
        View form = edit(a, a.getWindow().getDecorView(), "reader");
        form.findViewById(R.id.btnChangePassword).performClick();
        // Tapping change password reveals the old-password field, because this account has a
        // password.
        assertTrue(form.findViewById(R.id.etOldPassword).isShown());
        // Each row fills the six fields in the order of the field ids below; c[6] is the message
        // expected both in the form and as a toast. The last two messages are literal texts rather
        // than string resources.
        String[][] cases = {
                // email, pen name, role, new password, repeat, old password: message
                {"not-an-email", "reader", "Poet", "", "", "", a.getString(R.string.validate_message_user_email)},
                {"reader@mail.example", "r", "Poet", "", "", "", a.getString(R.string.validate_message_user_username)},
                {"reader@mail.example", "reader", "Po", "", "", "", a.getString(R.string.validate_message_user_role)},
                {"reader@mail.example", "reader", "Poet", "short", "short", "secret1", a.getString(R.string.validate_message_password_empty)},
                {"reader@mail.example", "reader", "Poet", "longer123", "longer456", "secret1", a.getString(R.string.validate_message_password_unmatch)},
                {"reader@mail.example", "reader", "Poet", "longer123", "longer123", "wrong", "The old password is wrong"},
                {"reader@mail.example", "writer", "Poet", "longer123", "longer123", "secret1", "This pen name is already taken"},
        };
        for (String[] c : cases) {
            int[] fields = {R.id.etEmail, R.id.etPenname, R.id.etRoles, R.id.etPassword, R.id.etRepeatPassword, R.id.etOldPassword};
            for (int i = 0; i < fields.length; i++) type(form, fields[i], c[i]);
            form.findViewById(R.id.tvConfirmToolbar).performClick();
            // The form's message view is polled until it shows this row's message.
            idleUntil(() -> c[6].equals(text(form, R.id.tvValidateMsg)));
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("reader", me.getUsername());
        assertNull(me.getRole());
        // After all the failed attempts the name and role are unchanged, and logging in with the
        // new password still gets a 401.
        assertEquals("401", send("POST", "/auth/login", null, "email", "reader@mail.example", "password", "longer123"));
    }

    @Test
    public void facebookAccountSetsAPasswordAndSignsInWithIt() throws Exception {
        // This account has no password yet, so the form shows only the new and repeat fields, with
        // no old-password field.
        Store.Account me = facebookAccount("ann", true);
        ProfileActivity a = openProfile("userId", me.getId());
        View form = edit(a, a.getWindow().getDecorView(), "ann");
        form.findViewById(R.id.btnChangePassword).performClick();
        assertTrue(form.findViewById(R.id.etPassword).isShown());
        assertFalse(form.findViewById(R.id.etOldPassword).isShown());
        type(form, R.id.etPassword, "longer123");
        type(form, R.id.etRepeatPassword, "longer123");
        type(form, R.id.etRoles, "Poet");
        form.findViewById(R.id.tvConfirmToolbar).performClick();
        idleUntil(me::hasPassword);
        // After the save, logging in with the chosen password no longer gets a 401.
        assertFalse(send("POST", "/auth/login", null, "email", me.getEmail(), "password", "longer123").equals("401"));
    }

    @Test
    public void leavingTheEditScreenWhileItSavesOrUploads() throws Exception {
        Store.Account me = signIn("reader");
        ProfileActivity a = openProfile("userId", me.getId());
        View profile = a.getWindow().getDecorView();

        // A failed save answered after the user left: its message still shows.
        View form = edit(a, profile, "reader");
        type(form, R.id.etRoles, "Poet");
        // The save fails, and the user goes back before its answer arrives.
        backend.failNext("/users/" + me.getId());
        form.findViewById(R.id.tvConfirmToolbar).performClick();
        a.onBackPressed();
        idleUntil(() -> "Service unavailable".equals(ShadowToast.getTextOfLatestToast()));

        // A save answered after the user left: kept and shown on the profile, which stays.
        form = edit(a, profile, "reader");
        type(form, R.id.etRoles, "Poet");
        form.findViewById(R.id.tvConfirmToolbar).performClick();
        a.onBackPressed();
        // The successful save still reaches prefs and the profile's role text after the form is
        // gone.
        idleUntil(() -> "Poet".equals(prefs().getString("role", null)));
        assertEquals("Poet", text(profile, R.id.tvRole));
        // Going back only closed the form; the profile activity stays open.
        assertFalse(a.isFinishing());

        // A photo uploaded after the user left.
        form = edit(a, profile, "reader");
        pickAndCrop(a, form.findViewById(R.id.profile_image));
        a.onBackPressed();
        // The upload completes after the form is left, and the activity is still open afterwards.
        idleUntil(() -> me.getProfileImageId() != null);
        idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void aSwitchTurnedBackAfterAFailedSaveSendsWhatItShows() throws Exception {
        Store.Account me = signIn("reader");
        MainActivity main = start(MainActivity.class);
        // Prefs gaining the follow key shows the notification settings have loaded.
        idleUntil(() -> prefs().contains("follow"));
        tapMenu(main, 4);
        ListView list = find(main.getWindow().getDecorView(), ListView.class, l -> l.getAdapter() instanceof SettingsAdapter);
        // Row 1 is the mobile follow switch and row 9 the email staff-pick switch.
        Switch follow = setting(list, 1);
        Switch email = setting(list, 9);
        assertTrue(follow.isChecked() && email.isChecked());
        backend.failNext("/notifications/settings/mobile/follow");
        backend.failNext("/notifications/settings/email/staffPick");
        follow.performClick();
        email.performClick();
        // Each answered save writes one log entry under this tag: two after the failing round and
        // four after both switches are turned back.
        idleUntil(() -> ShadowLog.getLogsForTag("SettingsAdapter").size() == 2);
        follow.performClick();
        email.performClick();
        idleUntil(() -> ShadowLog.getLogsForTag("SettingsAdapter").size() == 4);
        // Both switches show on again, and the backend and prefs agree with what they show.
        assertTrue(follow.isChecked() && email.isChecked());
        assertTrue(me.getMobileSetting("follow") && me.getEmailSetting("staffPick"));
        assertTrue(prefs().getBoolean("follow", false) && prefs().getBoolean("emailstaffPick", false));
    }

    private static Switch setting(ListView list, int position) {
        // Each call builds a fresh row view with no view to reuse, and returns its switch.
        return (Switch) list.getAdapter().getView(position, null, list).findViewById(R.id.menu_switch);
    }

    @Test
    public void notificationSwitchesSaveOnTheBackendAndInPrefs() throws Exception {
        Store.Account me = signIn("reader");
        // Mobile staff pick is turned off on the backend before the app starts, so row 8 must load
        // unchecked.
        send("PUT", "/notifications/settings/mobile/staffPick", store.openSession(me), "value", "off");
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> prefs().contains("follow"));
        tapMenu(main, 4);
        ListView list = find(main.getWindow().getDecorView(), ListView.class, l -> l.getAdapter() instanceof SettingsAdapter);
        // Rows: 1 mobile follow ... 8 mobile staff pick, 9 email staff pick.
        assertTrue(setting(list, 1).isChecked());
        assertFalse(setting(list, 8).isChecked());
        assertTrue(setting(list, 9).isChecked());

        setting(list, 1).performClick();
        // The mobile follow setting is kept in prefs under follow, and email settings under the
        // email prefix plus the setting's name.
        idleUntil(() -> !me.getMobileSetting("follow") && !prefs().getBoolean("follow", true));
        setting(list, 9).performClick();
        idleUntil(() -> !me.getEmailSetting("staffPick") && !prefs().getBoolean("emailstaffPick", true));
        assertFalse(setting(list, 9).isChecked());
        // Only the switched settings change, and the others keep their values.
        assertFalse(me.getMobileSetting("staffPick"));
        assertTrue(me.getMobileSetting("like"));
    }

    /** The web page shown, when its title shows too. */
    private static String page(Activity a, int title) {
        assertTrue(shows(a, a.getString(title)));
        // The title must be shown, and the URL last loaded into the WebView found on screen is
        // returned.
        return shadowOf(find(a.getWindow().getDecorView(), WebView.class, w -> true)).getLastLoadedUrl();
    }

    @Test
    public void webPagesOpenFromTheMenuTheFooterAndTheLicence() {
        signIn("reader");
        MainActivity main = start(MainActivity.class);
        // Menu rows 7 and 8 open the philosophy and contact pages, and going back returns to the
        // menu.
        tapMenu(main, 7);
        assertEquals(ObdeDexConfig.PHILOSOPHY_URL, page(main, R.string.title_philosophy));
        main.onBackPressed();
        tapMenu(main, 8);
        assertEquals("https://obdedex.co/contact-us?hidenav=true", page(main, R.string.title_contact_us));
        main.onBackPressed();
        idle();
        // The menu list is picked by its 11 rows. Its last row, position 10, holds the terms
        // button.
        ListView menu = find(main.getWindow().getDecorView(), ListView.class, l -> l.getCount() == 11);
        menu.getAdapter().getView(10, null, menu).findViewById(R.id.btn_terms_and_conditions).performClick();
        idle();
        assertEquals("https://appmaker.example/user-agreement?hidenav=true", page(main, R.string.title_user_agreement));

        LicenseOptionActivity licence = start(LicenseOptionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LicenseOptionActivity.class).putExtra("licenseOption", new boolean[4]));
        licence.findViewById(R.id.txt_cc_link).performClick();
        idle();
        assertEquals("https://obdedex.co/creative-commons?hidenav=true", page(licence, R.string.title_creative_commons_license));
    }

    @Test
    public void aWebPageComesBackWhenTheScreenIsRecreated() {
        signIn("reader");
        ActivityController<LicenseOptionActivity> controller = Robolectric.buildActivity(LicenseOptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LicenseOptionActivity.class)
                        .putExtra("licenseOption", new boolean[4])).setup();
        controller.get().findViewById(R.id.txt_cc_link).performClick();
        idle();
        // Recreating the activity must show the same page again in the new instance.
        controller.recreate();
        idle();
        assertEquals("https://obdedex.co/creative-commons?hidenav=true",
                page(controller.get(), R.string.title_creative_commons_license));
    }
}
