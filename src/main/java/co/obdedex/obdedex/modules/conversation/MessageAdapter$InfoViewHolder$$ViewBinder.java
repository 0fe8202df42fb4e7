/*
 * Attaches the four views of a profile info row to an InfoViewHolder. bind looks up each id in
 * source in turn. A missing id stops binding with an error naming the quoted field, and castView
 * converts each view to the field's declared type. unbind drops all four references so the holder
 * no longer points at the row.
 */
package co.obdedex.obdedex.modules.conversation;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class MessageAdapter$InfoViewHolder$$ViewBinder<T extends MessageAdapter.InfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.txt_username, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.txt_role, "field 'txtRole'");
    target.txtRole = finder.castView(view, R.id.txt_role, "field 'txtRole'");
    view = finder.findRequiredView(source, R.id.txt_basic_info, "field 'txtBasicInfo'");
    target.txtBasicInfo = finder.castView(view, R.id.txt_basic_info, "field 'txtBasicInfo'");
  }

  @Override public void unbind(T target) {
    target.profileImage = null;
    target.txtUsername = null;
    target.txtRole = null;
    target.txtBasicInfo = null;
  }
}
