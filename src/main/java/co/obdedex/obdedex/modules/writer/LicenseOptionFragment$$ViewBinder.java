/*
 * Wires the views of a LicenseOptionFragment once its layout is inflated. bind looks up each
 * required view by resource id in the given source and casts it into the matching target field.
 * unbind clears those same four fields, so the fragment keeps no views after release. bind must
 * run before any of these fields is read.
 */
package co.obdedex.obdedex.modules.writer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class LicenseOptionFragment$$ViewBinder<T extends LicenseOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given field description when the id is absent, so a layout
    // missing any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btn_done, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.listview_license_option, "field 'licenseOptionListView'");
    target.licenseOptionListView = finder.castView(view, R.id.listview_license_option, "field 'licenseOptionListView'");
    view = finder.findRequiredView(source, R.id.txt_cc_link, "field 'txtCCLink'");
    target.txtCCLink = finder.castView(view, R.id.txt_cc_link, "field 'txtCCLink'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnDone = null;
    target.licenseOptionListView = null;
    target.txtCCLink = null;
  }
}
