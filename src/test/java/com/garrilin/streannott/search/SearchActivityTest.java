/*
 * Drives SearchActivity and SearchViewModel against the local server through the toolbar
 * SearchView, as a user would. Each test starts the activity with a Bundle that holds the preset
 * query, the categories-first flag and the background bytes. Tests then read the screen as one
 * string of TextView texts, the suggestions from the SearchView's cursor, and the results
 * RecyclerView by fragment tag. Waits use ServerRule.idleUntil, so a condition that never holds
 * costs about 5 s before the next assert fails.
 */
package com.garrilin.streannott.search;

import static com.garrilin.streannott.ServerRule.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.model.content.SearchedItemDTO;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule public ServerRule serverRule = new ServerRule();
    private SearchActivity a;
    private MenuItem item;
    private SearchView sv;

    /**
     * Idling the main looper once lets posted work run before the menu is read. The search item's
     * action view in the AppCompat action bar is the SearchView.
     */
    private void start(String query, boolean categories, byte[] background) {
        SearchActivity.Bundle b = new SearchActivity.Bundle();
        b.setQuery(query);
        b.setShowCategoriesFist(categories);
        b.setBackgroundByteArray(background);
        a = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication(), b)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        item = ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_search);
        sv = (SearchView) item.getActionView();
    }

    /**
     * A pipe ends each text, so "Movies|" does not match a longer text that starts with Movies.
     * Unlike MainActivityTest.texts, hidden views are included.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private String shown() {
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> rows(Cursor c) {
        List<String> l = new ArrayList<>();
        // Column 1 of each row is read as the suggestion text; a null cursor gives an empty list.
        for (int i = 0; c != null && i < c.getCount(); i++) l.add(c.moveToPosition(i) ? c.getString(1) : null);
        return l;
    }

    private List<String> suggestions() {
        // When there is no adapter yet, there are no suggestions.
        return sv.getSuggestionsAdapter() == null ? new ArrayList<>() : rows(sv.getSuggestionsAdapter().getCursor());
    }

    private RecyclerView results() {
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(SearchResultsFragment.TAG);
        // The results fragment's root view is the RecyclerView; this is null until a search has
        // added the fragment.
        return f == null ? null : (RecyclerView) f.getView();
    }

    /** A submitted query shows its matches and then becomes a suggestion. */
    @Test
    public void typedQueryShowsResultsAndSuggestion() {
        start(null, false, null);
        // Passing true submits the query, as pressing enter would.
        sv.setQuery("news", true);
        // Both Sports newsroom and World News come back for news, so matching ignores case and
        // word boundaries.
        idleUntil(() -> shown().contains("Sports newsroom|") && suggestions().contains("news"));
        assertTrue(shown().contains("World News|"));
        assertEquals(Arrays.asList("news"), suggestions());
    }

    /** Typing narrows the suggestions, a tap runs one again, and history is distinct and newest first. */
    @Test
    public void suggestionsNarrowAndRerun() {
        start(null, false, null);
        sv.setQuery("music", true);
        idleUntil(() -> suggestions().contains("music"));
        // Submitting news after music gives two history entries.
        sv.setQuery("news", true);
        idleUntil(() -> suggestions().size() == 2 && shown().contains("World News|"));
        // Typing mus without submitting filters the suggestions down to music alone.
        sv.setQuery("mus", false);
        idleUntil(() -> sv.getSuggestionsAdapter().getCount() == 1);
        assertEquals(Arrays.asList("music"), suggestions());
        // Clicking the suggestion's row reruns that query, so music results replace the news
        // results.
        sv.getSuggestionsAdapter().getView(0, null, new FrameLayout(a)).performClick();
        idleUntil(() -> shown().contains("Music Hits|"));
        assertFalse(shown().contains("World News|"));
        // Entries whose trimmed, lower-cased text is the same merge, and higher second values come
        // first: music (3) comes before news (2 and 1).
        assertEquals(Arrays.asList("music", "news"), rows(SearchHistoryUtil.distinctOrderAndConvertToListCursor(Arrays.asList(
                new SearchedItemDTO(" News ", 1), new SearchedItemDTO("music ", 3), new SearchedItemDTO("news", 2)))));
    }

    /** A query with no match shows an empty result. */
    @Test
    public void noMatchShowsEmptyResult() {
        start(null, false, null);
        sv.setQuery("zzzz", true);
        // Waits for the adapter to be set rather than for rows, since an empty result has none.
        idleUntil(() -> results() != null && results().getAdapter() != null);
        assertEquals(0, results().getAdapter().getItemCount());
    }

    /** A failed search shows the server-error alert. */
    @Test
    public void serverDownShowsAlert() {
        start(null, false, null);
        // The server stops after the activity has started, so only the search request fails.
        serverRule.server.stop();
        sv.setQuery("news", true);
        String alert = a.getString(R.string.server_error_try_again) + "|";
        idleUntil(() -> shown().contains(alert));
        assertTrue(shown().contains(alert));
    }

    /** Categories are listed first and a tap shows that category's items. */
    @Test
    public void categoriesListAndOpen() {
        start(null, true, null);
        idleUntil(() -> shown().contains("Movies|"));
        assertTrue(shown().contains("Live TV|"));
        // The categories fragment's root is a ListView whose items are category names as strings.
        ListView list = (ListView) a.getSupportFragmentManager().findFragmentByTag(SearchCategoriesFragment.TAG).getView();
        int p = 0;
        while (!"Movies".equals(list.getAdapter().getItem(p))) p++;
        // Clicking by position, with that row's view, runs the list's item click listener; the
        // position is also passed as the id.
        list.performItemClick(list.getChildAt(p), p, p);
        idleUntil(() -> shown().contains("Desert Storm|"));
        assertTrue(shown().contains("Harbor Lights|"));
        assertFalse(shown().contains("Live TV|"));
    }

    /** A preset query runs at once and the background bytes become the container's background. */
    @Test
    public void presetQueryAndBackground() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x3 PNG is enough to check that the bytes are decoded into a bitmap background.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        start("ocean", false, png.toByteArray());
        View container = a.findViewById(R.id.search_container);
        idleUntil(() -> shown().contains("Ocean Journey|") && container.getBackground() != null);
        assertTrue(container.getBackground() instanceof BitmapDrawable);
    }

    /** Collapsing the field finishes with RESULT_OK and RESULT_CODE. */
    @Test
    public void collapseFinishesWithResult() {
        start(null, false, null);
        // Collapsing the field finishes the activity at once, with its result already set.
        item.collapseActionView();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(SearchActivity.RESULT_CODE, shadowOf(a).getResultIntent().getIntExtra("result", 0));
    }

    /** Each SearchViewModel call reaches the server and its answer reaches the LiveData. */
    @Test
    public void viewModelCallsReachLiveData() {
        start(null, false, null);
        // The provider scoped to this activity gives the view model used for these calls.
        SearchViewModel vm = new ViewModelProvider(a).get(SearchViewModel.class);
        // The four requests run in the background; the wait holds until all four LiveData have
        // values.
        vm.getSearchCategories();
        vm.getVodsInCategories("cat-movies");
        vm.getSearchQueryResults("ocean");
        vm.checkAccess("vod-desert", "vod", false);
        idleUntil(() -> vm.searchCategoriesState.getValue() != null && vm.categoryVodsState.getValue() != null
                && vm.searchQueryState.getValue() != null && vm.checkAccessResponseState.getValue() != null);
        assertEquals(5, vm.searchCategoriesState.getValue().size());
        assertEquals(Arrays.asList("vod-harbor", "vod-desert"), ids(vm.categoryVodsState.getValue()));
        assertEquals(Arrays.asList("vod-ocean"), ids(vm.searchQueryState.getValue()));
        // Access is read from the access member of the JSON answer. vod-desert is denied, while
        // vod-harbor, checked next, is granted.
        assertFalse(vm.checkAccessResponseState.getValue().get("access").getAsBoolean());
        vm.checkAccess("vod-harbor", "vod", false);
        vm.getSearchHistory();
        // The access state is already non-null from the first check, so the wait looks for its
        // value to turn true. The single history entry comes from the earlier ocean query.
        idleUntil(() -> vm.checkAccessResponseState.getValue().get("access").getAsBoolean() && rows(vm.searchHistoryState.getValue()).size() == 1);
        assertTrue(vm.checkAccessResponseState.getValue().get("access").getAsBoolean());
        assertEquals(Arrays.asList("ocean"), rows(vm.searchHistoryState.getValue()));
    }

    /**
     * Keeps only the ids, in list order, for comparison with the expected lists.
     */
    private static List<String> ids(List<FeaturedContentDTO> l) {
        List<String> ids = new ArrayList<>();
        for (FeaturedContentDTO d : l) ids.add(d.getId());
        return ids;
    }
}
