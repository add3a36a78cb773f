/*
 * The launcher screen builds one tab per AppLayout from the TabLayoutContent that MainViewModel
 * delivers. Selecting a tab swaps an AppLayoutSubFragment for that layout into main_container. The
 * first load and every later reload (refresh() and profileChangedReloadContent(), which both call
 * getTabLayout(true)) go through showTabLayout, which rebuilds the tabs and selects one again. The
 * appLayouts field is shared by showTabLayout and the tab listener, which indexes it by tab
 * position, so the tabs and the list must stay in step. The search item's visibility follows
 * searchIconVisibilityState, and expanding the item starts SearchActivity.
 */
package com.garrilin.streannott.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.AppLayoutSubFragment;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.search.SearchActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.SnackAlerts;
import com.garrilin.streannott.util.TextUtils;
import com.garrilin.streannott.view_models.MainViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The launcher: loads the tab layout, shows a tab for each app layout and the selected one's content.
 */
public class MainActivity extends BaseActivity implements OnItemClickListener {

    private MainViewModel viewModel;
    private TabLayout tabs;
    /**
     * Replaced on each showTabLayout; tab positions index into it, so it is assigned before any
     * tab of the new set is selected.
     */
    private List<AppLayout> appLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        // Registered before any tab exists; the first onTabSelected comes from showTabLayout's
        // select() call, after appLayouts has been set.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // replace drops any earlier sub fragment, so main_container only ever holds the
                // selected layout's content.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container, AppLayoutSubFragment.newInstance(appLayouts.get(tab.getPosition())),
                                AppLayoutSubFragment.TAG_SUB_FRAGMENT)
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The first load and the refreshed content both end up in showTabLayout, so every load
        // rebuilds the tabs the same way.
        viewModel.tabLayout.observe(this, this::showTabLayout);
        viewModel.updatedTabLayout.observe(this, this::showTabLayout);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which reads the current
        // visibility value.
        viewModel.searchIconVisibilityState.observe(this, visible -> invalidateOptionsMenu());
        // The first load passes false; refresh() and profileChangedReloadContent() pass true.
        viewModel.getTabLayout(false);
    }

    private void showTabLayout(TabLayoutContent tabLayoutContent) {
        // A null content shows the error and leaves the current tabs and appLayouts as they were.
        if (tabLayoutContent == null) {
            SnackAlerts.show(this, getString(R.string.server_error_try_again));
            return;
        }
        // A refresh keeps the selected tab; selecting it again shows its layout from the new content.
        int selected = Math.max(tabs.getSelectedTabPosition(), 0);
        appLayouts = tabLayoutContent.getAppLayouts();
        // The tabs are rebuilt from scratch so that they match the new appLayouts list one to one.
        tabs.removeAllTabs();
        for (AppLayout appLayout : appLayouts) {
            // Passing false keeps addTab from selecting the first tab, so the only selection, and
            // the only fragment replace, comes from the select() call below.
            tabs.addTab(tabs.newTab().setText(appLayout.getNameEn()), false);
        }
        // An empty or missing colour keeps the tab bar's current colours.
        if (!android.text.TextUtils.isEmpty(tabLayoutContent.getTopBarColor())) {
            int color = Color.parseColor(tabLayoutContent.getTopBarColor());
            int textColor = TextUtils.getContrastColor(color);
            tabs.setBackgroundColor(color);
            // Unselected labels use the contrast colour at alpha 0x99 (153 of 255, about 60
            // percent); the selected label uses it fully opaque.
            tabs.setTabTextColors(ColorUtils.setAlphaComponent(textColor, 0x99), textColor);
            tabs.setSelectedTabIndicatorColor(textColor);
        }
        // The tabs were just rebuilt, so this is a fresh selection that fires onTabSelected and
        // loads the layout from the new content.
        tabs.getTabAt(selected).select();
        // Search turns on once content has loaded; onCreateOptionsMenu treats any value other than
        // TRUE, including no value yet, as hidden.
        viewModel.updateSearchIconVisibility(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super inflates menu_search, so action_search exists below.
        boolean result = super.onCreateOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(Boolean.TRUE.equals(viewModel.searchIconVisibilityState.getValue()));
        // The search screen has its own field, so expanding opens it instead of expanding here.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                startActivity(SearchActivity.createIntent(MainActivity.this, new SearchActivity.Bundle()));
                // Returning false keeps the action view from expanding, so the bar is unchanged
                // when the user comes back.
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        return result;
    }

    @Override
    public void onItemClick(Object item, int position, List<?> parentData, AppLayout appLayout, String currentCategoryName, Boolean isForyou) {
        // Only FeaturedContentDTO items are recorded as last played, together with their row's
        // category name; other clicks, such as a Category tile, are ignored here.
        if (item instanceof FeaturedContentDTO) {
            SharedPreferencesHelper.setLastPlayedChannel((FeaturedContentDTO) item);
            AppController.lastPlayedFromCategory = currentCategoryName;
        }
    }

    @Override
    public void refresh() {
        viewModel.getTabLayout(true);
    }

    @Override
    public void profileChangedReloadContent() {
        viewModel.getTabLayout(true);
    }
}
