/*
 * Opens the sign-in screen against the backend started for the test, then lays its window out at
 * 1080 by 1920 pixels. It draws the window into a bitmap, saves it as target/screen.png, and
 * prints the backend address and the file path.
 */
package co.obdedex.obdedex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import co.obdedex.obdedex.modules.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens the launcher against the stand-in backend and writes
 * the screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = start(LoginActivity.class);
        System.out.println("Stand-in backend: " + backend.url());
        View root = activity.getWindow().getDecorView();
        // There is no real window to size the views, so measuring and laying out the decor view at
        // an exact size gives them the bounds that draw needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // NATIVE graphics mode on the class makes this bitmap and canvas produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws.
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // The quality value is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
