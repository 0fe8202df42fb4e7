/*
 * Copies the four views of an inflated layout into HomeFragment's annotated fields, and sets those
 * fields back to null on unbind.
 */
package co.obdedex.obdedex.modules.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

import com.facebook.login.widget.LoginButton;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook'");
    target.btnFacebook = finder.castView(view, R.id.btn_facebook, "field 'btnFacebook'");
    view = finder.findRequiredView(source, R.id.btn_learn_more, "field 'btnLearnMore'");
    target.btnLearnMore = finder.castView(view, R.id.btn_learn_more, "field 'btnLearnMore'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn'");
    target.btnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the destroyed view tree be released while the fragment object
    // lives on; any later use of these fields sees null.
    target.btnFacebook = null;
    target.btnLearnMore = null;
    target.btnSignIn = null;
    target.loginButton = null;
  }
}
