/*
 * Full-screen text editor used for three kinds of post: a comment on a story, a reply to a
 * comment, or a chat message. A static factory picks the mode by setting editorType, id and title,
 * plus the other user in message mode; onSaveInstanceState and onCreateView carry these four
 * values across a rebuild. onCreateView injects services, binds views, sets up the toolbar and its
 * back handling, and wires the send button. Sending calls the matching service asynchronously with
 * the button disabled; on success it posts an event on the bus and pops the back stack. The
 * fragment listens on the bus only between onStart and onStop.
 */
package co.obdedex.obdedex.modules.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.Message;
import co.obdedex.obdedex.api.model.Reply;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespComment;
import co.obdedex.obdedex.api.model.response.RespCreateMessage;
import co.obdedex.obdedex.api.model.response.RespReply;
import co.obdedex.obdedex.api.service.CommentService;
import co.obdedex.obdedex.api.service.ConversationService;
import co.obdedex.obdedex.api.service.StoryService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.middleware.bus.ConversationEvent;
import co.obdedex.obdedex.middleware.bus.story.NewCommentEvent;
import co.obdedex.obdedex.middleware.bus.story.NewReplyEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.squareup.otto.Bus;

import java.util.Date;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Provide editor for users to write their messages.
 */
public class FullscreenEditorFragment extends BaseFragment {

    /**
     * The int values here are stored in editorType and switched on in the send handler: 0 for a
     * comment, 1 for a reply, 2 for a message.
     */
    private class EditorType {
        public final static int Comment = 0;
        public final static int Reply = 1;
        public final static int Message = 2;
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView;
     * network callbacks can run after that, which is why later code checks these for null.
     */
    @Bind(R.id.btn_send) ImageButton btnSend;
    @Bind(R.id.btn_send_progress_Bar) ProgressBar pgbSend;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.editor) ObdeDexEditText editor;
    @Bind(R.id.toolbar_title) ObdeDexTextView toolbarTitle;

    /**
     * Filled by the application's inject call at the start of onCreateView; none of them is usable
     * before that call.
     */
    @Inject StoryService storyService;
    @Inject CommentService commentService;
    @Inject ConversationService conversationService;
    @Inject Bus eventBus;

    /**
     * Uses the runtime class's simple name and tags the failure logs written in the send
     * callbacks.
     */
    private final String TAG = getClass().getSimpleName();
    private int editorType;
    private String title;
    /**
     * Its meaning depends on the mode: a story id for comments, a comment id for replies, a
     * conversation id for messages. A null id in message mode sends through newConversation
     * instead of send.
     */
    private String id = null;
    /**
     * Besides supplying the toolbar title, its id becomes the second participant when a new
     * conversation is created.
     */
    private User user;   // only for editing messages

    /* Factory methods */
    public final static FullscreenEditorFragment newCommentEditor(String storyId) {
        // The factories set fields directly instead of using an arguments Bundle, so the values
        // survive recreation only through onSaveInstanceState.
        FullscreenEditorFragment editor = new FullscreenEditorFragment();
        editor.id = storyId;
        editor.editorType = EditorType.Comment;
        editor.title = "COMMENT";
        return editor;
    }

    public final static FullscreenEditorFragment newReplyEditor(String commentId) {
        FullscreenEditorFragment editor = new FullscreenEditorFragment();
        editor.id = commentId;
        editor.editorType = EditorType.Reply;
        editor.title = "REPLY";
        return editor;
    }

    public final static FullscreenEditorFragment newMessageEditor(String conversationId, User user) {
        FullscreenEditorFragment editor = new FullscreenEditorFragment();
        editor.id = conversationId;
        editor.user = user;
        editor.editorType = EditorType.Message;
        // The toolbar shows the other user's name, so user must not be null here.
        editor.title = user.getUsername();
        return editor;
    }


    /* Event Handlers */
    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop keeps the two calls balanced and
        // limits event delivery to the started period.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }


