/*
 * TextView that takes its font name from XML attributes. Both constructors that take attributes
 * call the private reader, which hands the name to the public setCustomFont. That method fetches
 * the Typeface and applies it, or logs the error.
 */
package co.obdedex.obdedex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import co.obdedex.obdedex.R;

/**
 * TextView that takes a custom font as an XML attribute.
 *
 */
public class ObdeDexTextView extends TextView {

    private final static String TAG = "ObdeDexTextView";
    /**
     * Views built in code get no font here and keep the default typeface.
     */
    public ObdeDexTextView(Context context) {
        super(context);
    }

    public ObdeDexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public ObdeDexTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // This styleable defines the font attribute used by every ObdeDex view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObdeDexTextView);
        String customFont = a.getString(R.styleable.ObdeDexTextView_font);
        setCustomFont(context, customFont);
        // Released after the value is read, because reading from a recycled array is not allowed.
        a.recycle();
    }

    /**
     * Can be called at any time to change the font. A false return means Typefaces.get threw and
     * nothing changed.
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
