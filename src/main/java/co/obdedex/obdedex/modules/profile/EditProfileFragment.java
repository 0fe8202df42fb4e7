/*
 * Lets the user edit their profile: pen name, email, role, about text, an optional new password,
 * and the profile and cover pictures. newInstance hands in the User; onCreateView injects
 * UserService and Bus, binds the views, restores the user and crop target from saved state and
 * then calls initInstance, which fills the fields and wires the clicks. Confirm validates the form
 * and sends userService.update; on success it copies the values into the user, SharedPreferences
 * and a ProfileUpdateEvent, then leaves the screen. Picture taps run a pick, crop, upload chain
 * through onActivityResult, with cropOutputUri carrying the file between steps.
 */
package co.obdedex.obdedex.modules.profile;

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
import co.obdedex.obdedex.api.model.response.RespCoverImage;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.model.response.RespProfileImage;
import co.obdedex.obdedex.api.service.UserService;
import co.obdedex.obdedex.constants.ModuleType;
import co.obdedex.obdedex.constants.RequestCode;
import co.obdedex.obdedex.middleware.bus.ProfileUpdateEvent;
import co.obdedex.obdedex.modules.BaseFragment;
import co.obdedex.obdedex.views.CircleWithBorderWhiteTransform;
import co.obdedex.obdedex.views.ObdeDexButton;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfileFragment extends BaseFragment {
    private static final String TAG = "EditProfileFragment";

    @Bind(R.id.cover_image)
    ImageView coverImage;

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

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.tvConfirmToolbar)
    TextView tvConfirmToolbar;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tvValidateMsg)
    ObdeDexTextView tvValidateMsg;

    @Bind(R.id.validateContainer)
    LinearLayout validateContainer;


    @Bind(R.id.containerPassword)
    LinearLayout containerPassword;


    @Bind(R.id.containerConfirmPassword)
    LinearLayout containerConfirmPassword;

    @Bind(R.id.etOldPassword)
    ObdeDexEditText etOldPassword;

    @Bind(R.id.containerOldPassword)
    LinearLayout containerOldPassword;

    @Bind(R.id.btnChangePassword)
    ObdeDexButton btnChangePassword;


    /**
     * Application context, kept so image loading and the toasts in network callbacks do not depend
     * on the activity still being attached.
     */
    private Context context;
    /**
     * The caller's object from newInstance, changed in place after successful updates; it must be
     * set before onCreateView runs, because initInstance reads it without a null check.
     */
    private User user;
    /**
     * Becomes true once showEditPassword runs and is never reset, so from then on confirm insists
     * on a valid new password.
     */
    private boolean needChangePassword = false;
    private boolean isUpdateProfileImage = false;
    private boolean isUpdateCoverImage = false;
    /**
     * Shown for the profile update and for both uploads; every success and failure callback
     * dismisses it, and so does onDestroyView.
     */
    private ProgressDialog progressDialog;

    /**
     * Target file of the current crop, set when a picture is picked and read back when the crop
     * returns; it is written to the instance state because the fragment can be rebuilt between
     * those two results.
     */
    private Uri cropOutputUri;

    /**
     * Nothing reads or changes these three flags after their initial values here.
     */
    private boolean updateProfileFinishFlag = false;
    private boolean updateProfileImageFinishFlag = false;
    private boolean updateCoverImageFinishFlag = false;

    /**
     * Filled by the injection call at the start of onCreateView, so neither service may be used
     * before that.
     */
    @Inject
    UserService userService;

    @Inject
    Bus eventBus;


    /**
     * The system recreates fragments through this no-argument constructor, and the inject
     * adapter's get uses it too, so any state has to come from newInstance or the saved bundle.
     */
    public EditProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ObdeDexApplication) getActivity().getApplication()).inject(this, ModuleType.Fragment);

        // Reuses the registration layout; initInstance relabels its toolbar and adds the
        // password-change behaviour.
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Must come before initInstance, which dereferences the bound views at once.
        ButterKnife.bind(this, view);

        this.context = getActivity().getApplication();

        Utils.setupToolbar((ActionBarActivity) getActivity(), toolbar, R.drawable.icon_back, 0);

        // After recreation the user set by newInstance is gone, so it is taken from the bundle
        // written by onSaveInstanceState; without this, initInstance would fail on a null user.
        if (savedInstanceState != null) {
            user = Parcels.unwrap(savedInstanceState.getParcelable("user"));
            String strCropOutputUri = savedInstanceState.getString("cropOutputUri");

            if (strCropOutputUri != null) {
                cropOutputUri = Uri.parse(strCropOutputUri);
            }
        }


        initInstance(view);

        return view;
    }

    private byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        byte[] bb = bos.toByteArray();
        return bb;
    }

    private void initInstance(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");


        // Shows a gray circle first; the load of the user's own picture below replaces it when
        // that finishes.
        Glide.with(context)
                .load(R.drawable.bg_gray)
                .centerCrop()
                .crossFade()
                .transform(new CircleWithBorderWhiteTransform(context))
                .into(profileImage);

        toolbarTitle.setText(R.string.edit_profile_caps);

        etEmail.setText(user.getEmail());

        coverImage.setImageResource(R.drawable.default_book_cover);

        etPenname.setText(user.getUsername());

        etRoles.setText(user.getRole());

        etAboutYou.setText(user.getBasicInfo());

        // The button opens the password section and then hides itself, so from this view
        // showEditPassword is reached only once.
        btnChangePassword.setVisibility(View.VISIBLE);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPassword();
                btnChangePassword.setVisibility(View.GONE);
            }
        });

        // A failure while starting the load is printed and ignored, which leaves the gray
        // placeholder in place.
        try {

            Glide.with(context)
                    .load(user.getProfileImage())
                    .centerCrop()
                    .crossFade()
                    .transform(new CircleWithBorderWhiteTransform(context))
                    .into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no cover URL, the default cover set above stays.
        if (user.getCoverImage() != null) {
            try {
                Glide.with(context)
                        .load(user.getCoverImage())
                        .centerCrop()
                        .crossFade()
                        .into(coverImage);
            } catch (Exception e) {

            }
        }

        // Tapping either picture opens a content chooser; the result comes back in
        // onActivityResult under the matching request code.
        coverImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"), RequestCode.PickCoverImage);
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Profile Photo"), RequestCode.PickProfileImage);
            }
        });

        // Checks run in order and stop at the first failure, which is shown both in tvValidateMsg
        // and as a toast; for example, a bad email with an empty pen name reports only the email.
        // Nothing is sent until every check passes.
        tvConfirmToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isValidEmail(etEmail.getText())) {
                    tvValidateMsg.setText(getString(R.string.validate_message_user_email));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_email), Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidStringInput(etPenname.getText(), 2, 15)) {
                    tvValidateMsg.setText(getString(R.string.validate_message_user_username));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_username), Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidStringInput(etRoles.getText(), 3, 30)) {
                    tvValidateMsg.setText(getString(R.string.validate_message_user_role));
                    Toast.makeText(getActivity(), getString(R.string.validate_message_user_role), Toast.LENGTH_LONG).show();

                } else {

                    // Both stay null when no password change was asked for, so update receives
                    // nulls for them.
                    String password = null;
                    String oldPassword = null;
                    if (needChangePassword) {
                        // Passes 8 as the lower bound and Integer.MAX_VALUE as the upper one, so
                        // only the lower bound limits the new password; returning here leaves
                        // confirm enabled and no dialog shown.
                        if (!Utils.isValidStringInput(etPassword.getText(), 8, Integer.MAX_VALUE)) {
                            tvValidateMsg.setText(getString(R.string.validate_message_password_empty));
                            Toast.makeText(getActivity(), getString(R.string.validate_message_password_empty), Toast.LENGTH_LONG).show();
                            return;
                        } else if (!etPassword.getText().toString().equals(etRepeatPassword.getText().toString())) {
                            tvValidateMsg.setText(R.string.validate_message_password_unmatch);
                            Toast.makeText(getActivity(), getString(R.string.validate_message_password_unmatch), Toast.LENGTH_LONG).show();
                            return;
                        }

                        password = etPassword.getText().toString();

                        // Checks the old-password container, which showEditPassword opens only when
                        // the account has a password. With it gone, null is sent as the old password.
                        if (containerOldPassword.getVisibility() == View.GONE) {
                            oldPassword = null;
                        } else
                            oldPassword = etOldPassword.getText().toString();
                    }

                    // Confirm stays disabled until a callback enables it again, which stops a
                    // second update from being sent while one is still in flight.
                    progressDialog.show();
                    tvConfirmToolbar.setEnabled(false);

                    // The callback captures these final copies, so the user is updated with
                    // exactly the values that were sent, even if the fields change before the
                    // reply arrives.
                    final String penName = etPenname.getText().toString();
                    final String email = etEmail.getText().toString();
                    final String aboutYou = etAboutYou.getText().toString();
                    final String roles = etRoles.getText().toString();

                    // The name is passed back unchanged from the user, since this form has no
                    // field for it.
                    userService.update(user.getId(), penName, oldPassword, password, user.getName(), email, aboutYou, roles,
                            new Callback<RespMessage>() {
                                @Override
                                public void success(RespMessage respMessage, Response response) {

                                    // The shared user object changes only after the server accepts
                                    // the update.
                                    user.setUsername(penName);
                                    user.setBasicInfo(aboutYou);
                                    user.setEmail(email);
                                    user.setRole(roles);

                                    // Keeps the "ObdeDex" preferences in step with the updated
                                    // user. The pen name is not among the keys written.
                                    SharedPreferences preferences = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();

                                    editor.putString("name", user.getName());
                                    editor.putString("basicInfo", user.getBasicInfo());
                                    editor.putString("role", user.getRole());
                                    editor.putString("email", user.getEmail());
                                    editor.putString("profileImage", user.getProfileImage());
                                    editor.commit();

                                    // Subscribers on the bus receive the same user instance that
                                    // was just changed.
                                    eventBus.post(new ProfileUpdateEvent(user));

                                    // The views may already be unbound if the user left during the
                                    // request, so each one is checked before use.
                                    if (tvConfirmToolbar != null)
                                        tvConfirmToolbar.setEnabled(true);

                                    if(progressDialog != null)
                                        progressDialog.dismiss();


                                    // Leaves the screen only on success, unless the user already
                                    // left it. On failure the user stays, with the message shown.
                                    if (getActivity() != null)
                                        getActivity().onBackPressed();

                                }

                                @Override
                                public void failure(RetrofitError error) {


                                    // Uses the server's message when the error body holds one, and
                                    // a generic retry message otherwise. The application context
                                    // still shows it when the user has left the screen meanwhile.
                                    if (error.getBody() != null) {
                                        String msg = ((RespMessage) error.getBody()).getMessage();
                                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        if(tvValidateMsg != null)
                                            tvValidateMsg.setText(msg);
                                    }
                                    else {
                                        Toast.makeText(context, context.getString(R.string.edit_profile_try_again), Toast.LENGTH_LONG).show();
                                        if(tvValidateMsg != null)
                                            tvValidateMsg.setText(R.string.edit_profile_try_again);
                                    }

                                    if (tvConfirmToolbar != null)
                                        tvConfirmToolbar.setEnabled(true);

                                    if(progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            });

                }
            }
        });
    }

    /**
     * Shows the new-password and confirm fields and arms needChangePassword; nothing hides them
     * again, so from then on an empty or short password blocks confirm. The old-password field is
     * shown only for accounts that already have a password.
     */
    public void showEditPassword() {
        containerPassword.setVisibility(View.VISIBLE);
        containerConfirmPassword.setVisibility(View.VISIBLE);
        needChangePassword = true;

        if (user.getHasPassword())
            containerOldPassword.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A pick result starts a crop, whose result comes back here under the matching crop code;
        // a crop result then encodes the cropped file and uploads it. Non-OK results, such as a
        // cancelled chooser, do nothing.
        switch (requestCode) {
            case RequestCode.PickProfileImage: // Return from select profile image

                if (resultCode == Activity.RESULT_OK) {
                    // Each pick overwrites the same cache file, so only the latest crop is kept.
                    cropOutputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "profileCropped"));
                    // asSquare forces a 1:1 crop of the picked image.
                    Crop.of(imageReturnedIntent.getData(), cropOutputUri).asSquare().start(getActivity(), this, RequestCode.CropProfileImage);
                }
                break;

            case RequestCode.CropProfileImage: // Return from crop profile image

                if (resultCode == Activity.RESULT_OK) {

                    isUpdateProfileImage = true;

                    // Read back from cropOutputUri, which onSaveInstanceState keeps across
                    // recreation.
                    Uri selectedImageURL = cropOutputUri;

                    try {
                        Bitmap selectedImage = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImageURL));

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Re-encodes the crop as JPEG at quality 80 and sends it as Base64 text;
                        // Base64.DEFAULT inserts line breaks into that string.
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        String image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

                        // Only the progress dialog marks the upload; confirm stays enabled
                        // meanwhile.
                        progressDialog.show();
                        userService.uploadProfileImage(image, new Callback<RespProfileImage>() {
                            @Override
                            public void success(RespProfileImage respProfileImage, Response response) {
                                progressDialog.dismiss();

                                // Only the in-memory user gets the new URL here; the profileImage
                                // preference is written only when a later profile update succeeds.
                                user.setProfileImage(respProfileImage.getProfileImage());

                                if (profileImage != null)
                                    Glide.with(context)
                                            .load(user.getProfileImage())
                                            .centerCrop()
                                            .crossFade()
                                            .transform(new CircleWithBorderWhiteTransform(context))
                                            .into(profileImage);

                            }

                            // An upload failure only closes the dialog, so the old picture stays
                            // and no message is shown.
                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                            }
                        });

                    } catch (IOException e) {
                        // An unreadable crop file is printed and skipped; the dialog is shown only
                        // after encoding, so none is left open.
                        e.printStackTrace();
                    }
                }
                break;

            case RequestCode.PickCoverImage: // Return from select cover image

                if (resultCode == Activity.RESULT_OK) {
                    cropOutputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "coverCropped"));
                    // The 2000 by 700 aspect fixes a 20:7 shape, so a crop 1400 pixels wide comes
                    // out 490 pixels tall.
                    Crop.of(imageReturnedIntent.getData(), cropOutputUri).withAspect(2000, 700).start(getActivity(), this, RequestCode.CropCoverImage);
                }
                break;

            case RequestCode.CropCoverImage: // Return from crop cover image

                if (resultCode == Activity.RESULT_OK) {

                    isUpdateCoverImage = true;

                    Uri selectedImageURL = cropOutputUri;

                    try {

                        // Reads through the activity's resolver; the decode, JPEG 80 and Base64
                        // steps otherwise match the profile branch.
                        InputStream imageStream = getActivity().getContentResolver().openInputStream(selectedImageURL);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        String image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

                        progressDialog.show();

                        userService.uploadCoverImage(image, new Callback<RespCoverImage>() {
                            @Override
                            public void success(RespCoverImage respCoverImage, Response response) {

                                // As with the profile picture, only the in-memory user learns the
                                // new cover URL, and no preference is written for it.
                                user.setCoverImage(respCoverImage.getCoverImage());

                                progressDialog.dismiss();

                                if (coverImage != null)
                                    Glide.with(context)
                                            .load(user.getCoverImage())
                                            .centerCrop()
                                            .crossFade()
                                            .into(coverImage);
                            }

                            // As with the profile upload, a failure only closes the dialog and
                            // keeps the previous cover.
                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog still up, so it does not outlive the view's window.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Sets every bound view field to null, which is why the network callbacks check views
        // before they touch them.
        ButterKnife.unbind(this);
    }

    /**
     * The user goes into a field, not the arguments bundle, so it survives recreation only through
     * onSaveInstanceState.
     */
    public static Fragment newInstance(User user) {
        EditProfileFragment epf = new EditProfileFragment();
        epf.user = user;
        return epf;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Parceler wraps the user so that onCreateView can unwrap it; the crop URI is stored as a
        // string, and only once a picture has been picked.
        savedInstanceState.putParcelable("user", Parcels.wrap(user));

        if (cropOutputUri != null)
            savedInstanceState.putString("cropOutputUri", cropOutputUri.toString());
    }
}
