/*
 * Connects the views of the register layout to RegisterFragment's fields and later clears them.
 * bind looks up each of the sixteen ids in the source, casts each view to its field's type and
 * assigns it. unbind sets the same sixteen fields to null. A new field needs a matching pair of
 * lines in bind and a null assignment in unbind.
 */
package co.obdedex.obdedex.modules.login.register;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

/**
 * T is bounded by RegisterFragment so that bind can assign the fragment's package-private fields,
 * which this class can reach because it is in the same package.
 */
public class RegisterFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.login.register.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * In RegisterFragment the source is the inflated root view passed to ButterKnife.bind, and the
   * Finder decides how an id is looked up in it. Every view here is required: if an id is missing,
   * findRequiredView fails with the quoted field description and the fields after it are not set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    // castView takes the target type from the field being assigned, so a layout view of another
    // class fails here and names both the id and the field.
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.change_cover_image, "field 'changeCoverImage'");
    target.changeCoverImage = finder.castView(view, R.id.change_cover_image, "field 'changeCoverImage'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.etPenname, "field 'etPenname'");
    target.etPenname = finder.castView(view, R.id.etPenname, "field 'etPenname'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etRepeatPassword, "field 'etRepeatPassword'");
    target.etRepeatPassword = finder.castView(view, R.id.etRepeatPassword, "field 'etRepeatPassword'");
    view = finder.findRequiredView(source, R.id.etRoles, "field 'etRoles'");
    target.etRoles = finder.castView(view, R.id.etRoles, "field 'etRoles'");
    view = finder.findRequiredView(source, R.id.etAboutYou, "field 'etAboutYou'");
    target.etAboutYou = finder.castView(view, R.id.etAboutYou, "field 'etAboutYou'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.tvConfirmToolbar, "field 'tvConfirmToolbar'");
    target.tvConfirmToolbar = finder.castView(view, R.id.tvConfirmToolbar, "field 'tvConfirmToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvValidateMsg, "field 'tvValidateMsg'");
    target.tvValidateMsg = finder.castView(view, R.id.tvValidateMsg, "field 'tvValidateMsg'");
    view = finder.findRequiredView(source, R.id.validateContainer, "field 'validateContainer'");
    target.validateContainer = finder.castView(view, R.id.validateContainer, "field 'validateContainer'");
    view = finder.findRequiredView(source, R.id.containerPassword, "field 'containerPassword'");
    target.containerPassword = finder.castView(view, R.id.containerPassword, "field 'containerPassword'");
    view = finder.findRequiredView(source, R.id.containerConfirmPassword, "field 'containerConfirmPassword'");
    target.containerConfirmPassword = finder.castView(view, R.id.containerConfirmPassword, "field 'containerConfirmPassword'");
  }

  /**
   * Runs through ButterKnife.unbind in onDestroyView. Clearing the fields lets the destroyed view
   * tree be collected while the fragment object lives on, for example on the back stack. This is
   * also why the fragment's network callbacks check views for null before using them.
   */
  @Override public void unbind(T target) {
    target.coverImage = null;
    target.changeCoverImage = null;
    target.profileImage = null;
    target.etPenname = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etRepeatPassword = null;
    target.etRoles = null;
    target.etAboutYou = null;
    target.toolbarTitle = null;
    target.tvConfirmToolbar = null;
    target.toolbar = null;
    target.tvValidateMsg = null;
    target.validateContainer = null;
    target.containerPassword = null;
    target.containerConfirmPassword = null;
  }
}
