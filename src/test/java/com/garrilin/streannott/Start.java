/*
 * Runs the app once, end to end, under Robolectric with native graphics, so the view tree can be
 * dumped both as text and as an image.
 */
package com.garrilin.streannott;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import com.garrilin.streannott.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host part, left out of the test run: starts the server replacement and
 * MainActivity under Robolectric, runs the main looper until the layout has arrived, prints the
 * texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // This is the same port ServerRule uses; the finally block stops the server even when
        // setup or drawing throws.
        ApiServer server = ApiServer.start(18089);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            View root = activity.getWindow().getDecorView();
            // Sixty rounds of a 50 ms sleep plus 50 ms of looper time give background replies
            // about 3 s of real time and 3 s of simulated time. The loop never exits early.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            print(root);
            // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour, and
            // PNG is lossless, so the quality value of 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist under the working directory, or opening the
            // stream throws.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each non-empty text. A view that is not shown ends the
     * walk for its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
