/*
 * Runs the landing screen and turns a Facebook login into a server login through the injected
 * UserService. onCreateView injects dependencies, initialises the Facebook SDK and creates the
 * CallbackManager before binding the views and attaching the listeners that use them.
 * onActivityResult passes the Facebook login activity's result back into that CallbackManager,
 * which then calls the registered FacebookCallback. The server's reply picks the next screen:
 * MainActivity for a known user, RegisterActivity for a reply without a user, or an error dialog.
 * The progressDialog is shared by those callbacks and onDestroyView, which dismisses it and
 * unbinds the views.
 */
package co.obdedex.obdedex.modules.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.EmailNotifications;
import co.obdedex.obdedex.api.model.MobileNotifications;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.modules.login.register.RegisterActivity;
import co.obdedex.obdedex.modules.main.MainActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Landing screen offering Facebook login, email sign-in and the tutorial. A successful Facebook
 * login stores the session cookie and the user profile in the "ObdeDex" preferences and replaces
 * this activity with MainActivity.
 */
public class HomeFragment extends BaseFragment {


    /**
     * These four fields are set by ButterKnife.bind in onCreateView and nulled again in
     * onDestroyView, so they are valid only while the view exists.
     */
    @Bind(R.id.btn_facebook)
    ImageButton btnFacebook;
    @Bind(R.id.btn_learn_more)
    Button btnLearnMore;
    @Bind(R.id.btn_sign_in)
    TextView btnSignIn;
    @Bind(R.id.login_button)
    LoginButton loginButton;
    @Inject
    UserService userService;
    /**
     * Created anew on each onCreateView; it must be the same instance registered on loginButton
     * and fed by onActivityResult, or the login result is lost.
     */
    CallbackManager callbackManager;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // The SDK has to be initialised before the CallbackManager and the LoginButton inside the
        // inflated layout are used.
        FacebookSdk.sdkInitialize(getActivity().getApplication());
        callbackManager = CallbackManager.Factory.create();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // Shown only once Facebook reports success, while the server login runs; both server
        // callbacks and onDestroyView dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out first makes the LoginButton's click start a new login instead of
                // acting as a log-out for an existing Facebook session.
                LoginManager.getInstance().logOut();
                loginButton.performClick();
            }
        });
        btnLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.print("Learn More");
                // Because the replacement goes on the back stack, pressing back returns to this
                // screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left)
                        .replace(R.id.container, new TutorialFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, new LoginFragment());
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        // These are the Facebook read permissions requested during login.
        loginButton.setReadPermissions(Arrays.asList(
                "user_about_me", "email", "user_work_history"));
        // Tying the button to this fragment sends the login activity's result to this fragment's
        // onActivityResult.
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog.show();
                // The email and password arguments are null, so the server authenticates by the
                // Facebook token alone.
                userService.login(AccessToken.getCurrentAccessToken().getToken(), null, null, new Callback<RespUser>() {
                    @Override
                    public void success(RespUser respUser, Response response) {
                        Log.d("FacebookLogin", "success");
                        try {
                            // The try keeps a failing dismiss from stopping the session and
                            // profile handling that follows.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The reply can arrive after the fragment has left its activity; then
                        // nothing below can be saved or opened.
                        if (getActivity() == null) return;
                        // Each Set-Cookie value is split on ";" and any piece containing
                        // "session=" is stored without that prefix. For example, "session=abc;
                        // Path=/" splits into "session=abc" and " Path=/", and only "abc" is saved
                        // under "session".
                        for (Header header : response.getHeaders()) {
                            if (header.getName() != null) {
                                if (header.getName().equals("Set-Cookie")) {
                                    String[] cookieValues = header.getValue().split(";");
                                    for (String cookieValue : cookieValues) {
                                        if (cookieValue.contains("session=")) {
                                            SharedPreferences preferences = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("session", cookieValue.replace("session=", ""));
                                            editor.apply();
                                        }
                                    }
                                }
                            }
                        }
                        // The outcome is chosen in three ways. A reply with a user is saved and
                        // leads to MainActivity. A reply without a user goes to registration. A
                        // null reply shows the failure dialog.
                        if (respUser != null && respUser.getUser() != null) {
                            User user = respUser.getUser();
                            SharedPreferences preferences = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("userId", user.getId());
                            editor.putString("email", user.getEmail());
                            editor.putString("name", user.getUsername());
                            editor.putString("basicInfo", user.getBasicInfo());
                            editor.putString("role", user.getRole());
                            editor.putString("username", user.getUsername());
                            editor.putInt("followersCount", user.getFollowersCount());
                            editor.putInt("followingsCount", user.getFollowingsCount());
                            editor.putInt("storiesCount", user.getStoriesCount());
                            editor.putInt("collectionsCount", user.getCollectionsCount());
                            editor.putString("relation", user.getRelation());
                            editor.putString("profileImage", user.getProfileImage());
                            editor.putString("coverImage", user.getCoverImage());
                            // The notification flags are written only when the server sends those
                            // objects, so absent groups keep their earlier stored values. The
                            // email staff-pick flag uses its own key, "emailstaffPick", distinct
                            // from the mobile "staffPick".
                            EmailNotifications en = user.getEmailNotifications();
                            if (en != null) {
                                editor.putBoolean("thankYou", en.getThankYou());
                                editor.putBoolean("emailstaffPick", en.getStaffPick());
                            }
                            MobileNotifications mn = user.getMobileNotifications();
                            if (mn != null) {
                                editor.putBoolean("follow", mn.getFollow());
                                editor.putBoolean("publishStory", mn.getPublishStory());
                                editor.putBoolean("updateStory", mn.getUpdateStory());
                                editor.putBoolean("like", mn.getLike());
                                editor.putBoolean("comment", mn.getComment());
                                editor.putBoolean("commentReply", mn.getCommentReply());
                                editor.putBoolean("staffPick", mn.getStaffPick());
                            }
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so MainActivity already reads the new values.
                            editor.apply();
                            Intent loginSuccessIntent = new Intent(getActivity(), MainActivity.class);
                            startActivity(loginSuccessIntent);
                            // Finishing the host activity keeps the back button from returning to
                            // the login screen.
                            getActivity().finish();
                        } else {
                            if (respUser != null) {
                                // The server answered but returned no user, so the reply is handed
                                // on to registration.
                                openRegisterActivity(respUser, loginResult.getAccessToken());
                            } else {
                                showRegisteredFailed(getActivity());
                            }
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // The activity can be gone by the time the reply arrives, and a dialog
                        // needs one.
                        if (getActivity() != null) {
                            showRegisteredFailed(getActivity());
                        }
                    }
                });
            }

            // Nothing is shown before the server call, so a cancelled or failed Facebook login has
            // no dialog to dismiss.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }


        });
        return view;
    }

    /**
     * Tells that signing in with Facebook failed; LoginFragment shows the same dialog.
     */
    static void showRegisteredFailed(Activity activity) {
        // With a null listener on OK and a cancelable dialog, either OK or back simply closes it.
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
        dlgAlert.setMessage(R.string.registered_failed);
        dlgAlert.setTitle("Error");
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }

    /**
     * The reply is wrapped with Parceler so RegisterActivity can unwrap it from the "RespUser"
     * extra. This activity is not finished, so back returns here.
     */
    private void openRegisterActivity(RespUser respUser, AccessToken accessToken) {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("RespUser", Parcels.wrap(respUser));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("facebook login", "onActivityResult");
        // Without this forwarding the FacebookCallback registered in onCreateView is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed while the activity window still exists; it is created again on
        // the next onCreateView.
        progressDialog.dismiss();
        ButterKnife.unbind(this);
    }

    /**
     * Signs in with a fixed username and password instead of a Facebook token. It stores the
     * session cookie and the same profile keys as the Facebook path, apart from the notification
     * flags, then replaces the activity with MainActivity. A failure is only printed.
     */
    private void bypassSignIn() {
        userService.login(null, "assets", "PASSWORD_PLACEHOLDER", new Callback<RespUser>() {
            @Override
            public void success(RespUser respUser, Response response) {
                for (Header header : response.getHeaders()) {
                    if (header.getName() != null) {
                        if (header.getName().equals("Set-Cookie")) {
                            String[] cookieValues = header.getValue().split(";");
                            for (String cookieValue : cookieValues) {
                                if (cookieValue.contains("session=")) {
                                    if (getActivity() != null) {
                                        SharedPreferences preferences = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("session", cookieValue.replace("session=", ""));
                                        editor.apply();
                                    }
                                }
                            }
                        }
                    }
                }
                User user = respUser.getUser();
                SharedPreferences preferences = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userId", user.getId());
                editor.putString("email", user.getEmail());
                editor.putString("name", user.getUsername());
                editor.putString("basicInfo", user.getBasicInfo());
                editor.putString("role", user.getRole());
                editor.putString("username", user.getUsername());
                editor.putInt("followersCount", user.getFollowersCount());
                editor.putInt("followingsCount", user.getFollowingsCount());
                editor.putInt("storiesCount", user.getStoriesCount());
                editor.putInt("collectionsCount", user.getCollectionsCount());
                editor.putString("relation", user.getRelation());
                editor.putString("profileImage", user.getProfileImage());
                editor.putString("coverImage", user.getCoverImage());
                editor.apply();
                Intent loginSuccessIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(loginSuccessIntent);
                getActivity().finish();
            }
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

}
