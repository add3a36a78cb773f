package com.garrilin.streannott.activity;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilin.streannott.R;

/**
 * Base of the app's screens: the search action in the action bar, and a screen event each time
 * the screen shows.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Returning true lets the search item from menu_search show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenEvent();
    }

    /**
     * Runs on every resume, after super.onResume(). Empty here, so a screen that doesn't override
     * it sends no event.
     */
    public void screenEvent() {
    }
}
