/*
 * Hosts a search screen. Launch extras supply an optional background, an optional query and
 * whether a categories fragment shows first. Once the options menu exists, the search action view
 * is expanded and wired up, and any passed query is submitted at once. Each submit asks
 * SearchViewModel for results. Success opens the results fragment, and success or failure both
 * reload search history, which becomes the suggestions adapter. Collapsing the search view returns
 * RESULT_OK and finishes the activity.
 */
package com.garrilin.streannott.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.analytics.JumpkitAnalytics;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.misc.ListCursor;
import com.garrilin.streannott.util.BitmapOperations;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.SnackAlerts;

public class SearchActivity extends BaseActivity {

    /**
     * Holds whichever fragment is shown and receives the decoded background; it is assigned in
     * findViews and is null before that step.
     */
    FrameLayout container;
    SearchView searchView;
    /**
     * Raw bytes from ARG_BACKGROUND; stays null when the extra is absent or was put as null.
     */
    byte[] backgroundByteArray;

    private String searchQuery;

    /**
     * Sent as the "result" extra on collapse, not as the activity result code, which is always
     * RESULT_OK.
     */
    public static int RESULT_CODE = 155;

    SearchViewModel viewModel;

    /**
     * When true, the categories fragment opens in onCreate and the search field drops focus once
     * the menu is built.
     */
    private boolean showCategoriesFist = false;
    public static String ARG_BACKGROUND = "backgroundByteBitmapArg";
    public static String ARG_SHOW_CATEGORIES = "showCategoriesSearchArg";
    public static String ARG_SEARCH_QUERY = "querySearchArg";

