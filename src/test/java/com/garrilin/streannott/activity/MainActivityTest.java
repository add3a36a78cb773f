/*
 * Checks MainActivity against the local server: the first layout's rows, the search action, the
 * error alert when the server is down, and the last-played flow after a tile tap. The static
 * helpers views, texts, tile, await and start are also used by other tests through static import.
 * start waits until "World News" is on screen before it returns.
 */
package com.garrilin.streannott.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.search.SearchActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The h1000dp qualifier gives a tall screen, so more list rows are laid out and count as shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {

    /**
     * A fresh server runs on port 18089 for each test and is stopped after it.
     */
    @Rule public ServerRule serverRule = new ServerRule();

    /**
     * Returns the view and all of its descendants, each parent before its children; a view that is
     * not a group gives a one-element list.
     */
    public static List<View> views(View v) {
        List<View> all = new ArrayList<>(List.of(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /**
     * Only TextViews that are shown count, so texts in hidden tabs or in gone rows are left out;
     * duplicates are kept.
     */
    public static List<String> texts(Activity a) {
        return views(a.getWindow().getDecorView()).stream().filter(v -> v instanceof TextView && v.isShown())
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    /** The tile (list row) that shows the text. */
    public static View tile(Activity a, String text) {
        // Throws NoSuchElementException when no shown TextView has exactly this text, and the
        // first match in tree order wins. The loop then climbs to the direct child of the nearest
        // RecyclerView ancestor.
        View v = views(a.getWindow().getDecorView()).stream().filter(t -> t instanceof TextView && t.isShown()
                && ((TextView) t).getText().toString().equals(text)).findFirst().get();
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Polls for up to about 5 s, then fails the test if the condition still does not hold.
     */
    public static void await(BooleanSupplier condition) {
        ServerRule.idleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * "World News" is used as the sign that the layout has arrived and been rendered.
     */
    public static MainActivity start() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        await(() -> texts(a).contains("World News"));
        return a;
    }

    /** The first layout's active rows in order with their tiles; the search action opens SearchActivity. */
    @Test
    public void startShowsFirstLayoutAndSearchOpensSearchScreen() {
        MainActivity a = start();
        List<String> t = texts(a);
        // Filtering to the three row titles checks both their order and that Archive is not shown.
        assertEquals(List.of("Live TV", "Movies"), t.stream().filter(List.of("Live TV", "Movies", "Archive")::contains)
                .collect(Collectors.toList()));
        assertTrue(t.contains("Harbor Lights"));
        MenuItem search = ((Toolbar) a.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        // Expanding the action view starts SearchActivity; Robolectric records the intent instead
        // of launching it.
        search.expandActionView();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsAlert() {
        // Stopping the server before the activity starts makes its very first request fail.
        serverRule.server.stop();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        await(() -> texts(a).contains(a.getString(R.string.server_error_try_again)));
    }

    /** A tapped tile becomes last played, with its category, and shows in continue watching after a refresh. */
    @Test
    public void itemClickStoresLastPlayedAndShowsContinueWatching() {
        MainActivity a = start();
        // The click on the row itself runs the item listener. The assertions that follow do not
        // wait, so the last-played data is stored synchronously.
        tile(a, "World News").performClick();
        assertEquals("World News", SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType()).getName());
        assertEquals("Live TV", AppController.lastPlayedFromCategory);
        // After the reload, the continue-watching name view exists only once the new content has
        // been rendered, so the wait checks both.
        a.refresh();
        await(() -> a.findViewById(R.id.continue_watching_name) != null
                && ((TextView) a.findViewById(R.id.continue_watching_name)).getText().toString().equals("World News"));
        assertTrue(texts(a).contains("Harbor Lights"));
    }
}
