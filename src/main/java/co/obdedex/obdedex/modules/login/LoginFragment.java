/*
 * Drives two login paths that both end in onLoginSuccess. The sign-in button sends email and
 * password straight to UserService.login. The Facebook image button logs out of Facebook, sets
 * loginMode and clicks the LoginButton, whose callback then logs in with the Facebook access
 * token. loginMode, progressDialog and callbackManager are fields shared by the listeners built in
 * onCreateView and the lifecycle methods. onActivityResult must forward to callbackManager or the
 * Facebook callback never runs.
 */
package co.obdedex.obdedex.modules.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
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
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Login screen with email/password sign-in and Facebook sign-in. A successful login saves the
 * session cookie and the user profile in the "ObdeDex" preferences, then opens MainActivity.
 */
public class LoginFragment extends BaseFragment {
    /**
     * These view fields are set by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView, so they are null outside that window.
     */
    @Bind(R.id.btn_facebook)
    ImageButton btnFacebook;
    @Bind(R.id.edt_email)
    EditText edtEmail;
    @Bind(R.id.edt_password)
    EditText edtPassword;
    @Bind(R.id.btn_sign_in)
    Button btnSignIn;
    @Bind(R.id.ivBgImage)
    ImageView ivBgImage;
    @Bind(R.id.login_button)
    LoginButton loginButton;

    /**
     * Set by the inject call at the start of onCreateView, before any listener that uses it can
     * run.
     */
    @Inject
    UserService userService;

