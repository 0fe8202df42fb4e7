/*
 * Shows one conversation as a list of messages backed by a sorted set. Messages reach that set
 * only through ConversationEvents on the bus, and the fragment listens only while it is between
 * onStart and onStop. onCreateView injects services, binds views, restores saved state and
 * installs the listeners. Scrolling near the top and the refresh menu entry both fetch messages
 * and post the result to the bus, where onConversationEvent merges it and redraws the adapter. The
 * kebab menu also offers reporting the user, which goes through a confirmation screen.
 */
package co.obdedex.obdedex.modules.conversation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Message;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespConversation;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ConversationEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.ConfirmFragment;
import co.obdedex.obdedex.modules.main.FullscreenEditorFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeSet;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConversationFragment extends BaseFragment {
    /**
     * Uses the runtime class's simple name, so log lines from the callbacks below carry it.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.btn_kebab)
    ImageButton btnKebab;
    @Bind(R.id.toolbar_title)
    ObdeDexTextView toolbarTitle;
    @Bind(R.id.write_message)
    RelativeLayout writeMessage;
    /**
     * Set by a ConversationEvent or by restored state. Paging on scroll is skipped while it is
     * null or empty.
     */
    private String conversationId = null;
    /**
     * No comparator is given, so Message must be Comparable. Order and duplicate removal both
     * follow its compareTo, which lets a re-fetched page merge in without repeating entries that
     * compare equal.
     */
    private TreeSet<Message> messages = new TreeSet<Message>();
    private MessageAdapter mAdapter;
    /**
     * Becomes true once a response carries no next cursor, which stops the scroll listener from
     * requesting further pages.
     */
    private boolean endOfScroll;
    /**
     * Keeps the scroll listener to one page request at a time. Any ConversationEvent or a failed
     * page request clears it again.
     */
    private boolean locked;
    private User user;
    /**
     * Cursor for the next, older page, turned into query parameters by Utils.getQueryMap.
     */
    private String next;
    private boolean isFirst = false;

    @Inject
    Bus eventBus;
    @Inject
    ConversationService conversationService;
    @Inject
    UserService userService;

    ProgressDialog progressDialog;

    public ConversationFragment() {
    }

    /**
     * Returns the live set rather than a copy, so changes by callers appear on the next adapter
     * reload.
     */
    public TreeSet<Message> getMessages() {
        return messages;
    }

    /**
     * Builder used in place of constructor arguments, because the framework recreates fragments
     * through the no-arg constructor. Only user, isFirst and the conversation id survive
     * recreation, through onSaveInstanceState.
     */
    public static final ConversationFragment newInstance(User user, boolean isFirst) {
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.user = user;
        conversationFragment.isFirst = isFirst;
        return conversationFragment;
    }

    /**
     * Must be called after onCreateView, because that is where mAdapter is created.
     */
    public void reload() {
        isFirst = false;
        mAdapter.reloadData(messages, user, isFirst);
    }

    @Override
    public void onStart() {
        // Registration lasts only while the fragment is started, so events posted before onStart
        // or after onStop never reach onConversationEvent.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onConversationEvent(final ConversationEvent event) {
        isFirst = event.isFirst();
        locked = false;
        if (!event.isFirst()) {
            RespConversation respConversation = event.getRespConversation();
            if (respConversation != null) {
                messages.addAll(respConversation.getMessages());
                next = respConversation.getNext();
                user = respConversation.getUsers().get(0);
                // For example, a response whose next is "" or null sets endOfScroll, and the
                // scroll listener then requests nothing more.
                endOfScroll = next == null || next.isEmpty();
                toolbarTitle.setText(user.getUsername());
            } else {
                // Without a page, the event carries a created message. Its last message is stamped
                // with the device's current time before it joins the set.
                Message message = event.getRespCreateMessage().getConversation().getLastMessage();
                message.setTime(new Date());
                messages.add(message);
            }
            btnKebab.setVisibility(View.VISIBLE);
            listView.setStackFromBottom(true);
            conversationId = event.getId();
        } else {
            messages.clear();
            user = event.getUser();
        }
        mAdapter.reloadData(messages, user, isFirst);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_conversation, container,
                false);
        // Binding must follow inflation and come before any of the view fields below are used.
        ButterKnife.bind(this, view);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);

        if (savedInstanceState != null) {
            // Restored values replace whatever newInstance set, because a recreated fragment lost
            // those fields.
            user = Parcels.unwrap(savedInstanceState.getParcelable("user"));
            isFirst = savedInstanceState.getBoolean("isFirst");
            conversationId = savedInstanceState.getString("conversationId");
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");

        // A new adapter is made each time the view is created, but the messages set is a field and
        // keeps its contents across view recreation.
        mAdapter = new MessageAdapter(getActivity());

        if(user != null) {
            toolbarTitle.setText(user.getUsername());
        }

        listView.setAdapter(mAdapter);
        // The list stacks from the bottom, showing the newest end, unless isFirst is set.
        listView.setStackFromBottom(!isFirst);

        // Load older messages when the list is scrolled near its top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Fires when the top visible row index drops below 15, for example row 10 of 60.
                // locked is set even when the check below skips the request, and the next
                // ConversationEvent clears it.
                if (firstVisibleItem < 15 && !locked && !endOfScroll) {
                    locked = true;
                    if (next != null && !next.isEmpty() && conversationId != null && !conversationId.isEmpty()) {
                        conversationService.allMessages(Utils.getQueryMap(next), conversationId, null, null, new Callback<RespConversation>() {
                            @Override
                            public void success(RespConversation respConversation, Response response) {
                                // The page goes through the bus rather than straight into the set,
                                // so onConversationEvent merges it, updates next and endOfScroll,
                                // and clears locked.
                                eventBus.post(new ConversationEvent(respConversation, conversationId));
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "" + error.getMessage());
                                // Clearing the lock on failure lets a later scroll retry the same
                                // cursor.
                                locked = false;
                            }
                        });
                    }
                }
            }
        });

        if (isFirst) {
            btnKebab.setVisibility(View.GONE);
        } else {
            btnKebab.setVisibility(View.VISIBLE);
        }

        mAdapter.reloadData(messages, user, isFirst);

        writeMessage.setClickable(true);
        // Replaces the container with the editor for this conversation and user, and puts it on
        // the back stack so Back returns here.
        writeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right);
                ft.replace(R.id.container, FullscreenEditorFragment.newMessageEditor(conversationId, user));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        btnKebab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the refresh and report entries and shows them in an OptionMenusFragment
                // added over the container on the back stack.
                ArrayList<OptionMenu> menus = new ArrayList<OptionMenu>();
                menus.add(new OptionMenu(getActivity(), R.string.refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu fragment was added to the back stack, so this pops it before
                        // the action runs.
                        getActivity().onBackPressed();
                        progressDialog.show();
                        // A null query map requests the conversation without a cursor. The result
                        // is merged into the existing set by addAll rather than replacing it.
                        conversationService.allMessages(null, conversationId, null, null, new Callback<RespConversation>() {
                            @Override
                            public void success(RespConversation respConversation, Response response) {
                                eventBus.post(new ConversationEvent(respConversation, conversationId));
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "" + error.getMessage());
                                progressDialog.dismiss();
                            }
                        });
                    }
                }));
                menus.add(new OptionMenu(getActivity(), R.string.report, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                        // The radio group is inflated here and handed to ConfirmFragment, so its
                        // checked state can be read when the second listener fires. The first
                        // listener does nothing.
                        final RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_report, null, false);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.container, ConfirmFragment.newInstance(R.string.report_story, radioGroup, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int checkedId = radioGroup.getCheckedRadioButtonId();
                                RadioButton checkedButton = (RadioButton) radioGroup.findViewById(checkedId);

                                // When no radio button is found, nothing is sent and the dialog
                                // stays hidden.
                                if (checkedButton != null) {
                                    progressDialog.show();
                                    // The reason sent is the label text of the checked radio
                                    // button.
                                    userService.report(user.getId(), checkedButton.getText().toString(), new Callback<RespMessage>() {
                                        @Override
                                        public void success(RespMessage respMessage, Response response) {
                                            progressDialog.dismiss();
                                            // The screen may have been left while the report was
                                            // on its way.
                                            if (getActivity() == null)
                                                return;
                                            // Pops the confirmation fragment off the back stack.
                                            getActivity().onBackPressed();
                                            Toast.makeText(getActivity(), "Successfully report this user", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            Log.e(TAG, "" + error.getMessage());
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }));
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }));

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // A screen view is sent to analytics each time the view is created.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_inbox));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreateView.
        outState.putParcelable("user", Parcels.wrap(user));
        outState.putBoolean("isFirst", isFirst);
        outState.putString("conversationId", conversationId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the generated ViewBinder once the view hierarchy has been
        // destroyed.
        ButterKnife.unbind(this);
    }
}
