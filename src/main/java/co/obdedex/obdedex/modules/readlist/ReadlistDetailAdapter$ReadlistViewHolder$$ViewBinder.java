/*
 * Looks up the six header views of a readlist detail row by resource id and stores each, cast to
 * its widget type, in the matching field of a ReadlistViewHolder. The holder's constructor
 * triggers bind through ButterKnife, so the fields are only usable after that call; unbind later
 * sets every one of them back to null.
 */
package co.obdedex.obdedex.modules.readlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class ReadlistDetailAdapter$ReadlistViewHolder$$ViewBinder<T extends ReadlistDetailAdapter.ReadlistViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source and then cast into its field, with the quoted field name passed
   * to both steps so a failed lookup or cast can report which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = (ImageView) finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.readlist_logo, "field 'readlistLogo'");
    target.readlistLogo = (ImageView) finder.castView(view, R.id.readlist_logo, "field 'readlistLogo'");
    view = finder.findRequiredView(source, R.id.readlist_container, "field 'readlistContainer'");
    target.readlistContainer = (LinearLayout) finder.castView(view, R.id.readlist_container, "field 'readlistContainer'");
    view = finder.findRequiredView(source, R.id.tv_readlist_info, "field 'tvReadlistInfo'");
    target.tvReadlistInfo = (ObdeDexTextView) finder.castView(view, R.id.tv_readlist_info, "field 'tvReadlistInfo'");
    view = finder.findRequiredView(source, R.id.tv_readlist_title, "field 'tvReadlistTitle'");
    target.tvReadlistTitle = (ObdeDexTextView) finder.castView(view, R.id.tv_readlist_title, "field 'tvReadlistTitle'");
    view = finder.findRequiredView(source, R.id.tv_readlist_description, "field 'tvReadlistDescription'");
    target.tvReadlistDescription = (ObdeDexTextView) finder.castView(view, R.id.tv_readlist_description, "field 'tvReadlistDescription'");
  }

  /**
   * Clears the same six fields bind filled, so the holder no longer keeps the row's views
   * reachable.
   */
  @Override public void unbind(T target) {
    target.coverImage = null;
    target.readlistLogo = null;
    target.readlistContainer = null;
    target.tvReadlistInfo = null;
    target.tvReadlistTitle = null;
    target.tvReadlistDescription = null;
  }
}
