/*
 * Keeps a single continue-watching view shared by every list that shows it. The view is inflated
 * again only when a different Context asks for it. Each getView call refills it from the last
 * played item stored in SharedPreferencesHelper.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.squareup.picasso.Picasso;

/**
 * The one continue-watching view, showing the last played item.
 */
public class ContinueWatchingThumbviewSingleton {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ContinueWatchingThumbviewSingleton instance;
    private View view;

    public static ContinueWatchingThumbviewSingleton getInstance() {
        if (instance == null) {
            instance = new ContinueWatchingThumbviewSingleton();
        }
        return instance;
    }

    /**
     * Taken off its previous parent, so that another list can hold it.
     */
    public View getView(Context context) {
        // A different Context, such as another activity, gets a fresh view; the same Context
        // reuses the existing one.
        if (view == null || view.getContext() != context) {
            // With a null root the view has no parent, so the list that adds it supplies the
            // layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_continue_watching, null);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FeaturedContentDTO item = SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType());
        // With no last played item, the view keeps whatever text and image it had before.
        if (item != null) {
            ((TextView) view.findViewById(R.id.continue_watching_name)).setText(item.getName());
            // An empty or null image URL skips loading, leaving the current image.
            if (!android.text.TextUtils.isEmpty(item.getImage())) {
                Picasso.get().load(item.getImage()).into((ImageView) view.findViewById(R.id.continue_watching_image));
            }
        }
        return view;
    }
}
