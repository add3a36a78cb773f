package com.garrilin.streannott.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BitmapOperations {

    public interface Callback {

        void onDecoded(Bitmap bitmap);
    }

    /**
     * Decodes off the main thread and hands the Bitmap to the callback on the main thread.
     */
    public static void decodeByteArrayToBitmap(byte[] bytes, View view, Callback callback) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Posting through the view runs the callback on the main thread. The bitmap is null if
            // decoding fails.
            view.post(() -> callback.onDecoded(bitmap));
        }).start();
    }
}
