package co.obdedex.obdedex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the image to a circle: the largest centred square of the
 * source, with everything outside the inscribed circle left transparent.
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the result is always a square with the source's
        // shorter side, whatever size the view asked for.
        return circleCrop(pool, toTransform);
    }

    /**
     * Draws the centred square of source as a circle into a square bitmap taken from the pool
     * (or made new when the pool has none of that size). Returns null for a null source.
     */
    static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The crop is the largest centred square. A 300x200 source gives size 200, x = 50, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // ARGB_8888 keeps an alpha channel, which the transparent corners outside the circle need.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // The shader reads the source shifted by the crop offset, so no intermediate square copy
        // of the source is needed.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A square source needs no shift, so the shader keeps its identity matrix.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        // Anti-aliasing smooths the edge of the circle.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        // A float radius keeps odd sizes centred: size 201 gives r = 100.5.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id is the same for every instance, since the result depends only on the source.
        return getClass().getName();
    }
}
