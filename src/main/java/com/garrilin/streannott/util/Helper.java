/*
 * Small UI helpers: hiding the keyboard, making a context with another language, building the
 * action bar view, and showing a one-button alert. None of them keeps state.
 */
package com.garrilin.streannott.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;

import java.util.Locale;

public class Helper {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns a context whose resources are in the given language.
     */
    public static Context changeLocale(Context context, String language) {
        // A copy, so the context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        // Only the returned context uses the new language; the original context keeps its own.
        return context.createConfigurationContext(configuration);
    }

    /**
     * The app's logo and name for the action bar, each shown by its flag.
     */
    public static View createActionBarCustomView(Activity activity, boolean showLogo, boolean showTitle) {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.action_bar_custom_view, null);
        ImageView logo = view.findViewById(R.id.action_bar_logo);
        TextView title = view.findViewById(R.id.action_bar_title);
        // GONE rather than INVISIBLE, so a hidden logo or title takes no space.
        logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        return view;
    }

    public static void showAlert(Context context, String title, String message, String button1) {
        // Needs a context that can show a dialog, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
