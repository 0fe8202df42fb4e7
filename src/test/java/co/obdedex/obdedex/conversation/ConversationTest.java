/*
 * Drives the conversation screens end to end against the backend: the inbox on MainActivity's
 * profile tab, and ConversationActivity opened from a profile or from the inbox. Messages are
 * seeded straight into the store, and results are checked both on screen through ScreenViews and
 * in the store. conversationFromProfile starts ProfileActivity, taps its message button and builds
 * ConversationActivity by hand from the intent it started. write opens the editor, sets the text
 * and taps send without waiting for the answer. actAs swaps the saved session, so that a second
 * account reads the same store.
 */
package co.obdedex.obdedex.conversation;

import static co.obdedex.obdedex.ScreenViews.clickText;
import static co.obdedex.obdedex.ScreenViews.list;
import static co.obdedex.obdedex.ScreenViews.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import co.obdedex.backend.Store;
import co.obdedex.obdedex.AppTestCase;
import co.obdedex.obdedex.R;
import co.obdedex.obdedex.modules.conversation.ConversationActivity;
import co.obdedex.obdedex.modules.conversation.ConversationAdapter;
import co.obdedex.obdedex.modules.conversation.MessageAdapter;
import co.obdedex.obdedex.modules.main.MainActivity;
import co.obdedex.obdedex.modules.profile.MyProfileAdapter;
import co.obdedex.obdedex.modules.profile.ProfileActivity;
import co.obdedex.obdedex.views.ObdeDexSlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ConversationTest extends AppTestCase {

    /** Sends through the store; a millisecond apart, so the inbox order is the sending order. */
    private void message(Store.Account from, Store.Account to, String text) {
        // Recipients go as a JSON array of account ids.
        store.newConversation(from, "[\"" + to.getId() + "\"]", text);
        // The loop busy-waits instead of sleeping, so the gap is only as long as the clock needs
        // to tick.
        for (long t = System.currentTimeMillis(); System.currentTimeMillis() == t; ) Thread.onSpinWait();
    }

    /** MainActivity's my-profile tab, then its Inbox row. */
    private ListView inbox(MainActivity main, int count) {
        ((ObdeDexSlidingTabLayout) main.findViewById(R.id.tabs)).getTabViews()[4].performClick();
        // The profile fragment is created through the pager, so its list may not exist yet;
        // waiting avoids reading a null list.
        idleUntil(() -> list(main, MyProfileAdapter.class) != null);
        ListView menu = list(main, MyProfileAdapter.class);
        // Row 2 of the profile menu is taken as the Inbox row, and the same index is passed as
        // both position and id.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        // The wait is for an exact row count, because the adapter fills only after the backend
        // answers. The count includes the unread header row: two conversations plus the header
        // give 3.
        idleUntil(() -> list(main, ConversationAdapter.class) != null && list(main, ConversationAdapter.class).getCount() == count);
        return list(main, ConversationAdapter.class);
    }

    /** A profile's message button opens the conversation with that writer. */
    private ConversationActivity messageFromProfile(Store.Account writer) {
        return conversationFromProfile(writer).get();
    }

    /**
     * The controller is returned rather than the activity, so that tests can recreate, pause or
     * destroy it.
     */
    private ActivityController<ConversationActivity> conversationFromProfile(Store.Account writer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", writer.getId());
        ProfileActivity profile = start(ProfileActivity.class, intent);
        // The message button shows only once the profile has loaded from the backend.
        idleUntil(() -> profile.findViewById(R.id.btnMsg).isShown());
        profile.findViewById(R.id.btnMsg).performClick();
        // Robolectric records the intent but does not launch the next activity, so it is built
        // here from the intent the profile started.
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    private void write(ConversationActivity activity, String text) {
        // The editor appears only after tapping write, so idle runs that UI work before the text
        // is set.
        activity.findViewById(R.id.write_message).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.editor)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void inboxMarksUnreadAndOpensAConversation() {
        Store.Account me = signIn("mia");
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");
        Store.Account bob = store.createAccount("bob", "bob@mail.example", "secret1");
        // The signed-in user sends one message and receives one, so only the received conversation
        // counts as unread.
        message(me, bob, "Hi bob");
        message(ann, me, "Hello <b>there</b>");

        MainActivity main = start(MainActivity.class);
        ListView inbox = inbox(main, 3);
        // Row 0 is the unread header, and its text uses the singular form for a count of one.
        assertEquals("YOU HAVE 1 NEW INBOX MESSAGE", rowText(inbox, 0, R.id.txt_unread));
        assertEquals("ann", rowText(inbox, 1, R.id.txt_username));
        // HTML tags in the message are stripped in the preview.
        assertEquals("Hello there", rowText(inbox, 1, R.id.txt_last_message));
        assertEquals(View.VISIBLE, inbox.getAdapter().getView(1, null, inbox).findViewById(R.id.view_unread).getVisibility());
        assertEquals("bob", rowText(inbox, 2, R.id.txt_username));
        // The conversation the user sent last shows no unread dot; INVISIBLE keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, inbox.getAdapter().getView(2, null, inbox).findViewById(R.id.view_unread).getVisibility());

        // The menu's Refresh reloads the list.
        message(bob, me, "Back");
        main.findViewById(R.id.btn_kebab).performClick();
        // idle lets the popup menu show, so that clickText can find its Refresh item.
        idle();
        clickText(main, main.getString(R.string.refresh));
        // The reply makes both conversations unread, so the header switches to the plural form,
        // and that conversation moves to the top as the newest.
        idleUntil(() -> "YOU HAVE 2 NEW INBOX MESSAGES".equals(rowText(inbox, 0, R.id.txt_unread)));
        assertEquals("bob", rowText(inbox, 1, R.id.txt_username));

        // After the refresh, row 2 is the conversation that was row 1 before.
        inbox.performItemClick(inbox.getAdapter().getView(2, null, inbox), 2, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ListView messages = list(activity, MessageAdapter.class);
        // The two rows are the date header and the one message.
        idleUntil(() -> messages.getCount() == 2);
        assertEquals("Hello there", rowText(messages, 1, R.id.txt_content));
    }

    @Test
    public void conversationPagesOlderMessagesAndSendsOneTheOtherSideSeesUnread() {
        Store.Account mia = signIn("mia");
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");
        // Forty-five incoming messages are enough to need more than two pages.
        for (int i = 0; i < 45; i++) message(ann, mia, "Message " + i);

        // The newest 20 first; scrolling to the top fetches older pages until the oldest.
        ConversationActivity activity = messageFromProfile(ann);
        ListView messages = list(activity, MessageAdapter.class);
        // The newest 20 plus one date row give 21.
        idleUntil(() -> messages.getCount() == 21);
        // Selecting row 0 scrolls to the top, which triggers loading older pages. Forty-five
        // messages in pages of 20 need two more loads, and they end at 45 plus the date row, 46.
        messages.setSelection(0);
        idleUntil(() -> messages.getCount() == 46);
        // Every message was sent today, so there is a single date row, showing today in dd MMM
        // yyyy upper-cased.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()).toUpperCase(), rowText(messages, 0, R.id.txt_date));
        assertEquals("Message 0", rowText(messages, 1, R.id.txt_content));
        assertEquals("Message 44", rowText(messages, 45, R.id.txt_content));
        // View type 2 is the row type of the other account's message; type 3, checked below, is
        // the signed-in user's own.
        assertEquals(2, messages.getAdapter().getItemViewType(45));

        // The menu's Refresh adds what came since.
        message(ann, mia, "Still there?");
        activity.findViewById(R.id.btn_kebab).performClick();
        idle();
        clickText(activity, activity.getString(R.string.refresh));
        // Refresh appends only the one new message: 46 + 1 = 47.
        idleUntil(() -> messages.getCount() == 47);
        assertEquals("Still there?", rowText(messages, 46, R.id.txt_content));

        write(activity, "See you");
        // The list is looked up again on each check instead of reusing the earlier reference.
        idleUntil(() -> list(activity, MessageAdapter.class) != null && list(activity, MessageAdapter.class).getCount() == 48);
        ListView after = list(activity, MessageAdapter.class);
        assertEquals("See you", rowText(after, 47, R.id.txt_content));
        assertEquals(3, after.getAdapter().getItemViewType(47));
        // The store holds no date rows, so index 46 is the 47th message: 45 seeded, the refreshed
        // one, then this one.
        Store.Message sent = store.conversationBetween(mia.getId(), ann.getId()).getMessages().get(46);
        assertEquals(mia.getId(), sent.getUserId());
        assertEquals("See you", sent.getContent());

        // Ann's inbox marks it unread until she opens it.
        actAs(ann);
        // The new MainActivity reads the swapped session, so it loads the other account's inbox.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // One conversation plus the unread header give 2 rows.
        ListView inbox = inbox(main.get(), 2);
        assertEquals("mia", rowText(inbox, 1, R.id.txt_username));
        assertEquals("See you", rowText(inbox, 1, R.id.txt_last_message));
        assertEquals(View.VISIBLE, inbox.getAdapter().getView(1, null, inbox).findViewById(R.id.view_unread).getVisibility());
        inbox.performItemClick(inbox.getAdapter().getView(1, null, inbox), 1, 1);
        // The inbox is paused while the conversation opens and resumed afterwards, so it reloads
        // on resume as it would when returning from the conversation.
        main.pause();
        ConversationActivity hers = Robolectric.buildActivity(ConversationActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        idleUntil(() -> list(hers, MessageAdapter.class).getCount() > 1);
        main.resume();
        // With nothing unread left, the header row goes away and one row remains.
        idleUntil(() -> inbox.getCount() == 1);
        assertEquals(View.INVISIBLE, inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.view_unread).getVisibility());
    }

    @Test
    public void firstMessageFromAProfileStartsAConversationThenReport() {
        Store.Account mia = signIn("mia");
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");

        ConversationActivity activity = messageFromProfile(ann);
        ListView messages = list(activity, MessageAdapter.class);
        // No conversation exists yet, so the list holds one row naming the other user, and the
        // menu button is gone.
        assertEquals(1, messages.getCount());
        assertEquals("ann", rowText(messages, 0, R.id.txt_username));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_kebab).getVisibility());

        // An empty message is not sent, nor a blank one (the backend refuses it).
        write(activity, "");
        idle();
        ((EditText) activity.findViewById(R.id.editor)).setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        // Waiting for send to be enabled again covers the refused blank send finishing. The store
        // still has no conversation and the editor stays open.
        idleUntil(() -> activity.findViewById(R.id.btn_send).isEnabled());
        assertEquals(null, store.conversationBetween(mia.getId(), ann.getId()));
        assertEquals(true, activity.findViewById(R.id.editor).isShown());

        ((EditText) activity.findViewById(R.id.editor)).setText("Hello ann");
        activity.findViewById(R.id.btn_send).performClick();
        // The two rows are the other user's row and the new message.
        idleUntil(() -> list(activity, MessageAdapter.class) != null && list(activity, MessageAdapter.class).getCount() == 2);
        assertEquals("Hello ann", rowText(list(activity, MessageAdapter.class), 1, R.id.txt_content));
        // The first message sent is what creates the conversation in the store.
        assertEquals("Hello ann", store.conversationBetween(mia.getId(), ann.getId()).getMessages().get(0).getContent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_kebab).getVisibility());

        // Report the other user from the conversation's menu.
        activity.findViewById(R.id.btn_kebab).performClick();
        idle();
        clickText(activity, activity.getString(R.string.report));
        activity.findViewById(R.id.report_reason_spam).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        // The report is sent in the background, so the test waits on the store.
        idleUntil(() -> store.reports().size() == 1);
        Store.Report report = store.reports().get(0);
        // The report targets the other account as a user, not the conversation.
        assertEquals("user", report.getKind());
        assertEquals(ann.getId(), report.getTargetId());
        assertEquals(mia.getId(), report.getReporterId());
        assertEquals(activity.getString(R.string.report_reason_spam), report.getReason());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Successfully report this user", ShadowToast.getTextOfLatestToast());
        assertTrue("the conversation closes", activity.isFinishing());
    }

    /** The toolbar's navigation (back) button. */
    private static View navigation(ConversationActivity activity) {
        // The first ImageButton child of the toolbar is taken as the navigation button.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void conversationAndItsEditorSurviveRecreation() {
        Store.Account mia = signIn("mia");
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");
        message(ann, mia, "Hello mia");
        ActivityController<ConversationActivity> controller = conversationFromProfile(ann);
        // The two rows are the date row and the seeded message.
        idleUntil(() -> list(controller.get(), MessageAdapter.class).getCount() == 2);

        // Recreated on the conversation: a message written afterwards joins its list.
        controller.recreate();
        ConversationActivity activity = controller.get();
        idleUntil(() -> list(activity, MessageAdapter.class).getCount() == 2);
        write(activity, "Hi ann");
        // The three rows are the date, the seeded message and the new one.
        idleUntil(() -> list(activity, MessageAdapter.class) != null && list(activity, MessageAdapter.class).getCount() == 3);

        // Recreated on the editor's discard dialog: the dialog keeps its title and closes, and
        // the editor still writes to ann's conversation.
        activity.findViewById(R.id.write_message).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.editor)).setText("Draft");
        // With unsent text in the editor, navigation opens the discard dialog instead of leaving.
        navigation(activity).performClick();
        idle();
        // The activity is recreated while the dialog is open.
        controller.recreate();
        ConversationActivity again = controller.get();
        idle();
        assertEquals(again.getString(R.string.discard_changes), ((TextView) again.findViewById(R.id.txt_dialog_title)).getText().toString());
        again.findViewById(R.id.btn_cancel).performClick();
        idle();
        // A null lookup shows that the dialog's view is gone after cancel.
        assertNull(again.findViewById(R.id.btn_cancel));
        assertEquals("ann", ((TextView) again.findViewById(R.id.toolbar_title)).getText().toString());
        // The restored editor still holds "Draft", and sending it goes to the same conversation.
        again.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> list(again, MessageAdapter.class) != null);
        Store.Conversation conversation = store.conversationBetween(mia.getId(), ann.getId());
        // The conversation now holds the seeded message, "Hi ann" and "Draft".
        assertEquals(3, conversation.getMessages().size());
        assertEquals("Draft", conversation.getMessages().get(2).getContent());

        // The conversation kept its id: Refresh loads it.
        again.findViewById(R.id.btn_kebab).performClick();
        idle();
        clickText(again, again.getString(R.string.refresh));
        // Four rows: the date row plus the three messages.
        idleUntil(() -> list(again, MessageAdapter.class).getCount() == 4);
        assertEquals("Draft", rowText(list(again, MessageAdapter.class), 3, R.id.txt_content));
    }

    @Test
    public void answersAfterLeavingTheConversationAreDropped() {
        Store.Account mia = signIn("mia");
        Store.Account ann = store.createAccount("ann", "ann@mail.example", "secret1");
        message(ann, mia, "Hello mia");

        // The message is sent, then the screen is left before the answer comes.
        ActivityController<ConversationActivity> controller = conversationFromProfile(ann);
        idleUntil(() -> list(controller.get(), MessageAdapter.class).getCount() == 2);
        write(controller.get(), "Bye");
        // The activity is destroyed before the send's answer arrives.
        controller.pause().stop().destroy();
        // Seeing the message in the store proves the request went out. The following idle then
        // runs the answer's callbacks after destroy, and the test passes only if nothing throws.
        idleUntil(() -> store.conversationBetween(mia.getId(), ann.getId()).getMessages().size() == 2);
        idle();

        // So is a report.
        ActivityController<ConversationActivity> second = conversationFromProfile(ann);
        ConversationActivity activity = second.get();
        // The date row plus two messages give 3 rows.
        idleUntil(() -> list(activity, MessageAdapter.class).getCount() == 3);
        activity.findViewById(R.id.btn_kebab).performClick();
        idle();
        clickText(activity, activity.getString(R.string.report));
        activity.findViewById(R.id.report_reason_spam).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        // As with the send, the screen is destroyed while the report request is still under way.
        second.pause().stop().destroy();
        idleUntil(() -> store.reports().size() == 1);
        idle();
    }

    private void actAs(Store.Account account) {
        // Every saved preference is cleared first, so nothing of the earlier account remains.
        // Unlike signIn, the saved name is the account's name, not its username.
        prefs().edit().clear()
                .putString("session", store.openSession(account))
                .putString("userId", account.getId())
                .putString("username", account.getUsername())
                .putString("name", account.getName())
                .putString("email", account.getEmail())
                .apply();
    }
}
