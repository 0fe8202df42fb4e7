/*
 * Ties the profile header's image view and its name and role text views to the fields of a
 * ProfileHeader holder, and nulls all three on unbind. Each view is found by id in source and cast
 * to its field's type. A missing id or wrong view type fails with the quoted field name in the
 * message.
 */
package co.obdedex.obdedex.modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MyProfileAdapter$ProfileHeader$$ViewBinder<T extends co.obdedex.obdedex.modules.profile.MyProfileAdapter.ProfileHeader> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
        target.profileImage = (ImageView) finder.castView(view, R.id.profile_image, "field 'profileImage'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
        target.txtName = (TextView) finder.castView(view, R.id.txt_name, "field 'txtName'");
        view = finder.findRequiredView(source, R.id.txt_role, "field 'txtRole'");
        target.txtRole = (TextView) finder.castView(view, R.id.txt_role, "field 'txtRole'");
    }

    @Override
    public void unbind(T target) {
        target.profileImage = null;
        target.txtName = null;
        target.txtRole = null;
    }
}
