/*
 * Finds the five row views of an item_readlist layout and stores them in a ReadlistViewHolder, and
 * unbind sets them back to null. Each lookup goes through findRequiredView, so a row layout
 * missing one of these ids fails at bind time. castView converts each found view to the field's
 * declared type. The quoted field name identifies the field in that failure.
 */
package co.obdedex.obdedex.modules.readlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class ReadlistAdapter$ReadlistViewHolder$$ViewBinder<T extends ReadlistAdapter.ReadlistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The holder constructor calls this once per newly inflated row. Recycled rows reuse the
    // holder and skip the lookup.
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.readlist_logo, "field 'readlistLogo'");
    target.readlistLogo = finder.castView(view, R.id.readlist_logo, "field 'readlistLogo'");
    view = finder.findRequiredView(source, R.id.readlist_container, "field 'readlistContainer'");
    target.readlistContainer = finder.castView(view, R.id.readlist_container, "field 'readlistContainer'");
    view = finder.findRequiredView(source, R.id.tv_readlist_title, "field 'tvReadlistTitle'");
    target.tvReadlistTitle = finder.castView(view, R.id.tv_readlist_title, "field 'tvReadlistTitle'");
    view = finder.findRequiredView(source, R.id.tv_readlist_description, "field 'tvReadlistDescription'");
    target.tvReadlistDescription = finder.castView(view, R.id.tv_readlist_description, "field 'tvReadlistDescription'");
  }

  /**
   * Drops the holder's references to its row views.
   */
  @Override public void unbind(T target) {
    target.coverImage = null;
    target.readlistLogo = null;
    target.readlistContainer = null;
    target.tvReadlistTitle = null;
    target.tvReadlistDescription = null;
  }
}
