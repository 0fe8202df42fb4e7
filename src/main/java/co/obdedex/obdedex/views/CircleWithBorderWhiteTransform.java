package co.obdedex.obdedex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Same circle crop as CircleTransform, with a white ring drawn over the edge of the circle, for
 * avatars shown on top of a cover image.
 */
public class CircleWithBorderWhiteTransform extends BitmapTransformation {

    private static final int BORDER_WIDTH_DP = 3;

    private final float borderWidthPx;

    public CircleWithBorderWhiteTransform(Context context) {
        super(context);
        // Converts dp to pixels: 3 dp at density 2.0 gives 6 px.
        borderWidthPx = BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A null source gives null from circleCrop, which is passed on unchanged.
        Bitmap circle = CircleTransform.circleCrop(pool, toTransform);
        if (circle == null) {
            return null;
        }
        // The circle bitmap is square, so its width is also its height.
        int size = circle.getWidth();
        // The ring is never wider than a quarter of the radius, so a tiny image keeps its middle.
        float stroke = Math.min(borderWidthPx, size / 8f);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(stroke);

        // The stroke is centred on its path, so the path sits half a stroke inside the edge.
        Canvas canvas = new Canvas(circle);
        float r = size / 2f;
        canvas.drawCircle(r, r, r - stroke / 2f, borderPaint);
        // The ring is drawn onto the bitmap from circleCrop, so no second bitmap is taken from the
        // pool.
        return circle;
    }

    @Override
    public String getId() {
        // The width is part of the id: Glide caches transformed images by it.
        return getClass().getName() + "(" + borderWidthPx + ")";
    }
}
