/*
 * EditText version of the same font hookup. The constructors that take attributes read the font
 * name and pass it to setCustomFont, which looks up the Typeface and applies it, and reports
 * failure through its return value.
 */
package co.obdedex.obdedex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import co.obdedex.obdedex.R;

/**
 * Edit Text that takes a custom font as an XML attribute.
 *
 */
public class ObdeDexEditText extends EditText {

    private final static String TAG = "ObdeDexEditText";
    /**
     * No attributes reach this constructor, so no font is applied here.
     */
    public ObdeDexEditText(Context context) {
        super(context);
    }

    public ObdeDexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public ObdeDexEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // Skipped in the layout editor's edit mode, where the view keeps its default typeface.
        if (!isInEditMode()) {
            // Reuses the ObdeDexTextView styleable, so all these views share one font attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObdeDexTextView);
            String customFont = a.getString(R.styleable.ObdeDexTextView_font);
            setCustomFont(context, customFont);
            a.recycle();
        }
    }

    /**
     * Any exception from Typefaces.get is logged and turned into a false result, and the typeface
     * stays as it was.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = Typefaces.get(ctx, asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }

}
