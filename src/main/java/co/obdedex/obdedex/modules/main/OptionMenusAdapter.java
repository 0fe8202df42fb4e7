/*
 * Renders each OptionMenu as one text row. A row's clicks go to that menu's own listener. The row
 * at selectedIndex is coloured green and the others dark gray. Rows are inflated once and reused
 * through a ViewHolder kept in the view's tag.
 */
package co.obdedex.obdedex.modules.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.views.ObdeDexTextView;

import java.util.ArrayList;

public class OptionMenusAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OptionMenu> menus;
    private int selectedIndex;
    private static final String TAG = "OptionMenusAdapter";

    public OptionMenusAdapter(Context context, ArrayList<OptionMenu> menus, int selectedIndex) {
        this.context = context;
        this.menus = menus;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // menus is used as given, so it must not be null when the list asks for its size.
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the OptionMenu at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OptionMenu menu = menus.get(position);
        // A row is inflated only when the list offers no recycled view; recycled rows take their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option_menu, parent, false);
            holder = new ViewHolder(convertView);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)holder.txtHeader.getLayoutParams();
            holder.txtHeader.setLayoutParams(layoutParams);
            holder.txtHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // These 24 are raw pixels, not dp.
            holder.txtHeader.setPadding(24, 0, 0, 0);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Text, listener and colour are set on every call, because a recycled row still holds the
        // previous row's values.
        holder.txtHeader.setText(menu.getTitle());
        holder.txtHeader.setOnClickListener(menu.getOnClickListener());

        // With selectedIndex 0, which the one-argument newInstance leaves in place, the first row
        // turns green and every other row dark gray.
        if (position == selectedIndex) {
            holder.txtHeader.setTextColor(context.getResources().getColor(R.color.custom_green));
        }
        else {
            holder.txtHeader.setTextColor(context.getResources().getColor(R.color.custom_dark_gray));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.txt_header) ObdeDexTextView txtHeader;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
