/*
 * Supplies the rows of a user's book list to a ListView. The meaning of each position depends on
 * isMe: for the owner, row 0 is a create-book row and the books follow, shifted by one; for anyone
 * else, an empty list shows a single placeholder row. getView picks one of three layouts and
 * reuses a recycled view only when its tag holds the matching holder type. reloadData replaces the
 * whole list at once.
 */
package co.obdedex.obdedex.modules.profile.book;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Book;
import co.obdedex.obdedex.modules.book.BookActivity;
import co.obdedex.obdedex.views.ObdeDexTextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UserBookAdapter extends BaseAdapter {

    private ArrayList<Book> books = new ArrayList<>();
    private Context context;
    /**
     * Set only through newInstance, so an adapter built with the plain constructor treats the list
     * as someone else's.
     */
    private boolean isMe;

    public UserBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object rather than a copy, then tells the ListView to rebuild its rows.
     */
    public void reloadData(ArrayList<Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * An owner with 3 books gets 4 rows, the create row plus the books; another user gets 1
     * placeholder row with 0 books and 3 rows with 3 books.
     */
    @Override

    public int getCount() {
        if (isMe)
            return 1 + books.size();

        return books.size() == 0 ? 1 : books.size();
    }

    /**
     * Returns the position, not the Book; the fragment looks books up by index itself.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // For the owner, position 2 maps to books index 1, because row 0 is the create row.
        int bookPostion = position;

        if (isMe)
            bookPostion = position - 1;

        if (position == 0 && isMe) {
            // Only the single default view type is declared, so the ListView may pass in a
            // recycled view from another layout. The holder type in its tag decides whether it can
            // be reused.
            boolean toReset = convertView != null && (convertView.getTag() instanceof CreateBookViewHolder);

            final CreateBookViewHolder holder;
            if (convertView == null || !toReset) {
                view = LayoutInflater.from(context).inflate(R.layout.item_create_book, parent, false);

                holder = new CreateBookViewHolder(view);

                view.setTag(holder);
            } else
                holder = (CreateBookViewHolder) view.getTag();

            // The first-book prompt shows only while the owner has no books.
            holder.txtCreateFirstBook.setVisibility(books.size() == 0 ? View.VISIBLE : View.GONE);

            holder.btnCreateNewBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BookActivity.class));
                }
            });
        } else if (!isMe && position == 0 && books.size() == 0) {
            boolean toReset = convertView != null && (convertView.getTag() instanceof BookPlaceholderViewHolder);

            if (convertView == null || !toReset) {
                view = LayoutInflater.from(context).inflate(R.layout.item_book_placeholder, parent, false);

                BookPlaceholderViewHolder holder = new BookPlaceholderViewHolder(view);

                view.setTag(holder);
            }
        } else {
            final Book book = books.get(bookPostion);

            boolean toReset = convertView != null && (convertView.getTag() instanceof BookViewHolder);

            final BookViewHolder holder;
            if (convertView == null || !toReset) {
                view = LayoutInflater.from(context).inflate(R.layout.item_book, parent, false);

                holder = new BookViewHolder(view);

                view.setTag(holder);
            } else
                holder = (BookViewHolder) view.getTag();

            // A null cover falls back to the bundled default cover. Any exception from the image
            // load is caught here, so the title and metadata below still get set.
            try {
                Glide.with(context)
                        .load(book.getCoverImage() == null ? R.drawable.default_book_cover : book.getCoverImage())
                        .centerCrop()
                        .crossFade()
                        .into(holder.imgBookCover);
            } catch (Exception e) {

            }

            holder.txtBookTitle.setText(book.getName());

            // Reads as the published label, the relative time, a separator, then the story count
            // and the stories label.
            holder.txtBookMetadata.setText(context.getString(R.string.published) + " " + book.getRelativePublishTime() + "  |  " + book.getStoriesCount() + " " + context.getString(R.string.stories));
        }

        return view;
    }

    /**
     * isMe must be fixed before the adapter is attached, because getCount and getView read it on
     * every call.
     */
    public static UserBookAdapter newInstance(FragmentActivity activity, boolean isMe) {
        UserBookAdapter uba = new UserBookAdapter(activity);

        uba.isMe = isMe;

        return uba;
    }

    static class CreateBookViewHolder {
        @Bind(R.id.txt_create_first_book)
        ObdeDexTextView txtCreateFirstBook;

        @Bind(R.id.btn_create_new_book)
        ObdeDexTextView btnCreateNewBook;

        CreateBookViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class BookViewHolder {
        @Bind(R.id.img_book_cover)
        ImageView imgBookCover;

        @Bind(R.id.txt_book_title)
        ObdeDexTextView txtBookTitle;

        @Bind(R.id.txt_book_metadata)
        ObdeDexTextView txtBookMetadata;

        BookViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class BookPlaceholderViewHolder {
        @Bind(R.id.tvBookUnavailable)
        ObdeDexTextView tvBookUnavailable;

        BookPlaceholderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
