package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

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
import com.garrilin.streannott.view_models.MainViewModel;

import java.util.List;

/**
 * The launcher: loads the tab layout and shows its first app layout.
 */
public class MainActivity extends BaseActivity implements OnItemClickListener {

    private MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.tabLayout.observe(this, this::showTabLayout);
        viewModel.updatedTabLayout.observe(this, this::showTabLayout);
        viewModel.searchIconVisibilityState.observe(this, visible -> invalidateOptionsMenu());
        viewModel.getTabLayout(false);
    }

    private void showTabLayout(TabLayoutContent tabLayoutContent) {
        if (tabLayoutContent == null) {
            SnackAlerts.show(this, getString(R.string.server_error_try_again));
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, AppLayoutSubFragment.newInstance(tabLayoutContent.getAppLayouts().get(0)),
                        AppLayoutSubFragment.TAG_SUB_FRAGMENT)
                .commit();
        viewModel.updateSearchIconVisibility(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(Boolean.TRUE.equals(viewModel.searchIconVisibilityState.getValue()));
        // The search screen has its own field, so expanding opens it instead of expanding here.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                startActivity(SearchActivity.createIntent(MainActivity.this, new SearchActivity.Bundle()));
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
