/* Stand-in for the Android support library's Toolbar (appcompat-v7): the platform
 * android.widget.Toolbar under the support name, so layouts and casts that name it work. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * As a platform Toolbar this needs API 21, unlike the support class, which extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
