/*
 * Binds the placeholder row's text view into a BookPlaceholderViewHolder and clears it again: bind
 * looks the view up by id and fails if it is absent, and unbind sets the field back to null.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class UserBookAdapter$BookPlaceholderViewHolder$$ViewBinder<T extends UserBookAdapter.BookPlaceholderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBookUnavailable, "field 'tvBookUnavailable'");
    target.tvBookUnavailable = finder.castView(view, R.id.tvBookUnavailable, "field 'tvBookUnavailable'");
  }

  @Override public void unbind(T target) {
    target.tvBookUnavailable = null;
  }
}
