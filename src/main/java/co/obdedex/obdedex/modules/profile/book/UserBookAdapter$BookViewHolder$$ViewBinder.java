/*
 * Fills the three view fields of a BookViewHolder from a book row and empties them on unbind. Each
 * lookup uses findRequiredView, which fails with the quoted field name when the id is missing from
 * the layout, then castView converts the view to the field's declared type.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.view.View;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class UserBookAdapter$BookViewHolder$$ViewBinder<T extends UserBookAdapter.BookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_book_cover, "field 'imgBookCover'");
    target.imgBookCover = finder.castView(view, R.id.img_book_cover, "field 'imgBookCover'");
    view = finder.findRequiredView(source, R.id.txt_book_title, "field 'txtBookTitle'");
    target.txtBookTitle = finder.castView(view, R.id.txt_book_title, "field 'txtBookTitle'");
    view = finder.findRequiredView(source, R.id.txt_book_metadata, "field 'txtBookMetadata'");
    target.txtBookMetadata = finder.castView(view, R.id.txt_book_metadata, "field 'txtBookMetadata'");
  }

  @Override public void unbind(T target) {
    target.imgBookCover = null;
    target.txtBookTitle = null;
    target.txtBookMetadata = null;
  }
}
