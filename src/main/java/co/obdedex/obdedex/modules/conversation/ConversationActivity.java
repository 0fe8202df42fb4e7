/*
 * Shows one user's conversation. onCreate fills the injected services and bus from the
 * application, unwraps the User from the "user" intent extra and adds a ConversationFragment on
 * first creation. It then fetches fresh user data and, if that user has a conversation id, loads
 * all messages and posts them on the bus as a ConversationEvent. Between onStart and onStop the
 * activity is itself a bus subscriber. Its handler and addToMessages both append a message to the
 * list of the fragment held in conversationFragment and reload it.
 */
package co.obdedex.obdedex.modules.conversation;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.Message;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespConversation;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ConversationEvent;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConversationActivity extends ActionBarActivity {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    @Inject
    ConversationService conversationService;

    @Inject
    UserService userService;

    @Inject
    Bus eventBus;

    /**
     * Set in onCreate on first creation or by onAttachFragment after a restore, so it can be null
     * until a fragment attaches.
     */
    ConversationFragment conversationFragment;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop form a pair, so bus events are delivered
        // to this activity only while it is started.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injection call right after this must come before any use of conversationService,
        // userService or eventBus, including onStart.
        super.onCreate(savedInstanceState);
        ((ObdeDexApplication) getApplication()).inject(this, ModuleType.Activity);
        setContentView(R.layout.activity_blank);
        ButterKnife.bind(this);
        // The starting intent must carry extras holding a "user" parcel; getExtras() returns null
        // when there are none, and this line then throws.
        Parcelable userParcel = getIntent().getExtras().getParcelable("user");
        final User user = Parcels.unwrap(userParcel);
        final String conversationId = user.getConversation();
        // Only on first creation; after a restore the framework re-adds the fragment, and
        // onAttachFragment takes it into conversationFragment.
        if (savedInstanceState == null) {
            // The flag passed is true exactly when the user from the intent has no conversation
            // id.
            conversationFragment = ConversationFragment.newInstance(user, conversationId == null);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, conversationFragment);
            ft.commit();
        }
        // Runs on every creation, restores included; the callback's user parameter shadows the
        // outer one, so the conversation id below comes from the server's copy, not the intent's.
        userService.getUserData(user.getId(), new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                final String conversationId = user.getConversation();
                if (conversationId != null) {
                    conversationService.allMessages(null, conversationId, null, null, new Callback<RespConversation>() {
                        @Override
                        public void success(RespConversation respConversation, Response response) {
                            // Delivered to subscribers registered when the response arrives; if it
                            // comes after onStop, this activity no longer receives it.
                            eventBus.post(new ConversationEvent(respConversation, conversationId));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Prefixing "" turns a null error message into the text "null" instead
                            // of passing null to Log.e.
                            Log.e(TAG, "" + error.getMessage());
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "" + error.getMessage());
            }
        });

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments of any other type are ignored and leave conversationFragment unchanged.
        if (fragment instanceof ConversationFragment)
            conversationFragment = (ConversationFragment) fragment;
    }

    @Subscribe
    public void onConversationEvent(ConversationEvent event) {
        // Events carrying only a loaded conversation are ignored here; only a newly created
        // message is appended. After a restore under another screen the fragment may not be
        // attached yet, and then there is no list to append to.
        if (event.getRespCreateMessage() != null && conversationFragment != null) {
            // The new message is taken as the last message of the conversation returned by the
            // create response.
            conversationFragment.getMessages().add(event.getRespCreateMessage().getConversation().getLastMessage());
            conversationFragment.reload();
        }
    }

    /**
     * Does nothing while no conversation fragment is attached, as after a restore under another
     * screen.
     */
    public void addToMessages(Message message){
        if (conversationFragment == null)
            return;
        conversationFragment.getMessages().add(message);
        conversationFragment.reload();
    }
}
