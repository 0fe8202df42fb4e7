/*
 * Supplies the rows of a book picker laid out by position. Position 0 keeps the story out of any
 * book, position 1 creates a new book, the existing books come next, and a pending new book name
 * adds one more row when it is non-empty. reloadData replaces the book list and the pending name,
 * then tells observers to redraw. getItem returns null and getItemId returns 0, so a selected
 * position means something only through getBooks and the index constants.
 */
package co.obdedex.obdedex.modules.writer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.api.model.Book;

import java.util.ArrayList;
import java.util.List;

public class SelectBookAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * These are the fixed positions of the two option rows; books start at position 2.
     */
    public static final int NOT_KEEP_IN_BOOK_INDEX = 0;
    public static final int CREATE_NEW_BOOK_INDEX = 1;
    public static final String PLACEHOLDER_TAG = "(เลือก Book ของคุณ)";

    private Context context;
    private List<Book> books;
    private String newBookName = "";

    /**
     * books stays null until reloadData runs, and getCount needs it set before the list asks for
     * rows.
     */
    public SelectBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to bookList do not reach the
     * adapter.
     */
    public SelectBookAdapter(Context context, ArrayList<Book> bookList) {
        this.books = new ArrayList<Book>();
        this.books.addAll(bookList);
        this.context = context;
    }

    public void reloadData(ArrayList<Book> bookList, String newBookName) {
        this.books = new ArrayList<Book>();
        this.books.addAll(bookList);
        this.newBookName = newBookName;
        notifyDataSetChanged();
    }

    public List<Book> getBooks() {
        return this.books;
    }

    public String getNewBookName() {
        return newBookName;
    }

    @Override
    public int getCount() {
        // There are two fixed option rows, one row per book, and one more when a name is pending.
        // For example, three books and the name "X" give 3 + 2 + 1 = 6.
        int newBookCount = (newBookName != null && !newBookName.isEmpty()) ? 1 : 0;
        return (books.size() + 2 + newBookCount);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.book_select, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Example with three books and a pending name: positions 0 and 1 are the options, 2 to 4
        // show books 0 to 2, and 5 shows the pending name. With no pending name, any position past
        // the books falls through to the placeholder text.
        if (position == NOT_KEEP_IN_BOOK_INDEX) {
            holder.bookname.setText(R.string.option_not_keep_in_book);
            holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_dark_gray));
        } else if (position == CREATE_NEW_BOOK_INDEX) {
            holder.bookname.setText(R.string.option_create_new_book);
            holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_dark_gray));
        } else if (position < books.size() + 2) { // Show existed book
            Book book = books.get(position - 2);
            holder.bookname.setText(book.getName());
            holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_green));
        } else if (newBookName != null && !newBookName.isEmpty()) { // Show new created book
            if (position == books.size() + 2) {
                holder.bookname.setText(newBookName);
                holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_green));
            } else if (position == books.size() + 2 + 1) {
                holder.bookname.setText(R.string.option_create_new_book);
                holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_dark_gray));
            }
        } else {
            holder.bookname.setText(R.string.option_book_placeholder);
            holder.bookname.setTextColor(context.getResources().getColor(R.color.custom_dark_gray));
        }

        return view;
    }

    /**
     * The holder is stored in the row view's tag, so a recycled row skips the id lookups.
     */
    static class ViewHolder {
        @Bind(R.id.book_name) TextView bookname;
        @Bind(R.id.spinner_arrow) ImageView spinnerArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
