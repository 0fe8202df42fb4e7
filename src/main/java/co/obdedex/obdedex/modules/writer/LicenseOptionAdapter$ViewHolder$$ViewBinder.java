/*
 * ButterKnife view binder that fills a license row's ViewHolder from its inflated layout. bind
 * looks up each of the five views by id with findRequiredView, which fails if the id is absent.
 * castView converts each view to its field's type, and the quoted field name goes into the failure
 * message. unbind clears the same five fields.
 */
package co.obdedex.obdedex.modules.writer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class LicenseOptionAdapter$ViewHolder$$ViewBinder<T extends LicenseOptionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.dividerTop = view;
    view = finder.findRequiredView(source, R.id.license_img, "field 'licenseImg'");
    target.licenseImg = finder.castView(view, R.id.license_img, "field 'licenseImg'");
    view = finder.findRequiredView(source, R.id.license_title, "field 'licenseTitle'");
    target.licenseTitle = finder.castView(view, R.id.license_title, "field 'licenseTitle'");
    view = finder.findRequiredView(source, R.id.license_desc, "field 'licenseDescription'");
    target.licenseDescription = finder.castView(view, R.id.license_desc, "field 'licenseDescription'");
    view = finder.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields stops the holder from referring to the row's views.
    target.dividerTop = null;
    target.licenseImg = null;
    target.licenseTitle = null;
    target.licenseDescription = null;
    target.dividerBottom = null;
  }
}
