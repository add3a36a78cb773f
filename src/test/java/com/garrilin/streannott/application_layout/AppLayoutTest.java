/*
 * Drives MainActivity through its tabbed app layouts against the local server. It covers the
 * Discover span grid, category drill-down, the list-type tab and its survival across a refresh,
 * holder rebinding in the mixed content adapter, and the banner and background colour. Tabs are
 * chosen by clicking their views. Layouts are read back from the tab layout content in shared
 * preferences, so expectations come from the same data the screen was built from.
 */
package com.garrilin.streannott.application_layout;

import static com.garrilin.streannott.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilin.streannott.R;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.activity.MainActivity;
import com.garrilin.streannott.application_layout.adapter.AppLayoutMixedContentAdapter;
import com.garrilin.streannott.application_layout.adapter.AppLayoutWrapperAdapter;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLayoutTest {

    @Rule public ServerRule serverRule = new ServerRule();

    /**
     * Needs MainActivity to have loaded and stored the content first; i follows the stored order
     * of app layouts.
     */
    private static AppLayout layout(int i) {
        return SharedPreferencesHelper.getTabLayoutContent().getAppLayouts().get(i);
    }

    /** Taps the tab with the name, as a user does. */
    private static void selectTab(MainActivity a, String name) {
        // Every tab whose text equals the name is clicked. An unknown name clicks nothing, and the
        // later await then times out.
        TabLayout tabs = a.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
    }

    private static Fragment subFragment(MainActivity a) {
        // Null until MainActivity has added the sub fragment under this tag.
        return a.getSupportFragmentManager().findFragmentByTag(AppLayoutSubFragment.TAG_SUB_FRAGMENT);
    }

    /** MainActivity showing the "span" layout Discover. */
    private static MainActivity discover() {
        MainActivity a = start();
        selectTab(a, "Discover");
        // Music Hits is a Discover tile, so its presence shows the tab has been rendered.
        await(() -> texts(a).contains("Music Hits"));
        return a;
    }

    /** A span layout: grid tiles with titles, counts, liked heart, coming date, progress, poll and profile categories. */
    @Test
    public void spanLayoutShowsGrid() {
        MainActivity a = discover();
        List<String> t = texts(a);
        // The span layout is recognised by a RecyclerView that uses a staggered grid.
        assertTrue(views(a.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof RecyclerView
                && ((RecyclerView) v).getLayoutManager() instanceof StaggeredGridLayoutManager));
        assertTrue(t.containsAll(List.of("Ocean Journey", "120", "45", "What will you watch this weekend?", "Comedy",
                "Documentary", "My favorites", "Explore", "Popular")));
        // The coming date is formatted with the date, so only its prefix is checked.
        assertTrue(t.stream().anyMatch(s -> s.startsWith("Coming")));
        ImageView heart = tile(a, "Music Hits").findViewById(R.id.item_main_like_img);
        // getCreatedFromResId tells which resource the heart drawable came from; heart_full marks
        // a liked item.
        assertEquals(R.drawable.heart_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        ProgressBar progress = tile(a, "Ocean Journey").findViewById(R.id.item_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(600, progress.getProgress());
    }

    /** A profile category tile and then a category tile each replace the list with their items from the server. */
    @Test
    public void categoryTilesOpenTheirItems() {
        MainActivity a = discover();
        // Explore is a profile category tile. Its click replaces the grid, so Music Hits goes away
        // and the Movies category tile appears.
        tile(a, "Explore").performClick();
        await(() -> !texts(a).contains("Music Hits") && texts(a).contains("Movies"));
        tile(a, "Movies").performClick();
        // The Movies tile in turn lists that category's items from the server.
        await(() -> texts(a).containsAll(List.of("Harbor Lights", "Desert Storm")));
    }

    /**
     * The third tab, of type list, shows continue watching, which a tap leaves alone, and one row per category; a
     * refresh keeps it selected and shown.
     */
    @Test
    public void listTabShowsRowPerCategoryAndRefreshKeepsIt() {
        MainActivity a = start();
        // Tapping World News first gives the list tab a continue-watching entry.
        tile(a, "World News").performClick();
        TabLayout tabs = a.findViewById(R.id.main_tabs);
        // The tab strip is painted with a plain colour, so its background is a ColorDrawable.
        assertEquals(Color.parseColor("#1E3A5F"), ((ColorDrawable) tabs.getBackground()).getColor());
        selectTab(a, "List");
        // The fragment type shows that the list layout was chosen, and the text shows that its
        // rows are bound; both are needed.
        await(() -> subFragment(a).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AppLayoutMixedContentFragment) && texts(a).contains("Harbor Lights"));
        // The first child fragment's view is the RecyclerView, whose count includes the
        // continue-watching entry.
        assertEquals(3, ((RecyclerView) subFragment(a).getChildFragmentManager().getFragments().get(0).getView())
                .getAdapter().getItemCount());
        // performClick returns false when no click listener is set, so this checks that the
        // continue-watching row has none.
        assertFalse(((View) a.findViewById(R.id.continue_watching_name).getParent()).performClick());
        assertEquals(View.GONE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
        // The old sub fragment is kept so the wait can tell the rebuilt one apart from it.
        Fragment before = subFragment(a);
        a.refresh();
        await(() -> subFragment(a) != before && texts(a).contains("Harbor Lights"));
        // Index 2 is the third tab, List, which is still selected after the refresh.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
    }

    /** A tile holder hidden for the placeholder, then bound to a tile with progress and to one with no type, shows each. */
    @Test
    public void reboundTileHolderShowsEachItem() {
        MainActivity a = start();
        // A DTO with only a name has no type, the case the adapter must bind without progress.
        FeaturedContentDTO untyped = new FeaturedContentDTO();
        untyped.setName("Untyped");
        FeaturedContentDTO ocean = layout(1).getCategories().stream().flatMap(c -> c.getContent().stream())
                .filter(d -> "Ocean Journey".equals(d.getName())).findFirst().get();
        // The null at position 0 is the continue-watching placeholder, which the adapter hides.
        List<Object> data = Arrays.asList(null, ocean, untyped);
        AppLayoutMixedContentAdapter adapter = new AppLayoutMixedContentAdapter(a, data, layout(1), a, null);
        // One holder, created for position 0's view type, is bound to all three positions, as
        // recycling would do.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(a.findViewById(R.id.app_layout_wrapper_rv), adapter.getItemViewType(0));
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        // Showing the holder again must keep the same LayoutParams object.
        assertSame(params, holder.itemView.getLayoutParams());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_progress_bar).getVisibility());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.item_progress_bar).getVisibility());
        assertEquals("Untyped", ((TextView) holder.itemView.findViewById(R.id.item_app_layout_mixed_content_tv)).getText().toString());
    }

    /** Banner and background colour apply; the continue-watching placeholder has an id without any category. */
    @Test
    public void bannerBackgroundAndPlaceholderId() {
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_sub_layout_banner).getVisibility());
        assertEquals(Color.parseColor(layout(0).getMainBackgroundColor()),
                ((ColorDrawable) a.findViewById(R.id.app_sub_layout_container).getBackground()).getColor());
        // The only check is that building the adapter and reading the id of a lone null entry do
        // not throw.
        new AppLayoutWrapperAdapter(a, Collections.singletonList(null), layout(0), a).getItemId(0);
    }
}
