/*
 * Gives a RadioButton the font named by its XML font attribute. The two-argument constructor reads
 * the name and passes it to setCustomFont, which looks it up with Typefaces.get.
 */
package co.obdedex.obdedex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import co.obdedex.obdedex.R;

/**
 * RadioButton that takes a custom font as an XML attribute.
 *
 */
public class ObdeDexRadioButton extends RadioButton {

    private final static String TAG = "ObdeDexRadioButton";
    /**
     * Applies no font, so callers must use setCustomFont(Context, String) to set one.
     */
    public ObdeDexRadioButton(Context context) {
        super(context);
    }

    public ObdeDexRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // The font name comes from the font attribute of the shared ObdeDexTextView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObdeDexTextView);
        String customFont = a.getString(R.styleable.ObdeDexTextView_font);
        setCustomFont(context, customFont);
        // Called after the font is applied, so the styled attributes are released once they have
        // been read.
        a.recycle();
    }

    /**
     * Returns false on lookup failure without changing the typeface.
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
