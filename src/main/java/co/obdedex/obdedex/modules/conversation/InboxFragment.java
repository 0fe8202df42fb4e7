/*
 * Shows a pull-to-refresh, endlessly scrolling list of the user's conversations. Every fetch goes
 * through getMoreConversation, which sets locked and calls the conversation service with query
 * parameters built from a next token, or with none. Callbacks then update conversations, unread,
 * next, endOfScroll and locked and push the list into the adapter. The unpaged list is loaded on
 * view creation unless state is restored, again on every resume, on swipe and from the options
 * menu, while the scroll listener appends later pages. Tapping a row opens the conversation screen
 * for that conversation's first user.
 */
package co.obdedex.obdedex.modules.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Conversation;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespConversations;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InboxFragment extends BaseFragment {

    public static final String TAG = "INBOX";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.btn_kebab)
    ImageButton btnKebab;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    @Inject Bus eventBus;

    @Inject
    ConversationService conversationService;

    /**
     * Backing list for the adapter and for the item-click mapping; refresh and paging change it in
     * place, while the initial and resume loads replace it with the response's own list.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private Integer unread;
    /**
     * Paging token from the last response; null or empty means there is no further page, which
     * endOfScroll records.
     */
    private String next;
    private ConversationAdapter mAdapter;
    private boolean endOfScroll;
    /**
     * True while a request is in flight, so the scroll listener does not start a second page load;
     * each success callback clears it.
     */
    private boolean locked;



    /**
     * Reloads without a next token and replaces the list contents, showing the spinner until the
     * request ends either way. swipeContainer is null-checked because unbinding after
     * onDestroyView nulls it while a callback may still arrive.
     */
    private void refresh(){
        if( swipeContainer != null ){
            swipeContainer.setRefreshing(true);
        }

        getMoreConversation( null, new Callback<RespConversations>() {
            @Override
            public void success(RespConversations respConversations, Response response) {
                conversations.clear();
                conversations.addAll(respConversations.getConversations());
                unread = respConversations.getUnread();
                next = respConversations.getNext();
                locked = false;
                // The end is reached when the server sends no next token; for example, next ""
                // gives true.
                endOfScroll = next == null || next.isEmpty();
                mAdapter.reloadData(conversations, respConversations.getUnread());
                if( swipeContainer != null ){
                    swipeContainer.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Appending "" turns a null message into the text "null" rather than passing null
                // to Log.e.
                Log.e(TAG, error.getMessage()+"");
                if( swipeContainer != null ){
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);

        // Binding fills toolbar, listView, btnKebab and swipeContainer, which the following calls
        // dereference.
        ButterKnife.bind(this,view);
        Utils.setupToolbar( (ActionBarActivity)getActivity(), toolbar, R.drawable.icon_back, 0);

        swipeContainer.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.custom_green);


        btnKebab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<OptionMenu> menus = new ArrayList<OptionMenu>();
                // The menu's single Refresh entry first pops the option menu off the back stack
                // through onBackPressed, then reloads.
                menus.add( new OptionMenu( getActivity(), R.string.refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                        refresh();
                    }
                }));
                // The options menu is added over R.id.container and pushed onto the back stack so
                // Back dismisses it.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        mAdapter = new ConversationAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When mAdapter.hasUnread() is true, the list position is one past the
                // conversation index, so position 3 maps to conversations index 2; otherwise they
                // are equal. The conversation's first user gets the conversation id attached
                // before being parcelled.
                User user = conversations.get(position - (mAdapter.hasUnread() ? 1 : 0)).getUsers().get(0);
                user.setConversation(conversations.get(position-(!mAdapter.hasUnread() ? 0 : 1)).getId());
                Intent viewConversationIntent = new Intent(getActivity(), ConversationActivity.class);
                viewConversationIntent.putExtra("user", Parcels.wrap(user));
                // No result handler for this request appears in this class.
                startActivityForResult(viewConversationIntent, RequestCode.ViewConversation);
            }
        });

        listView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        // Loads the next page when the bottom of the visible range is within ten
                        // rows of the end: firstVisibleItem 25 and visibleItemCount 6 give 31,
                        // which exceeds 40 - 10 = 30 for a 40-row list. lastInScreen > 0 skips an
                        // empty list, and locked and endOfScroll stop duplicate or needless
                        // requests.
                        if (lastInScreen > 0 && lastInScreen > totalItemCount-10 && !locked && !endOfScroll) {
                            getMoreConversation(next, new Callback<RespConversations>() {
                                @Override
                                public void success(RespConversations respConversations, Response response) {
                                    // Later pages are appended rather than replacing the list, and
                                    // the unread count comes from the newest response.
                                    conversations.addAll(respConversations.getConversations());
                                    unread = respConversations.getUnread();
                                    next = respConversations.getNext();
                                    locked = false;
                                    endOfScroll = next == null || next.isEmpty();
                                    mAdapter.reloadData(conversations, respConversations.getUnread());
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.e(TAG, error.getMessage() + "");
                                }
                            });
                        }
                    }
                }
        );

        // On recreation the list and paging state are rebuilt from the bundle instead of fetching,
        // each conversation unwrapped from its Parceler parcel.
        if ( savedInstanceState != null ) {

            Parcelable[] parcelables = savedInstanceState.getParcelableArray("conversations");

            conversations.clear();
            if( parcelables != null )
                for (int i = 0; i < parcelables.length; i++)
                    conversations.add(Parcels.unwrap(parcelables[i]));

            next            = savedInstanceState.getString("next");
            endOfScroll     = savedInstanceState.getBoolean("endOfScroll");
            locked          = savedInstanceState.getBoolean("locked");
            // getInt returns 0 when the key is absent, so unread is never null after a restore.
            unread          = savedInstanceState.getInt("unread");
            mAdapter.reloadData(conversations, unread);

        } else {

            // Initial load replaces the list object itself with the response's list.
            getMoreConversation(null, new Callback<RespConversations>() {
                @Override
                public void success(RespConversations respConversations, Response response) {
                    conversations = respConversations.getConversations();
                    unread = respConversations.getUnread();
                    next = respConversations.getNext();
                    mAdapter.reloadData(conversations, unread);
                    endOfScroll = next == null || next.isEmpty();
                    locked = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.getMessage() + "");
                }
            });
        }
        // Registered here and unregistered in onDestroyView, so the subscription matches the
        // view's lifetime.
        eventBus.register( this );
        // Google Analytics
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // Reports one inbox screen view to Google Analytics each time the view is created.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_inbox));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Each resume refetches without a next token, discarding pages already appended and
        // resetting paging from the new token.
        getMoreConversation(null, new Callback<RespConversations>() {
            @Override
            public void success(RespConversations respConversations, Response response) {
                conversations = respConversations.getConversations();
                unread = respConversations.getUnread();
                next = respConversations.getNext();
                mAdapter.reloadData(conversations, unread);
                endOfScroll = next == null || next.isEmpty();
                locked = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.getMessage() + "");
            }
        });

    }

    /**
     * Marks a request in flight, then passes next converted by Utils.getQueryMap, or no query
     * parameters when next is null or empty; the other three arguments are always null.
     */
    private void getMoreConversation(String next, Callback<RespConversations> callback){
        locked = true;
        if( next != null && !next.isEmpty() )
            conversationService.allConversation(Utils.getQueryMap(next), null, null, callback);
        else
            conversationService.allConversation(null, null, null, callback);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are unbound; ButterKnife.unbind then nulls the four view
        // fields, which refresh's callbacks check for.
        eventBus.unregister( this );
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
