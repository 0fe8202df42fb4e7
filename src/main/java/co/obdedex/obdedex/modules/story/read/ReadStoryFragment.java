/*
 * Shows one story and its comments, and lets the user like, bookmark, share, copy the link,
 * report, comment on, edit or delete it; admins also get a menu of feed actions. onCreateView
 * injects the services, binds the views and creates the list adapter, but the story itself arrives
 * later as a ReadStoryEvent on the Otto bus, which reaches this fragment only between onResume and
 * onPause. That handler stores the story, fills the adapter, wires every button, schedules a read
 * report ten seconds later, checks whether the user is an admin and sends an analytics screen
 * view. Like and bookmark clicks change the screen at once and set the flag back if the request
 * fails. Like changes are broadcast on the bus, and the two like subscribers keep the button in
 * step with events for the same story id.
 */
package co.obdedex.obdedex.modules.story.read;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Comment;
import co.obdedex.obdedex.api.model.Story;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespUpdateStory;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.AdminAction;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.story.LikeButtonLockEvent;
import co.obdedex.obdedex.middleware.bus.story.LikeUpdateEvent;
import co.obdedex.obdedex.middleware.bus.story.ReadStoryEvent;
import co.obdedex.obdedex.middleware.bus.story.StaffPickUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.main.ConfirmFragment;
import co.obdedex.obdedex.modules.main.FullscreenEditorFragment;
import co.obdedex.obdedex.modules.main.OptionMenu;
import co.obdedex.obdedex.modules.main.OptionMenusFragment;
import co.obdedex.obdedex.modules.writer.CreateStoryActivity;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.facebook.CallbackManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadStoryFragment extends BaseFragment {
    private static final String TAG = "ReadStoryFragment";
    /**
     * Filled by app.inject in onCreateView; onResume registers with it and must therefore come
     * after onCreateView.
     */
    @Inject
    Bus eventBus;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.btn_bookmark)
    ImageButton btnBookmark;
    @Bind(R.id.btn_admin_menu)
    Button btnAdminMenu;
    @Bind(R.id.btn_like)
    ImageButton btnLike;
    @Bind(R.id.btn_more)
    ImageButton btnMore;
    @Bind(R.id.comment_box)
    LinearLayout commentBox;
    @Bind(R.id.btn_comment)
    RelativeLayout btnComment;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Created in onCreateView; its own bus registration is started and stopped together with the
     * fragment's in onResume and onPause.
     */
    private ReadStoryAdapter mAdapter;
    /**
     * Null until the first ReadStoryEvent with a story. Every click handler reads it, which is why
     * the handlers are wired in onReadStoryEvent and not in onCreateView.
     */
    private Story story;
    private ArrayList<Comment> comments;
    private CallbackManager callbackManager;
    @Inject
    StoryService storyService;
    @Inject
    UserService userService;
    /**
     * Created in onCreateView and shown only while a delete request is running.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last confirmation dialog pushed by the report or delete items, so onPause can
     * remove it when the fragment stops.
     */
    private Fragment confirmFragmentInstance;
    /**
     * Delay in milliseconds before the read report is sent: 10000 ms means the story must stay on
     * screen for ten seconds, since onPause cancels the pending report.
     */
    private static final int READ_STORY_DELAY = 10000;
    private Handler readStoryHandler;
    private Runnable readStoryRunnable;

    /**
     * An event without a story is ignored and leaves the current state alone. Each accepted event
     * replaces the story, redraws the list and wires all buttons again, so the listeners always
     * use the latest story.
     */
    @Subscribe
    public void onReadStoryEvent(ReadStoryEvent event) {
        if (event.getStory() == null) {
            return;
        }
        this.story = event.getStory();
        this.comments = event.getComments();

        // The adapter gets the story and the comments, and notifyDataSetChanged makes the ListView
        // rebuild its rows from them.
        mAdapter.setStory(event.getStory());
        mAdapter.setComments(event.getComments());
        mAdapter.notifyDataSetChanged();

        // Both helpers read the story field to choose their first icon, so they must follow the
        // assignment above.
        initBookmark();
        initLike();

        // A fresh menu list is built on every click, so the owner check below always uses the
        // current story and stored user id.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<OptionMenu> menus = new ArrayList<>();
                menus.add(new OptionMenu(getActivity(), R.string.share_to, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The shared text is the story's URL; the chooser lets the user pick the
                        // receiving app.
                        String shareBody = story.getStoryUrl();

                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                }));

                menus.add(new OptionMenu(getActivity(), R.string.copy_link, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no URL nothing happens and the menu stays open; otherwise the link
                        // is copied, the menu is closed with a back press and a toast confirms the
                        // copy.
                        if (story.getStoryUrl() != null) {
                            ClipboardManager clipboard =
                                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip =
                                    ClipData.newPlainText("story_url", story.getStoryUrl());
                            clipboard.setPrimaryClip(clip);
                            getActivity().onBackPressed();
                            Toast.makeText(getActivity(), getResources().getString(R.string.story_link_copied), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

                menus.add(new OptionMenu(getActivity(), R.string.report_story, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the option menu first, then pushes a confirmation screen whose
                        // body is a radio group of report reasons.
                        getActivity().onBackPressed();
                        final RadioGroup radioGroup =
                                (RadioGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_report, null, false);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();

                        // ConfirmFragment takes two listeners; the first one does nothing here,
                        // and the second sends the report.
                        confirmFragmentInstance = ConfirmFragment.newInstance(R.string.report_story, radioGroup, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getCheckedRadioButtonId returns -1 when no reason is chosen;
                                // findViewById then yields null, and nothing is reported.
                                RadioButton selectedButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                if (selectedButton == null) {
                                    return;
                                }
                                // The reason sent to the server is the visible text of the chosen
                                // radio button.
                                storyService.report(story.getId(), selectedButton.getText().toString(), new Callback<RespMessage>() {
                                    @Override
                                    public void success(RespMessage respMessage, Response response) {
                                        // The reply can come after the user has left, so the back
                                        // press needs an activity and the toast needs the fragment
                                        // still attached.
                                        if (getActivity() != null){
                                            getActivity().onBackPressed();
                                        }
                                        if (isAdded()){
                                            Toast.makeText(getActivity(), "Successfully report story", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Appending an empty string turns a null message into the
                                        // text "null", so the log call always gets a string.
                                        Log.e(TAG, error.getMessage() + "");
                                    }
                                });

                            }
                        });
                        ft.add(R.id.container, confirmFragmentInstance);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }));

                // Edit and delete are offered only when the story's author id equals the user id
                // stored in the "ObdeDex" preferences, or is the literal "me". With no stored id
                // the default "" is compared. story.getUser() must not be null here.
                SharedPreferences preferences = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                if (story.getUser().getId().equals(preferences.getString("userId", ""))
                    || story.getUser().getId().equals("me")) {
                    menus.add(new OptionMenu(getActivity(), R.string.edit_story, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the option menu before opening the editor in ACTION_EDIT mode
                            // with the story id as the "storyId" extra.
                            getActivity().onBackPressed();
                            Intent editIntent = new Intent(getActivity(), CreateStoryActivity.class);
                            editIntent.setAction(Intent.ACTION_EDIT);
                            editIntent.putExtra("storyId", story.getId());
                            // RequestCode.EditStory is what the hosting activity's onActivityResult
                            // sees for an edit.
                            getActivity().startActivityForResult(editIntent, RequestCode.EditStory);
                        }
                    }));

                    menus.add(new OptionMenu(getActivity(), R.string.delete_story, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation body is a header view inflated from a layout,
                            // centered and 100 dp high, that asks the user to confirm.
                            ObdeDexTextView textView =
                                    (ObdeDexTextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_header, null, false);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(getActivity(), 100)));
                            textView.setGravity(Gravity.CENTER);
                            textView.setText(getActivity().getString(R.string.confirm_delete_story));

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();

                            // The first listener only backs out of the confirmation screen; the
                            // second one deletes.
                            confirmFragmentInstance = ConfirmFragment.newInstance(R.string.delete_story, textView, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closes the confirmation, then keeps the progress dialog up
                                    // until the delete request answers.
                                    getActivity().onBackPressed();
                                    progressDialog.show();
                                    storyService.deleteStory(story.getId(), new Callback<RespMessage>() {
                                        @Override
                                        public void success(RespMessage respMessage, Response response) {
                                            progressDialog.hide();
                                            // Two back presses follow success. ConfirmFragment and
                                            // the press above have already closed the confirmation
                                            // and the menu, so the first leaves the read screen.
                                            // Once the user has left, the fragment has no activity
                                            // and nothing is pressed.
                                            if (getActivity() != null) {
                                                getActivity().onBackPressed();
                                                getActivity().onBackPressed();
                                            }
                                            if (isAdded()){
                                                Toast.makeText(getActivity(), R.string.story_deleted,
                                                    Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            error.printStackTrace();
                                            progressDialog.hide();
                                            // The failure path makes a single back press and says
                                            // that the story could not be deleted.
                                            if (getActivity() != null) {
                                                getActivity().onBackPressed();
                                            }
                                            if (isAdded()){
                                                Toast.makeText(getActivity(), R.string.delete_story_failed,
                                                    Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                            ft.add(R.id.container, confirmFragmentInstance);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    }));
                }

                // The option menu goes on the back stack, which is what lets the item handlers
                // above dismiss it with onBackPressed.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.container, OptionMenusFragment.newInstance(menus));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces this screen with a full-screen comment editor for the story; the
                // back-stack entry lets back return here. The four animations are, in order,
                // enter, exit, pop-enter and pop-exit.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left,
                        R.anim.slide_in_right, R.anim.slide_out_right);
                ft.replace(R.id.container, FullscreenEditorFragment.newCommentEditor(story.getId()));
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Hidden on each new story until the user-data request below reports an admin.
        btnAdminMenu.setVisibility(View.GONE);
        btnAdminMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.admin)
                        .setItems(R.array.admin_menu, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The item at index 5 of the admin menu is not passed on; any
                                // other index goes to onAdminAction, where it is compared against
                                // the AdminAction constants.
                                if (which != 5) {
                                    onAdminAction(which);
                                }
                            }
                        });
                builder.show();
            }
        });

        // The list now has content, so the progress bar shown since onCreateView is hidden.
        progressBar.setVisibility(View.INVISIBLE);

        readStoryHandler = new Handler();
        readStoryRunnable = new Runnable() {
            @Override
            public void run() {
                // Reports the story as read with its id and token; both outcomes are ignored. It
                // runs only if the fragment is still resumed READ_STORY_DELAY ms after the event,
                // because onPause cancels it.
                storyService.read(story.getId(), story.getToken(), new Callback<RespMessage>() {
                    @Override
                    public void success(RespMessage respMessage, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        };
        readStoryHandler.postDelayed(readStoryRunnable, READ_STORY_DELAY);



        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // "me" asks for the signed-in user's own data; only an admin answer shows the admin
        // button, and a failure leaves it hidden.
        userService.getUserData("me", new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                if (user.getIsAdmin()) {
                    try {
                        btnAdminMenu.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        // The analytics screen view carries the story as a product, named by its title and
        // identified by its id.
        Product product = new Product();
        product.setName(story.getTitle());
        product.setId(story.getId());

        // Get tracker.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(getString(R.string.tracker_screen_read_story));
        mTracker.send(new HitBuilders.ScreenViewBuilder().addProduct(product).build());
    }

    /**
     * Registering here means events posted while the fragment is paused are not delivered to it,
     * including the ReadStoryEvent that loads the story.
     */
    @Override
    public void onResume() {
        eventBus.register(this);
        mAdapter.registerBus();
        super.onResume();
    }

    /**
     * Stops bus delivery, cancels a read report that has not yet run, so leaving within ten
     * seconds never counts as a read, and removes any confirmation dialog still shown.
     */
    @Override
    public void onPause() {
        eventBus.unregister(this);
        mAdapter.unregisterBus();

        if (readStoryHandler != null && readStoryRunnable != null){
            readStoryHandler.removeCallbacks(readStoryRunnable);
        }

        // The field is not cleared after removal, so later pauses remove the same fragment again.
        if (confirmFragmentInstance != null){
            getActivity().getSupportFragmentManager().beginTransaction().remove(confirmFragmentInstance).commit();
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to happen before the fields are used: onResume needs eventBus, and the
        // click handlers need the services.
        ObdeDexApplication app = (ObdeDexApplication) getActivity().getApplication();
        app.inject(this, ModuleType.Fragment);

        View rootView = inflater.inflate(R.layout.fragment_read_story, container, false);
        // Fills the @Bind view fields from the inflated layout; the lines below rely on them being
        // set.
        ButterKnife.bind(this, rootView);

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar,
                R.drawable.icon_back_gray, 0);

        mAdapter = new ReadStoryAdapter(getActivity());
        listView.setAdapter(mAdapter);

        // Stays visible until onReadStoryEvent delivers a story and hides it.
        progressBar.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.loading));

        return rootView;
    }

    /**
     * Sets the bookmark icon from the story and wires an optimistic toggle: the icon and flag
     * change at once, and the button is disabled until the request answers so a second tap can't
     * start another request. For example, a bookmarked story turns gray with the flag false and
     * unbookmark is sent; on failure the flag goes back to true and the icon to green. Only a
     * successful add shows a toast, and only while the fragment is attached.
     */
    private void initBookmark() {
        btnBookmark.setImageResource(story.getIsBookmarked() ? R.drawable.icon_bookmark_green
                : R.drawable.icon_bookmark_gray);
        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (story.getIsBookmarked()) {
                    btnBookmark.setImageResource(R.drawable.icon_bookmark_gray);
                    story.setIsBookmarked(false);
                    btnBookmark.setEnabled(false);
                    storyService.unbookmark(story.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            // The view may have been unbound by the time the reply arrives, so the
                            // button is checked for null first.
                            if (btnBookmark != null) {
                                btnBookmark.setEnabled(true);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            story.setIsBookmarked(true);
                            if (btnBookmark != null) {
                                btnBookmark.setEnabled(true);
                            }
                            btnBookmark.setImageResource(R.drawable.icon_bookmark_green);
                        }
                    });
                } else {
                    btnBookmark.setImageResource(R.drawable.icon_bookmark_green);
                    story.setIsBookmarked(true);
                    btnBookmark.setEnabled(false);
                    storyService.bookmark(story.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            if (btnBookmark != null) {
                                btnBookmark.setEnabled(true);
                            }
                            if (isAdded()){
                                Toast.makeText(getActivity(),
                                    getResources().getString(R.string.story_added_to_bookmark), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            story.setIsBookmarked(false);
                            if (btnBookmark != null) {
                                btnBookmark.setEnabled(true);
                            }
                            btnBookmark.setImageResource(R.drawable.icon_bookmark_gray);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the admin dialog's item index to one request against the current story; an index that
     * matches no AdminAction constant does nothing. Pick and unpick also post a
     * StaffPickUpdateEvent on success so other bus subscribers can update the story's staff-pick
     * state. Show and hide call updateStatus with "public" or "hidden".
     */
    private void onAdminAction(int index) {
        if (index == AdminAction.Boost) {
            storyService.boost(story.getId(), new Callback<RespMessage>() {
                @Override
                public void success(RespMessage respMessage, Response response) {
                    Toast.makeText(getActivity(), R.string.boost_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), R.string.boost_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (index == AdminAction.AddToEditorsChoice) {
            storyService.pick(story.getId(), new Callback<RespMessage>() {
                @Override
                public void success(RespMessage respMessage, Response response) {
                    Toast.makeText(getActivity(), R.string.pick_success, Toast.LENGTH_SHORT).show();
                    try {
                        eventBus.post(new StaffPickUpdateEvent(story, true));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), R.string.pick_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (index == AdminAction.RemoveFromEditorsChoice) {
            storyService.unpick(story.getId(), new Callback<RespMessage>() {
                @Override
                public void success(RespMessage respMessage, Response response) {
                    Toast.makeText(getActivity(), R.string.unpick_success, Toast.LENGTH_SHORT).show();
                    try {
                        eventBus.post(new StaffPickUpdateEvent(story, false));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), R.string.unpick_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (index == AdminAction.ShowOnFeed) {
            storyService.updateStatus(story.getId(), "public", new Callback<RespUpdateStory>() {
                @Override
                public void success(RespUpdateStory story, Response response) {
                    Toast.makeText(getActivity(), R.string.show_in_feed_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), R.string.show_in_feed_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (index == AdminAction.HideFromFeed) {
            storyService.updateStatus(story.getId(), "hidden", new Callback<RespUpdateStory>() {
                @Override
                public void success(RespUpdateStory story, Response response) {
                    Log.d(TAG, story.getMessage());
                    Toast.makeText(getActivity(), R.string.hide_from_feed_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), R.string.hide_from_feed_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sets the like icon from the story and wires an optimistic toggle. For a story with 4 likes
     * that is not liked, a tap turns the icon orange, sets liked to true and the count to 5, posts
     * a LikeUpdateEvent and a lock event, disables the button and sends like. Success posts an
     * unlock and enables the button; failure also posts an unlock and enables the button, sets the
     * flag back to false, turns the icon gray and posts another LikeUpdateEvent.
     */
    private void initLike() {
        btnLike.setImageResource(story.getIsLiked() ? R.drawable.icon_like_orange
                : R.drawable.icon_like_gray);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (story.getIsLiked()) {
                    btnLike.setImageResource(R.drawable.icon_like_gray);
                    story.setIsLiked(false);
                    story.setLikesCount(story.getLikesCount() - 1);
                    // Other bus subscribers, and this fragment's own onLikeUpdateEvent, receive
                    // the new liked state and count.
                    eventBus.post(new LikeUpdateEvent(story));
                    // A locked event for this story id disables like buttons for the story
                    // wherever they listen, here too, until the matching unlock is posted from the
                    // callback.
                    eventBus.post(new LikeButtonLockEvent(story, true));
                    btnLike.setEnabled(false);
                    storyService.unlike(story.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            eventBus.post(new LikeButtonLockEvent(story, false));
                            if (btnLike != null) {
                                btnLike.setEnabled(true);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            eventBus.post(new LikeButtonLockEvent(story, false));
                            if (btnLike != null) {
                                btnLike.setEnabled(true);
                            }
                            story.setIsLiked(true);
                            btnLike.setImageResource(R.drawable.icon_like_orange);
                            eventBus.post(new LikeUpdateEvent(story));
                        }
                    });
                } else {
                    btnLike.setImageResource(R.drawable.icon_like_orange);
                    story.setIsLiked(true);
                    story.setLikesCount(story.getLikesCount() + 1);
                    eventBus.post(new LikeUpdateEvent(story));
                    eventBus.post(new LikeButtonLockEvent(story, true));
                    btnLike.setEnabled(false);
                    storyService.like(story.getId(), new Callback<RespMessage>() {
                        @Override
                        public void success(RespMessage respMessage, Response response) {
                            eventBus.post(new LikeButtonLockEvent(story, false));
                            if (btnLike != null) {
                                btnLike.setEnabled(true);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            eventBus.post(new LikeButtonLockEvent(story, false));
                            if (btnLike != null) {
                                btnLike.setEnabled(true);
                            }
                            story.setIsLiked(false);
                            btnLike.setImageResource(R.drawable.icon_like_gray);
                            eventBus.post(new LikeUpdateEvent(story));
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs for likes made here as well as elsewhere, since this fragment is registered on the bus
     * when it posts. Events before a story has loaded, without a story or for another story id are
     * ignored. A liked state paints the icon orange and shows the "voted" toast while the fragment
     * is attached; otherwise the icon turns gray.
     */
    @Subscribe
    public void onLikeUpdateEvent(LikeUpdateEvent event) {
        if (story == null || event.getStory() == null || !event.getStory().getId().equals(story.getId())) {
            return;
        }

        if (event.getStory().getIsLiked()) {
            btnLike.setImageResource(R.drawable.icon_like_orange);
            if (isAdded()){
                Toast.makeText(getActivity(),
                    getResources().getString(R.string.you_have_voted_the_story), Toast.LENGTH_SHORT).show();
            }
        } else {
            btnLike.setImageResource(R.drawable.icon_like_gray);
        }
    }

    /**
     * Enables or disables the like button to match the lock flag, but only for the story shown
     * here; the null check covers a view that has already been unbound.
     */
    @Subscribe
    public void onLikeButtonLockEvent(LikeButtonLockEvent event) {
        if (story == null || !event.getStory().getId().equals(story.getId())){
            return;
        }

        if (event.getIsLocked()){
            if (btnLike != null){
                btnLike.setEnabled(false);
            }
        }
        else {
            if (btnLike != null){
                btnLike.setEnabled(true);
            }
        }
    }
}
