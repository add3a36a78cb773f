package com.inellipse.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the outside GIF view library, which can't be had here: an ImageView that shows an
 * animated GIF through Glide.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        Glide.with(this).asGif().load(url).into(this);
    }
}
