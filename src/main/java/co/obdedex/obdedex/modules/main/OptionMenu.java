package co.obdedex.obdedex.modules.main;

import android.content.Context;
import android.view.View;

/**
 * One row of an OptionMenusFragment: a title and the action run when the row is tapped. The title
 * is resolved once, here, so the menu keeps no reference to the context.
 */
public class OptionMenu {

    private final String title;
    private final View.OnClickListener onClickListener;

    /**
     * titleResId must name a string resource; otherwise getString throws
     * Resources.NotFoundException before the row exists.
     */
    public OptionMenu(Context context, int titleResId, View.OnClickListener onClickListener) {
        this.title = context.getString(titleResId);
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
