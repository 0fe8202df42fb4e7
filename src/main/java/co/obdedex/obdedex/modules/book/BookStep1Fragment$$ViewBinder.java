/*
 * Binds the seven views of the book step-one layout into the fragment's fields and clears them
 * again. bind looks up each required view by id through the Finder, then casts it to the field's
 * type, passing the field name as the description for error reporting. unbind sets the same seven
 * fields back to null.
 */
package co.obdedex.obdedex.modules.book;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexEditText;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class BookStep1Fragment$$ViewBinder<T extends co.obdedex.obdedex.modules.book.BookStep1Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the inflated root view passed to ButterKnife.bind in onCreateView. Each lookup
   * is required, so an id missing from the layout fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (ObdeDexTextView) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'imgBookCover'");
    target.imgBookCover = (ImageView) finder.castView(view, R.id.cover_image, "field 'imgBookCover'");
    view = finder.findRequiredView(source, R.id.btn_upload_cover, "field 'btnUploadCover'");
    target.btnUploadCover = (ImageButton) finder.castView(view, R.id.btn_upload_cover, "field 'btnUploadCover'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = (ObdeDexTextView) finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.edt_book_title, "field 'edtBookTitle'");
    target.edtBookTitle = (ObdeDexEditText) finder.castView(view, R.id.edt_book_title, "field 'edtBookTitle'");
    view = finder.findRequiredView(source, R.id.edt_book_description, "field 'edtBookDescription'");
    target.edtBookDescription = (ObdeDexEditText) finder.castView(view, R.id.edt_book_description, "field 'edtBookDescription'");
  }

  /**
   * Nulls exactly the fields assigned in bind, so the fragment holds no view references after its
   * view is gone.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgBookCover = null;
    target.btnUploadCover = null;
    target.btnNext = null;
    target.edtBookTitle = null;
    target.edtBookDescription = null;
  }
}
