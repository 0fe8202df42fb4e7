/*
 * Connects the create-book row's prompt text and button to a CreateBookViewHolder by resource id,
 * failing when either id is missing from the inflated layout, and sets both fields back to null on
 * unbind.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class UserBookAdapter$CreateBookViewHolder$$ViewBinder<T extends UserBookAdapter.CreateBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_create_first_book, "field 'txtCreateFirstBook'");
    target.txtCreateFirstBook = finder.castView(view, R.id.txt_create_first_book, "field 'txtCreateFirstBook'");
    view = finder.findRequiredView(source, R.id.btn_create_new_book, "field 'btnCreateNewBook'");
    target.btnCreateNewBook = finder.castView(view, R.id.btn_create_new_book, "field 'btnCreateNewBook'");
  }

  @Override public void unbind(T target) {
    target.txtCreateFirstBook = null;
    target.btnCreateNewBook = null;
  }
}
