/*
 * Connects EditProfileFragment's view fields to the views of an inflated layout and later lets
 * them go. bind runs one find-then-cast pair for each of eighteen fields, and unbind sets the same
 * eighteen fields to null, so the two lists must change together whenever a view is added or
 * removed. The fragment binds right after inflating its layout and unbinds when its view is torn
 * down; between those calls every listed field holds a view.
 */
package co.obdedex.obdedex.modules.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexButton;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the views are searched in; the fragment passes its freshly inflated view
   * here, with itself as target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent instead of returning null, and the quoted text
    // names the field in that error; castView then checks the view against the field's type, so an
    // id that points at a view of another class fails here at bind time, not later at first use.
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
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
    view = finder.findRequiredView(source, R.id.etOldPassword, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.etOldPassword, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.containerOldPassword, "field 'containerOldPassword'");
    target.containerOldPassword = finder.castView(view, R.id.containerOldPassword, "field 'containerOldPassword'");
    view = finder.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword'");
    target.btnChangePassword = finder.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'");
  }

  /**
   * Dropping these references lets the old view hierarchy be freed once the fragment's view is
   * destroyed; code that runs afterwards, such as network callbacks, sees null in these fields and
   * has to check for it.
   */
  @Override public void unbind(T target) {
    target.coverImage = null;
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
    target.etOldPassword = null;
    target.containerOldPassword = null;
    target.btnChangePassword = null;
  }
}
