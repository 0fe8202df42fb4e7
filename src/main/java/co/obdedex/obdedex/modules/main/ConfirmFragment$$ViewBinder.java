/*
 * Looks up the title, body container and two buttons in the ConfirmFragment layout and stores each
 * in the fragment's field. unbind nulls the same four fields once the view is gone.
 */
package co.obdedex.obdedex.modules.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class ConfirmFragment$$ViewBinder<T extends co.obdedex.obdedex.modules.main.ConfirmFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView fails
    // with it if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.txt_dialog_title, "field 'txtDialogTitle'");
    target.txtDialogTitle = finder.castView(view, R.id.txt_dialog_title, "field 'txtDialogTitle'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
  }

  @Override public void unbind(T target) {
    // Any use of these fields after unbind meets null.
    target.txtDialogTitle = null;
    target.body = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
