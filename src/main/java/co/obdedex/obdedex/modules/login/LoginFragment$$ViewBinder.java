/*
 * Butter Knife view binder for LoginFragment. bind finds each of six views by id in source through
 * the Finder, casts it to the field's type and stores it on the target; unbind sets the same six
 * fields back to null. findRequiredView and castView take the quoted field description for the
 * error they raise when a view is missing or has the wrong type.
 */
package co.obdedex.obdedex.modules.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

import com.facebook.login.widget.LoginButton;

public class LoginFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.login.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook'");
    target.btnFacebook = (ImageButton) finder.castView(view, R.id.btn_facebook, "field 'btnFacebook'");
    view = (View) finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = (EditText) finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = (View) finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = (EditText) finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = (View) finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn'");
    target.btnSignIn = (Button) finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
    view = (View) finder.findRequiredView(source, R.id.ivBgImage, "field 'ivBgImage'");
    target.ivBgImage = (ImageView) finder.castView(view, R.id.ivBgImage, "field 'ivBgImage'");
    view = (View) finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = (LoginButton) finder.castView(view, R.id.login_button, "field 'loginButton'");
  }

  /**
   * ButterKnife.unbind in LoginFragment.onDestroyView reaches this method, so the fragment holds
   * no views once its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.btnFacebook = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.btnSignIn = null;
    target.ivBgImage = null;
    target.loginButton = null;
  }
}
