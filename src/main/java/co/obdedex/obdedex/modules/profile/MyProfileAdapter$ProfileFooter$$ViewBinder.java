package co.obdedex.obdedex.modules.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

/**
 * Binds the footer's two text views. A missing id or a wrong view type throws, naming the field.
 */
public class MyProfileAdapter$ProfileFooter$$ViewBinder<T extends co.obdedex.obdedex.modules.profile.MyProfileAdapter.ProfileFooter> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_copy_right, "field 'btnCopyRight'");
        target.btnCopyRight = (TextView) finder.castView(view, R.id.btn_copy_right, "field 'btnCopyRight'");
        view = finder.findRequiredView(source, R.id.btn_terms_and_conditions, "field 'btnTermsAndConditions'");
        target.btnTermsAndConditions = (TextView) finder.castView(view, R.id.btn_terms_and_conditions, "field 'btnTermsAndConditions'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the footer views.
        target.btnCopyRight = null;
        target.btnTermsAndConditions = null;
    }
}