    private CallbackManager callbackManager;
    private static final int LOGIN_MODE_FACEBOOK = 0;
    private static final int LOGIN_MODE_PASSWORD = 1;
    /**
     * Chooses which request the Facebook onSuccess callback sends. Its default value is 0,
     * LOGIN_MODE_FACEBOOK, so a login started from loginButton with no earlier click takes the
     * token branch.
     */
    private int loginMode;
    /**
     * Reassigned in onCreateView, so the dialog created first is replaced before any listener
     * runs.
     */
    private ProgressDialog progressDialog;
    private Tracker mTracker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        // Injection has to come before this point, because the listeners below call userService.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(getActivity());
        // This title never shows, because progressDialog gets a new dialog further down before any
        // click can happen.
        progressDialog.setTitle("Signin In");

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If either field is empty the click does nothing. The dialog is not shown on this
                // path, although the callbacks hide it.
                if(edtEmail.length() > 0 && edtPassword.length() > 0){
                    loginMode = LOGIN_MODE_PASSWORD;
                    // A null first argument means no Facebook token, so the server checks email
                    // and password instead.
                    userService.login(null, edtEmail.getText().toString(), edtPassword.getText().toString(), new Callback<RespUser>() {
                        @Override
                        public void success(RespUser respUser, Response response) {
                            progressDialog.hide();
                            onLoginSuccess(respUser, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.hide();
                            // Any Facebook session is cleared on a password failure as well.
                            LoginManager.getInstance().logOut();

                            // The alert needs an activity context, so it is skipped once the
                            // fragment has left its activity.
                            if(getActivity() != null){
                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                                dlgAlert.setMessage(R.string.incorrect_username_or_password);
                                dlgAlert.setTitle("Error Message...");
                                dlgAlert.setPositiveButton("OK", null);
                                dlgAlert.setCancelable(true);
                                dlgAlert.create().show();
                            }

                        }
                    });

                }
            }
        });



        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current Facebook token, the LoginButton click starts a new login instead
                // of offering to log out.
                LoginManager.getInstance().logOut();
                loginMode = LOGIN_MODE_FACEBOOK;
                // Going through loginButton means the FacebookCallback registered below handles
                // the result.
                loginButton.performClick();
            }
        });

        // Results from the Facebook login activity reach this manager only through
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");

        loginButton.setReadPermissions(Arrays.asList("user_about_me", "email", "user_work_history"));

        // Makes the Facebook login activity return its result to this fragment's onActivityResult.
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Shown only here, and dismissed or hidden in each server callback below.
                progressDialog.show();

                if(loginMode == LOGIN_MODE_FACEBOOK){
                    // The token comes from the login that just finished, and the null email and
                    // password select token login.
                    userService.login(AccessToken.getCurrentAccessToken().getToken(), null, null, new Callback<RespUser>() {
                        @Override
                        public void success(RespUser respUser, Response response) {
                            // Nothing below can be shown once the fragment has left its activity.
                            if (getActivity() == null) return;
                            progressDialog.dismiss();

                            // There are three outcomes. A user in the reply logs in, a reply with
                            // no user opens RegisterActivity with the reply parcelled under
                            // "RespUser", and no reply shows the failure dialog.
                            if (respUser != null && respUser.getUser() != null) {
                                onLoginSuccess(respUser, response);
                            } else if (respUser != null) {
                                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                intent.putExtra("RespUser", Parcels.wrap(respUser));
                                startActivity(intent);

                            } else {
                                HomeFragment.showRegisteredFailed(getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) return;
                            progressDialog.dismiss();
                            HomeFragment.showRegisteredFailed(getActivity());
                        }
                    });
                }else if(loginMode == LOGIN_MODE_PASSWORD){
                    userService.login(null, edtEmail.getText().toString(), edtPassword.getText().toString(), new Callback<RespUser>() {
                        @Override
                        public void success(RespUser respUser, Response response) {
                            progressDialog.hide();
                            onLoginSuccess(respUser, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.hide();
                            LoginManager.getInstance().logOut();

                            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                            dlgAlert.setMessage("incorrect username or password");
                            dlgAlert.setTitle("Error Message...");
                            dlgAlert.setPositiveButton("OK", null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        }
                    });
                }
            }

            // Cancel and error do nothing, and the dialog was never shown for them because only
            // onSuccess shows it.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        //Obtain the shared Tracker instance.
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();


        // A screen view hit is sent each time the view is created, not once per fragment.
        mTracker.setScreenName("Login");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    /**
     * Expects respUser and its user to be non-null. Past the cookie loop it does nothing once the
     * fragment has left its activity.
     */
    public void onLoginSuccess(RespUser respUser, Response response){

        // Every Set-Cookie header is split on ";", and any part containing "session=" is stored
        // with that text removed. For example, "session=abc; Path=/" gives the parts "session=abc"
        // and " Path=/", and "abc" is saved. A later match overwrites an earlier one.
        for (Header header : response.getHeaders()) {
            if (null != header.getName() && header.getName().equals("Set-Cookie")) {
                String cookieValue = header.getValue();
                String cookieValues [] = cookieValue.split(";");
                for (String value : cookieValues) {
                    if (value.contains("session=")) {
                        if(getActivity() != null) {
                            SharedPreferences mPrefs = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEdit = mPrefs.edit();
                            prefsEdit.putString("session", value.replace("session=", ""));
                            prefsEdit.apply();
                        }
                    }
                }
            }
        }

        // The cookie is saved before this check, but the profile and navigation below need the
        // activity.
        if (getActivity() == null) return;
        if (progressDialog != null) progressDialog.dismiss();

        User user = respUser.getUser();
        // This is the same "ObdeDex" file as the session, and it is written with a new editor.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = mPrefs.edit();

        /* Save user data in shared preferences */
        prefsEdit.putString("userId", user.getId());
        prefsEdit.putString("email", user.getEmail());
        // Both "name" and "username" receive getUsername().
        prefsEdit.putString("name", user.getUsername());
        prefsEdit.putString("basicInfo", user.getBasicInfo());
        prefsEdit.putString("role", user.getRole());
        prefsEdit.putString("username", user.getUsername());
        prefsEdit.putInt("followersCount", user.getFollowersCount());
        prefsEdit.putInt("followingsCount", user.getFollowingsCount());
        prefsEdit.putInt("storiesCount", user.getStoriesCount());
        prefsEdit.putInt("collectionsCount", user.getCollectionsCount());
        prefsEdit.putString("relation", user.getRelation());
        prefsEdit.putString("profileImage", user.getProfileImage());
        prefsEdit.putString("coverImage", user.getCoverImage());
        // apply writes to disk in the background, so MainActivity may start before the write is
        // done.
        prefsEdit.apply();

        Intent loginSuccessIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(loginSuccessIntent);
        // Finishing removes the login screen, so back from MainActivity does not return to it.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK turns this result into the onSuccess, onCancel or onError call of the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view.
        progressDialog.dismiss();
        // Clears the six view fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }
}
