/*
 * Builds image URLs with a width query parameter, taken from the screen or given by the caller.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.net.Uri;

/**
 * Asks the image server for images at a given width.
 */
public class ImageUtil {

    public static String getStandardImageUrl(Context context, String url) {
        return getStandardWidthImageUrl(context.getResources().getDisplayMetrics().widthPixels, url);
    }

    public static String getStandardWidthImageUrl(int width, String url) {
        // Appends to any existing query, e.g. "img.png?size=s" with 1080 becomes
        // "img.png?size=s&width=1080"; a width already present is not replaced.
        return Uri.parse(url).buildUpon().appendQueryParameter("width", String.valueOf(width)).build().toString();
    }
}
