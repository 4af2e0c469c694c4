package com.soltaro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): MainActivity under Robolectric against the servers' stand-in. With
 * -Dcode=CODE it also checks in with that typed code. Saves target/screen.png and prints the
 * screen's texts. Not part of the test run (see the pom's surefire excludes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        launch();
        // Set with -Dcode=CODE. When it is absent or empty, only the start screen is captured.
        String code = System.getProperty("code");
        if (code != null && !code.isEmpty()) {
            typeCode(code);
            // A real sleep, because answers arrive on background threads that idling the looper
            // does not wait for.
            Thread.sleep(3000);
        }
        // Runs the UI work those answers posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // The qualifiers give 360x640dp at xhdpi (2x), so the bitmap is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + current().getClass().getSimpleName() + ": " + texts(root));
    }
}
