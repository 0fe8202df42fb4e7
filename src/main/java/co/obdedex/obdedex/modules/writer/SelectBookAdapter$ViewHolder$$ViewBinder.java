/*
 * Wires a SelectBookAdapter row holder. bind finds the book name text and the spinner arrow by id
 * in the row view and casts them into the holder's fields. unbind nulls both fields. A row layout
 * that lacks either id stops binding with an error.
 */
package co.obdedex.obdedex.modules.writer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;

public class SelectBookAdapter$ViewHolder$$ViewBinder<T extends SelectBookAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_name, "field 'bookname'");
    target.bookname = finder.castView(view, R.id.book_name, "field 'bookname'");
    view = finder.findRequiredView(source, R.id.spinner_arrow, "field 'spinnerArrow'");
    target.spinnerArrow = finder.castView(view, R.id.spinner_arrow, "field 'spinnerArrow'");
  }

  @Override public void unbind(T target) {
    target.bookname = null;
    target.spinnerArrow = null;
  }
}