    /**
     * Copies all three Bundle values into extras, nulls included, so b must be non-null; a Bundle
     * without a background yields an extra holding null, which setupBackground skips.
     */
    public static Intent createIntent(Context context, Bundle b) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(ARG_BACKGROUND, b.getBackgroundByteArray());
        intent.putExtra(ARG_SHOW_CATEGORIES, b.isShowCategoriesFist());
        intent.putExtra(ARG_SEARCH_QUERY, b.getQuery());
        return intent;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Order matters: extras must be read before setupBackground and determineFlow use them,
        // and findViews must come before both because they use container.
        initViewModels();
        initIntentParams();
        findViews();
        setupBackground();
        determineFlow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search view exists only after the menu is inflated, so its setup runs here rather
        // than in onCreate.
        boolean result = super.onCreateOptionsMenu(menu);
        setSearchMenuView(menu);
        return result;
    }

    @Override
    public void screenEvent() {
        FirebaseAnalyticsBundleBuilder firebaseAnalyticsBundleBuilder = new FirebaseAnalyticsBundleBuilder();
        firebaseAnalyticsBundleBuilder.sendSegmentScreenVisitedEvent("Search");
    }

    private void findViews() {
        container = findViewById(R.id.search_container);
    }

    private void initViewModels() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // A successful search shows the results fragment, then reloads history so the new query
        // can appear among the suggestions.
        viewModel.searchQueryState.observe(this, response -> {
            openSearchResultFragment();
            viewModel.getSearchHistory();
        });

        // On failure a snackbar is shown and history is still reloaded, leaving the current
        // fragment in place.
        viewModel.searchQueryErorState.observe(this, throwable -> {
            SnackAlerts.show(this, getString(R.string.server_error_try_again));
            viewModel.getSearchHistory();
        });

        viewModel.searchHistoryState.observe(this, listCursor -> {
            setSearchViewSuggestionsAdapter(listCursor);
        });

    }

    private void initIntentParams() {
        Intent intent = getIntent();
        // Missing extras leave the fields at their initial values: no background, no query,
        // categories not first.
        if (intent != null) {
            if (intent.hasExtra(ARG_BACKGROUND)) {
                backgroundByteArray = intent.getByteArrayExtra(ARG_BACKGROUND);
            }
            if (intent.hasExtra(ARG_SEARCH_QUERY)) {
                searchQuery = intent.getStringExtra(ARG_SEARCH_QUERY);
            }
            showCategoriesFist = intent.getBooleanExtra(ARG_SHOW_CATEGORIES, false);
        }
    }

    private void determineFlow() {
        // Without categories first, the container stays empty until a search succeeds.
        if (showCategoriesFist) openSearchListFragment();
    }

    private void openSearchResultFragment() {
        // Adds the results fragment only when none is tagged yet, so later searches keep the same
        // fragment instead of replacing it.
        if (getSupportFragmentManager().findFragmentByTag(SearchResultsFragment.TAG) == null) {
            SearchResultsFragment searchResultsFragment = SearchResultsFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(container.getId(), searchResultsFragment, SearchResultsFragment.TAG)
                    .commit();
        }
    }

    private void openSearchListFragment() {
        SearchCategoriesFragment searchListFragment = SearchCategoriesFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(container.getId(), searchListFragment, SearchCategoriesFragment.TAG)
                .commit();
    }

    private void setupBackground() {
        // An empty array counts as no background; the decoded bitmap reaches a callback that sets
        // it on the container.
        if (backgroundByteArray != null && backgroundByteArray.length != 0) {
            BitmapOperations.decodeByteArrayToBitmap(backgroundByteArray, container,
                    bitmap -> {
                        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                        container.setBackground(background);
                    });
        }
    }

    private void setSearchMenuView(final Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchMenuItem.getActionView();

        // Listeners are attached before expandActionView so that the expand callback fires and
        // colors the action bar.
        setupSearchMenuItem(searchMenuItem);
        setupSearchView(searchView);

        searchMenuItem.expandActionView();
        if (showCategoriesFist) searchView.clearFocus();

        if (!TextUtils.isEmpty(searchQuery)) {
            // Passing true submits immediately through submitSearchQuery; clearing focus
            // afterwards leaves the field inactive.
            searchView.setQuery(searchQuery, true);
            searchView.clearFocus();
        }

        viewModel.getSearchHistory();

    }

    private void setupSearchView(SearchView searchView) {
        searchView.setLayoutParams(new ActionBar.LayoutParams(Gravity.CENTER_HORIZONTAL));
        searchView.setQueryHint(getString(R.string.search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return submitSearchQuery(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the current suggestions by the typed text, and the filter's result
                // callback is empty. Returning true marks the change as handled by this listener.
                if (searchView.getSuggestionsAdapter() != null) {
                    searchView.getSuggestionsAdapter().getFilter().filter(newText, result -> {
                    });
                }
                return true;
            }
        });

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        // show suggestions even before anything is typed
        searchTextView.setThreshold(0);

        // Both callbacks return false, leaving suggestion events to SearchView's default handling;
        // the adapter is given a separate interactor whose onSuggestionClick submits the chosen
        // text.
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return false;
            }
        });
    }

    private void setSearchViewSuggestionsAdapter(ListCursor cursor) {
        // Stays null when no TabLayoutContent is stored; the adapter receives the color string
        // unchanged.
        String topBarColor = null;
        if (SharedPreferencesHelper.getTabLayoutContent() != null) {
            topBarColor = SharedPreferencesHelper.getTabLayoutContent().getTopBarColor();
        }

        SearchViewCursorInteractor searchViewCursorInteractor = new SearchViewCursorInteractor() {
            @Override
            public void onSuggestionClick(String query) {
                // Submitting with true runs a full search, which then reloads history and builds a
                // new adapter.
                searchView.setQuery(query, true);
            }
        };

        SearchViewCursorAdapter suggestionsAdapter = new SearchViewCursorAdapter(this, cursor,
                true, topBarColor, searchViewCursorInteractor);
        suggestionsAdapter.getFilterQueryProvider();
        searchView.setSuggestionsAdapter(suggestionsAdapter);
    }


    private boolean submitSearchQuery(String query) {
        // Logs the query, hides the keyboard and requests results; returning false lets SearchView
        // also run its default submit handling.
        JumpkitAnalytics.search(query);
        Helper.hideKeyboard(SearchActivity.this, findViewById(android.R.id.content));
        viewModel.getSearchQueryResults(query);
        return false;

    }

    private void setupSearchMenuItem(MenuItem searchMenuItem) {

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return handleSearchExpand();
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return handleSearchCollapse();
            }
        });
    }

    /**
     * Returns true so expansion proceeds. The bar is recolored only when a non-empty color is
     * stored, and that string must be one Color.parseColor accepts, such as "#FF0000".
     */
    private boolean handleSearchExpand() {
        TabLayoutContent tabLayoutContent = SharedPreferencesHelper.getTabLayoutContent();
        if (getSupportActionBar() != null && tabLayoutContent != null &&
                !TextUtils.isEmpty(tabLayoutContent.getTopBarColor())) {
            getSupportActionBar().setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor(tabLayoutContent.getTopBarColor())));
        }
        return true;
    }

    /**
     * Recolors as on expand, then returns RESULT_OK with "result" = 155 and finishes. Returning
     * false stops the view from collapsing while the activity closes.
     */
    private boolean handleSearchCollapse() {
        TabLayoutContent tabLayoutContent = SharedPreferencesHelper.getTabLayoutContent();
        if (getSupportActionBar() != null && tabLayoutContent != null &&
                !TextUtils.isEmpty(tabLayoutContent.getTopBarColor())) {
            getSupportActionBar().setBackgroundDrawable(new
                    ColorDrawable(Color.parseColor(tabLayoutContent.getTopBarColor())));
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", RESULT_CODE);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        return false;
    }

    /**
     * Launch parameters for createIntent. This is not android.os.Bundle, which is why onCreate
     * spells out the platform type. Defaults: categories not first, no query, no background.
     */
    public static class Bundle {
        private boolean showCategoriesFist = false;
        private String query = null;
        byte[] backgroundByteArray = null;

        public boolean isShowCategoriesFist() {
            return showCategoriesFist;
        }

        public void setShowCategoriesFist(boolean showCategoriesFist) {
            this.showCategoriesFist = showCategoriesFist;
        }

        public byte[] getBackgroundByteArray() {
            return backgroundByteArray;
        }

        public void setBackgroundByteArray(byte[] backgroundByteArray) {
            this.backgroundByteArray = backgroundByteArray;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }

}
