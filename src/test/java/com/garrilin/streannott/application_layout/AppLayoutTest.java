package com.garrilin.streannott.application_layout;

import static com.garrilin.streannott.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilin.streannott.R;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application_layout.adapter.AppLayoutWrapperAdapter;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLayoutTest {

    @Rule public ServerRule serverRule = new ServerRule();

    private static AppLayout layout(int i) {
        return SharedPreferencesHelper.getTabLayoutContent().getAppLayouts().get(i);
    }

    /** Taps the tab with the name, as a user does. */
    private static void selectTab(MainActivity a, String name) {
        TabLayout tabs = a.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
    }

    private static Fragment subFragment(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(AppLayoutSubFragment.TAG_SUB_FRAGMENT);
    }

    /** MainActivity showing the "span" layout Discover. */
    private static MainActivity discover() {
        MainActivity a = start();
        selectTab(a, "Discover");
        await(() -> texts(a).contains("Music Hits"));
        return a;
    }

    /** A span layout: grid tiles with titles, counts, liked heart, coming date, progress, poll and profile categories. */
    @Test
    public void spanLayoutShowsGrid() {
        MainActivity a = discover();
        List<String> t = texts(a);
        assertTrue(views(a.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof RecyclerView
                && ((RecyclerView) v).getLayoutManager() instanceof StaggeredGridLayoutManager));
        assertTrue(t.containsAll(List.of("Ocean Journey", "120", "45", "What will you watch this weekend?", "Comedy",
                "Documentary", "My favorites", "Explore", "Popular")));
        assertTrue(t.stream().anyMatch(s -> s.startsWith("Coming")));
        ImageView heart = tile(a, "Music Hits").findViewById(R.id.item_main_like_img);
        assertEquals(R.drawable.heart_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        ProgressBar progress = tile(a, "Ocean Journey").findViewById(R.id.item_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(600, progress.getProgress());
    }

    /** A profile category tile and then a category tile each replace the list with their items from the server. */
    @Test
    public void categoryTilesOpenTheirItems() {
        MainActivity a = discover();
        tile(a, "Explore").performClick();
        await(() -> !texts(a).contains("Music Hits") && texts(a).contains("Movies"));
        tile(a, "Movies").performClick();
        await(() -> texts(a).containsAll(List.of("Harbor Lights", "Desert Storm")));
    }

    /** The third tab, of type list, shows one row per category; a refresh keeps it selected and shown. */
    @Test
    public void listTabShowsRowPerCategoryAndRefreshKeepsIt() {
        MainActivity a = start();
        TabLayout tabs = a.findViewById(R.id.main_tabs);
        assertEquals(Color.parseColor("#1E3A5F"), ((ColorDrawable) tabs.getBackground()).getColor());
        selectTab(a, "List");
        await(() -> subFragment(a).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AppLayoutMixedContentFragment) && texts(a).contains("World News"));
        assertEquals(2, ((RecyclerView) subFragment(a).getChildFragmentManager().getFragments().get(0).getView())
                .getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
        Fragment before = subFragment(a);
        a.refresh();
        await(() -> subFragment(a) != before && texts(a).contains("World News"));
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
    }

    /** Banner and background colour apply; the continue-watching placeholder has an id without any category. */
    @Test
    public void bannerBackgroundAndPlaceholderId() {
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
        assertEquals(Color.parseColor(layout(0).getMainBackgroundColor()),
                ((ColorDrawable) a.findViewById(R.id.app_sub_layout_container).getBackground()).getColor());
        new AppLayoutWrapperAdapter(a, Collections.singletonList(null), layout(0), a).getItemId(0);
    }
}
