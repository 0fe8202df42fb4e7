/*
 * Wires a BookCoverViewHolder to its layout: bind looks up five views by id in the source and
 * stores each one, cast to its field's type, in the holder, and unbind clears those fields again.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

public class UserBookStoriesAdapter$BookCoverViewHolder$$ViewBinder<T extends UserBookStoriesAdapter.BookCoverViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so a
        // layout missing any of these five ids cannot be bound; castView then converts the found
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.img_book_cover, "field 'imgBookCover'");
        target.imgBookCover = finder.castView(view, R.id.img_book_cover, "field 'imgBookCover'");
        view = finder.findRequiredView(source, R.id.img_profile, "field 'imgProfile'");
        target.imgProfile = finder.castView(view, R.id.img_profile, "field 'imgProfile'");
        view = finder.findRequiredView(source, R.id.txt_book_title, "field 'txtBookTitle'");
        target.txtBookTitle = finder.castView(view, R.id.txt_book_title, "field 'txtBookTitle'");
        view = finder.findRequiredView(source, R.id.txt_book_metadata, "field 'txtBookMedata'");
        target.txtBookMedata = finder.castView(view, R.id.txt_book_metadata, "field 'txtBookMedata'");
        view = finder.findRequiredView(source, R.id.txt_book_description, "field 'txtBookDescription'");
        target.txtBookDescription = finder.castView(view, R.id.txt_book_description, "field 'txtBookDescription'");
    }

    /**
     * Sets every bound field to null so the holder stops referencing the views.
     */
    @Override public void unbind(T target) {
        target.imgBookCover = null;
        target.imgProfile = null;
        target.txtBookTitle = null;
        target.txtBookMedata = null;
        target.txtBookDescription = null;
    }
}
