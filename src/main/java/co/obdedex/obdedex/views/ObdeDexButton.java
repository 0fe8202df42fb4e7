/*
 * Applies a font named by the XML font attribute to a Button. The constructors that take
 * attributes read the name, and the public setCustomFont resolves it through Typefaces.get and
 * applies it.
 */
package co.obdedex.obdedex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import co.obdedex.obdedex.R;

/**
 * Button that takes a custom font as an XML attribute.
 *
 */
public class ObdeDexButton extends Button {

    private final static String TAG = "ObdeDexButton";
    /**
     * Reads no attributes, so the view keeps its default typeface until setCustomFont(Context,
     * String) is called.
     */
    public ObdeDexButton(Context context) {
        super(context);
    }

    public ObdeDexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public ObdeDexButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // The font attribute of the ObdeDexTextView styleable, read here as the font asset name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObdeDexTextView);
        String customFont = a.getString(R.styleable.ObdeDexTextView_font);
        setCustomFont(context, customFont);
        // Recycled only after the font name has been copied out, since the TypedArray must not be
        // read once recycled.
        a.recycle();
    }

    /**
     * Returns false and leaves the current typeface untouched when Typefaces.get throws, and true
     * once the typeface is set.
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
