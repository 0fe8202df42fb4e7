/*
 * Shows the sign-up form for the user in a given login response and creates the account.
 * onCreateView injects UserService, binds the views and restores the login response, crop file and
 * crop flag before initInstance fills the form and loads the profile picture. The picture comes
 * from a Graph picture URL on first creation, otherwise from saved Base64 text or from the file
 * written by the pick-then-crop chain in onActivityResult. On confirm the form is validated and
 * userService.create is called, then userService.login. The login's session cookie and profile go
 * into the ObdeDex preferences before the suggested friends screen replaces this one.
 */
package co.obdedex.obdedex.modules.login.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.Utils;
import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespUser;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.CircleWithBorderWhiteTransform;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class RegisterFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();
    /**
     * Views are package-private so the view binder in this package can assign them. They are null
     * from onDestroyView until the next onCreateView binds them again.
     */
    @Bind(R.id.cover_image)
    ImageView coverImage;
    @Bind(R.id.change_cover_image)
    ImageView changeCoverImage;
    @Bind(R.id.profile_image)
    ImageView profileImage;
    @Bind(R.id.etPenname)
    ObdeDexEditText etPenname;
    @Bind(R.id.etEmail)
    ObdeDexEditText etEmail;
    @Bind(R.id.etPassword)
    ObdeDexEditText etPassword;
    @Bind(R.id.etRepeatPassword)
    ObdeDexEditText etRepeatPassword;
    @Bind(R.id.etRoles)
    ObdeDexEditText etRoles;
    @Bind(R.id.etAboutYou)
    ObdeDexEditText etAboutYou;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.tvConfirmToolbar) TextView tvConfirmToolbar;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.tvValidateMsg) ObdeDexTextView tvValidateMsg;
    @Bind(R.id.validateContainer) LinearLayout validateContainer;
    @Bind(R.id.containerPassword) LinearLayout containerPassword;
    @Bind(R.id.containerConfirmPassword) LinearLayout containerConfirmPassword;

    /**
     * Filled by the injection at the start of onCreateView, so it is set before any click can use
     * it.
     */
    @Inject UserService userService;
    /**
     * Holds only the profile image as Base64 text. It is replaced on every initInstance, which
     * takes a Facebook picture back from saved state and a cropped one from cropOutputUri.
     */
    private User user;
    /**
     * True once a cropped picture has replaced the Facebook one. It is kept in saved state.
     */
    private boolean cropped;

    private Context context;
    /**
     * Source of the email, the picture id and the access token used by both API calls. It comes
     * from newInstance and is carried across recreation through saved state with Parceler.
     */
    private RespUser respUser;
    /**
     * Recreated in every initInstance. It is shown while create and login run.
     */
    private ProgressDialog progressDialog;

    /**
     * The cache file the cropper writes to. It is saved as a string so that a recreated view can
     * read a cropped picture back.
     */
    private Uri cropOutputUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before initInstance, which uses the bound views at once.
        ButterKnife.bind(this, view);
        // The application context, so the Glide loads that use it follow the application's
        // lifecycle rather than the activity's.
        context = getActivity().getApplication();

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, 0, R.drawable.icon_logo);

        // Restoring happens before initInstance because initInstance reads respUser and cropped,
        // and its crop branch reads cropOutputUri through onActivityResult.
        if (savedInstanceState != null) {
            // Replaces whatever newInstance set with the copy that onSaveInstanceState wrapped.
            respUser = Parcels.unwrap(savedInstanceState.getParcelable("respUser"));
            Log.d(TAG, "restore InstanceState");
            String strCropOutputUri = savedInstanceState.getString("cropOutputUri");
            if (strCropOutputUri != null) {
                cropOutputUri = Uri.parse(strCropOutputUri);
                Log.d(TAG, "restate InstanceState 2 " + cropOutputUri.toString());
            }
            // A missing key gives false.
            cropped = savedInstanceState.getBoolean("cropped");
        }
        initInstance(view, savedInstanceState);


        // Tracker
        ObdeDexApplication application = (ObdeDexApplication) getActivity().getApplication();
        // One screen view is sent per view creation, so a rotation is counted again.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.tracker_screen_register));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    /**
     * Encodes in memory as JPEG at quality 100, the highest setting. It is used for the downloaded
     * picture, while crops are encoded at 80.
     */
    private byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bb = bos.toByteArray();
        return bb;
    }

    private void initInstance(View view, Bundle savedInstanceState) {
        user = new User();
        // The dialog is built on the activity, not the stored application context, because a
        // dialog window needs an activity.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        // respUser must be set by this point, either through newInstance or from saved state,
        // because it is dereferenced without a check.
        etEmail.setText(respUser.getEmail());

        // The cover-change control is hidden, so only the profile picture can be changed here.
        changeCoverImage.setVisibility(View.GONE);

        // Three cases. A first creation loads the remote picture; a recreation after a crop reads
        // the crop file again; any other recreation restores the saved Base64 text. A recreation
        // with neither leaves profileImage as the layout set it.
        if (savedInstanceState == null) {
            // A gray placeholder is drawn at once, and the remote picture replaces it when it
            // arrives.
            Glide.with(context)
                    .load(R.drawable.bg_gray)
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleWithBorderWhiteTransform(context))
                    .into(profileImage);

            String graphUrlToRequestProfileImage = "http://graph.facebook.com/" + respUser.getFacebookId() + "/picture?type=large";
            try {
                // asBitmap with a SimpleTarget hands over the decoded bitmap instead of drawing
                // it, so it can be stored as Base64 before it is shown.
                Glide.with(context)
                        .load(graphUrlToRequestProfileImage)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bmp, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The stored picture is the bitmap re-encoded as JPEG, not the
                                // downloaded bytes. The same bytes feed the display, so the image
                                // that is sent matches the one shown.
                                byte[] bb = bitmapToBytes(bmp);
                                String image = Base64.encodeToString(bb, Base64.DEFAULT);
                                user.setProfileImage(image);
                                try {
                                    Glide.with(getActivity())
                                            .load(bb)
                                            .centerCrop()
                                            .crossFade()
                                            .transform(new CircleWithBorderWhiteTransform(context))
                                            .into(profileImage);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                // Only failures while starting the request reach this catch. A failed download
                // goes to the target's onLoadFailed, which is not overridden here, so no picture
                // is stored.
                e.printStackTrace();
            }

        } else if (cropped) {
            // A recreated view reads the cropped picture back from its file, as the crop result
            // did.
            onActivityResult(RequestCode.CropProfileImage, Activity.RESULT_OK, null);
        } else if (savedInstanceState.getString("profileImage") != null) {
            // The saved text is decoded back to bytes for display and kept unchanged for sending.
            user.setProfileImage(savedInstanceState.getString("profileImage"));
            Glide.with(context)
                    .load(Base64.decode(user.getProfileImage(), Base64.DEFAULT))
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleWithBorderWhiteTransform(context))
                    .into(profileImage);
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Any image MIME type is accepted, and the chooser lets the user pick the app that
                // supplies it.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // Starts the pick, then crop, chain handled in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Profile Photo"), RequestCode.PickProfileImage);
            }
        });

        // The toolbar confirm control validates the form, then runs create and login one after the
        // other.
        tvConfirmToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate user's information
                if (!Utils.isValidEmail(etEmail.getText())) {
                    // Checks stop at the first failure, in the order email, pen name, role. Each
                    // failure writes its message both to the inline text and to a toast.
                    tvValidateMsg.setText(getString(R.string.validate_message_user_email));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_email), Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidStringInput(etPenname.getText(), 2, 15)) {
                    tvValidateMsg.setText(getString(R.string.validate_message_user_username));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_username), Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidStringInput(etRoles.getText(), 3, 30)) {
                    tvValidateMsg.setText(getString(R.string.validate_message_user_role));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_role), Toast.LENGTH_LONG).show();
                }
                else {

                    // Shown here. It is dismissed when create fails or when login ends.
                    progressDialog.show();
                    // Sends the form text as entered, with whatever Base64 picture user holds at
                    // this moment. A download that has not finished yet is not included.
                    userService.create(respUser.getAccessToken(),
                            etEmail.getText().toString(),
                            etPenname.getText().toString(),
                            user.getProfileImage(),
                            etAboutYou.getText().toString(),
                            etRoles.getText().toString(),
                            new Callback() {
                        // Create succeeded. The same access token is then used to log in, which
                        // yields the session and the profile to store.
                        @Override
                        public void success(Object o, Response response) {
                            // A fragment that has left its activity can show no dialog.
                            if (getActivity() == null) return;
                            // The fragment can still be attached while its view is destroyed, for
                            // example on the back stack, so the bound view is null-checked.
                            if (tvValidateMsg != null) {
                                tvValidateMsg.setText("");
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.show();
                            }

                            // Only the access token is passed to login; the other two arguments
                            // are null.
                            userService.login(respUser.getAccessToken(),
                                    null, null, new Callback<RespUser>() {
                                @Override
                                public void success(RespUser respUser, Response response) {
                                    // Dismissed before the activity check, so the dialog is closed
                                    // even when the result arrives after the fragment has left.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // Nothing below can be saved or shown once the fragment has
                                    // left its activity.
                                    if (getActivity() == null) return;
                                    // Each Set-Cookie header is split on ';', and any segment that
                                    // contains session= is stored with that text removed. Example:
                                    // "session=abc; Path=/" splits into "session=abc" and "
                                    // Path=/", and "abc" is stored. A later matching segment
                                    // overwrites an earlier one.
                                    for (Header header : response.getHeaders()) {
                                        if (header.getName() != null && header.getName().equals("Set-Cookie")) {
                                            String headerVal = header.getValue();
                                            String[] cookieValues = headerVal.split(";");
                                            for (String cookieValue : cookieValues) {
                                                if (cookieValue.contains("session=")) {
                                                    SharedPreferences sharedPreferences = getActivity()
                                                            .getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.putString("session", cookieValue.replace("session=", ""));
                                                    editor.apply();
                                                }
                                            }
                                        }

                                    }
                                    // Profile is cached under "ObdeDex". Both "name" and
                                    // "username" receive the username.
                                    SharedPreferences sharedPreferences = getActivity()
                                            .getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // This local user comes from the login response and hides the
                                    // field. The stored picture is therefore the server's copy,
                                    // not the Base64 text that was sent.
                                    User user = respUser.getUser();
                                    editor.putString("userId", user.getId());
                                    editor.putString("email", user.getEmail());
                                    editor.putString("name", user.getUsername());
                                    editor.putString("basicInfo", user.getBasicInfo());
                                    editor.putString("role", user.getRole());
                                    editor.putString("username", user.getUsername());
                                    editor.putString("profileImage", user.getProfileImage());
                                    // apply writes to disk in the background, while readers of the
                                    // same preferences see the new values at once.
                                    editor.apply();

                                    // The replace is added to the back stack, so Back returns to
                                    // this form.
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .setCustomAnimations(R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_out_right)
                                            .replace(R.id.container, new SuggestedFbFriendsFragment())
                                            .addToBackStack(null)
                                            .commit();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Reached when create succeeded but login then failed. The
                                    // fragment shows the failure text and does not try again.
                                    Log.e(TAG, "" + error.getMessage());
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    if (tvValidateMsg != null) {
                                        tvValidateMsg.setText(R.string.registered_failed);
                                    }
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The failure body is read as a RespUser to show the server's message.
                            // The catch covers a body of another type or a view that is already
                            // unbound.
                            try {
                                if (error.getBody() != null) {
                                    RespUser respUser = (RespUser) error.getBody();
                                    String message = respUser.getMessage();
                                    // Update validate message
                                    tvValidateMsg.setText(message);
                                }
                                // Also reached with no body, for example on a network failure; the
                                // previous message then stays on screen.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                Log.e(TAG, "" + error.getMessage());
                            }


                        }
                    });
                }
            }
        });
    }

    /**
     * Handles both steps of the picture chain. initInstance also calls it directly with a null
     * intent to reload a crop, and only the pick step reads the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            // Pick result. The crop writes to a fixed cache file, so each crop overwrites the
            // previous one. It is forced square and returns with CropProfileImage.
            case RequestCode.PickProfileImage:
                if (resultCode == Activity.RESULT_OK) {
                    cropOutputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "profileCropped"));
                    // The crop result is sent to this fragment, so it comes back here with
                    // CropProfileImage rather than going to the activity.
                    Crop.of(imageReturnedIntent.getData(), cropOutputUri).asSquare().start(getActivity(), this, RequestCode.CropProfileImage);
                }
                break;
            case RequestCode.CropProfileImage:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "onActivityResult CropProfileImage");
                    try {
                        // decodeStream returns null for data it cannot decode. compress then
                        // throws, and the catch leaves the stored picture and the cropped flag as
                        // they were.
                        Bitmap selectedImage = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(cropOutputUri));
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Quality 80 gives a lower-quality encoding than the 100 used for the
                        // downloaded picture.
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        byte[] byteArray = bos.toByteArray();
                        String image = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        user.setProfileImage(image);
                        // Set only after encoding succeeds, so saved state marks a crop only when
                        // one could be read.
                        cropped = true;
                        // Every crop reuses the same file URI. The changing query parameter gives
                        // each load a new cache key, so Glide does not show the previous crop.
                        Glide.with(context)
                                .load(cropOutputUri.buildUpon().appendQueryParameter("updated", "" + System.currentTimeMillis()).build())
                                .centerCrop()
                                .crossFade()
                                .transform(new CircleWithBorderWhiteTransform(context))
                                .into(profileImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Must always be saved, because initInstance dereferences respUser after recreation.
        savedInstanceState.putParcelable("respUser", Parcels.wrap(respUser));
        if (cropOutputUri != null) {
            savedInstanceState.putString("cropOutputUri", cropOutputUri.toString());
            Log.d(TAG, "onSaveInstanceState");
        }
        // A cropped picture stays in its file, which can be too large for saved state.
        savedInstanceState.putBoolean("cropped", cropped);
        // For a crop, the flag and the URI above are enough to read the file again, so the text is
        // stored only in the other case. The null check covers saving before onCreateView has run.
        if (!cropped && user != null) {
            savedInstanceState.putString("profileImage", user.getProfileImage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the activity-owned dialog before the views are unbound. The null-checks in the
        // network callbacks exist because of the unbind.
        progressDialog.dismiss();
        ButterKnife.unbind(this);
    }

    /**
     * Sets respUser directly rather than through arguments. After the system recreates the
     * fragment, respUser therefore comes back only through onSaveInstanceState.
     */
    public static Fragment newInstance(RespUser respUser) {
        RegisterFragment rf = new RegisterFragment();
        rf.respUser = respUser;
        return rf;
    }
}