    /* Overrides */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_read_story_editor, container, false);
        ButterKnife.bind(this, view);

        // Restores what the factory method set, which a rebuilt fragment has lost.
        if (savedInstanceState != null) {
            editorType = savedInstanceState.getInt("editorType");
            title = savedInstanceState.getString("title");
            id = savedInstanceState.getString("id");
            // Reverses the Parcels.wrap in onSaveInstanceState; the Bundle keys must match the
            // ones written there.
            user = Parcels.unwrap(savedInstanceState.getParcelable("user"));
        }

        //Render Toolbar UI
        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back_gray, 0);
        // title comes either from the factory or from the state restored just above.
        toolbarTitle.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty editor there is nothing to lose, so back leaves at once; otherwise
                // the user must confirm the discard first.
                if (editor.length() == 0) {
                    getActivity().onBackPressed();
                }
                else {
                    // Builds the confirmation text shown inside ConfirmFragment: a header row
                    // stretched to full width, 100dp high, with centred text.
                    ObdeDexTextView descUI = (ObdeDexTextView)LayoutInflater.from(getActivity()).inflate(R.layout.item_header, null, false);
                    descUI.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.dpToPx(getActivity(), 100)
                    ));
                    descUI.setGravity(Gravity.CENTER);
                    descUI.setText(getActivity().getString(R.string.discard_desc));
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // ConfirmFragment is added on top of R.id.container instead of replacing it,
                    // so the editor and its text stay underneath.
                    transaction.add(R.id.container, ConfirmFragment.newInstance(R.string.discard_changes, descUI,
                            new View.OnClickListener() {    //callback after user cancel
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {    // callback after user confirm
                                @Override
                                public void onClick(View v) {
                                    // ConfirmFragment has already popped the confirmation; back is
                                    // pressed once to leave the editor, guarded in case this
                                    // fragment is already detached.
                                    if (getActivity() != null)
                                        getActivity().onBackPressed();
                                }
                            }));
                    // Adding to the back stack lets a back press or a pop remove the confirmation
                    // again.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // open up the keyboard automatically
        showSoftKeyboard();

        // setup event handlers
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty editor, or one already unbound, means there is nothing to send.
                if (editor == null || editor.length() == 0)
                    return;

                // Every network branch disables the send button before the request and re-enables
                // it in both success and failure, so the button cannot start a second request
                // while one is running.
                switch (editorType) {
                    case EditorType.Comment:
                        setBtnSendActive(false);
                        // The text is read at click time; the request runs asynchronously and the
                        // result returns through the callback.
                        storyService.comment(id, editor.getText().toString(), new Callback<RespComment>() {
                            @Override
                            public void success(RespComment respComment, Response response) {
                                setBtnSendActive(true);
                                // Listeners receive the comment as the server returned it.
                                eventBus.post(new NewCommentEvent(respComment.getComment()));
                                // The response can arrive after the fragment is detached, when
                                // getActivity() returns null and there is nothing to pop.
                                if (getActivity() != null)
                                    getActivity().getSupportFragmentManager().popBackStack();
                            }
                            @Override
                            public void failure(RetrofitError error) {
                                setBtnSendActive(true);
                                // Appending an empty string turns a null error message into the
                                // text "null", so Log.e always gets a string.
                                Log.e(TAG, error.getMessage() + "");
                            }
                        });
                        break;
                    case EditorType.Reply:
                        setBtnSendActive(false);
                        commentService.reply(id, editor.getText().toString(), new Callback<RespReply>() {

                            @Override
                            public void success(RespReply respReply, Response response) {
                                setBtnSendActive(true);
                                Reply reply = respReply.getReply();
                                // The reply is stamped with the parent comment id this editor
                                // holds before it is posted, so receivers can place it under that
                                // comment.
                                reply.setCommentId(id);
                                eventBus.post(new NewReplyEvent(reply));
                                if (getActivity() != null)
                                    getActivity().getSupportFragmentManager().popBackStack();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                setBtnSendActive(true);
                                Log.e(TAG, error.getMessage() + "");
                            }
                        });
                        break;
                    case EditorType.Message:
                        if (id == null) {   // first message
                            // Reads the signed-in user's id from the private "ObdeDex"
                            // preferences; the result is null if the userId key was never stored.
                            SharedPreferences preferences = getActivity().getApplication().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                            String myId = preferences.getString("userId", null);
                            // Builds a JSON array of the two participant ids; for ids a1 and b2
                            // the string is ["a1","b2"].
                            String users =  "[\"" + myId + "\",\"" + user.getId() + "\"]";
                            setBtnSendActive(false);
                            conversationService.newConversation(users, editor.getText().toString(), new Callback<RespCreateMessage>() {
                                @Override
                                public void success(RespCreateMessage resp, Response response) {
                                    setBtnSendActive(true);
                                    Message msg = resp.getConversation().getLastMessage();
                                    // A missing time is filled with the current time, so whoever
                                    // handles the event gets a timestamped last message.
                                    if (msg.getTime() == null)
                                        msg.setTime(new Date());
                                    eventBus.post(new ConversationEvent(resp));
                                    if (getActivity() != null)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                }
                                @Override
                                public void failure(RetrofitError error) {
                                    setBtnSendActive(true);
                                }
                            });
                        }
                        else {
                            setBtnSendActive(false);
                            // An existing conversation: the message is sent to the conversation
                            // whose id this editor was opened with.
                            conversationService.send(id, editor.getText().toString(), new Callback<RespCreateMessage>() {

                                @Override
                                public void success(RespCreateMessage resp, Response response) {
                                    setBtnSendActive(true);
                                    Message msg = resp.getConversation().getLastMessage();
                                    if (msg.getTime() == null)
                                        msg.setTime(new Date());
                                    eventBus.post(new ConversationEvent(resp));
                                    if (getActivity() != null)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    setBtnSendActive(true);
                                    Log.e(TAG, error.getMessage() + "");
                                }
                            });
                        }
                        break;
                }
            }
        });

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener can still fire after unbind has nulled the views.
                if (btnSend == null || editor == null)
                    return;
                // The icon is gray for an empty editor and normal otherwise; for example, typing
                // one character switches it to the normal icon.
                btnSend.setImageResource(editor.length() == 0 ? R.drawable.btn_send_gray : R.drawable.btn_send);
            }
        });

        return view;
    }

    /**
     * Toggles the icon, the button's enabled state and the spinner together; every view is checked
     * for null because this runs from network callbacks that may arrive after onDestroyView.
     */
    private void setBtnSendActive(boolean isActivated) {
        if (isActivated) {
            if (btnSend != null) {
                btnSend.setImageResource(R.drawable.btn_send);
                btnSend.setEnabled(true);
            }
            if (pgbSend != null)
                pgbSend.setVisibility(View.GONE);
        }
        else {
            if (btnSend != null) {
                btnSend.setImageResource(R.drawable.btn_send_gray);
                btnSend.setEnabled(false);
            }
            if (pgbSend != null)
                pgbSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These four keys must match the ones read back in onCreateView.
        super.onSaveInstanceState(outState);
        outState.putInt("editorType", editorType);
        outState.putString("title", title);
        outState.putString("id", id);
        outState.putParcelable("user", Parcels.wrap(user));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden before unbind, because hideSoftKeyboard needs the editor's window
        // token and unbind sets editor to null.
        hideSoftKeyboard();
        ButterKnife.unbind(this);
    }


    /* Private methods */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the editor's window token to close the keyboard opened for this window.
        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }

    private void showSoftKeyboard() {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The editor takes focus first, so the keyboard that is then forced open types into
            // it.
            editor.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
