/*
 * Grid of search results bound to the activity-scoped SearchViewModel. Every new list from the
 * view model replaces the adapter. Tapping a category reloads the grid with that category's items,
 * and tapping any other item starts an access check; errors show a snackbar.
 */
package com.garrilin.streannott.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.adapter.AppLayoutMixedContentAdapter;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.SnackAlerts;

import java.util.List;

/**
 * Shows the search view model's current list as a grid; a category opens its items in place, any
 * other item is checked for access.
 */
public class SearchResultsFragment extends Fragment implements OnItemClickListener,
        AppLayoutMixedContentAdapter.OnAdapterInteractionListener {

    public static final String TAG = "SearchResultsFragment";

    private SearchViewModel viewModel;
    /**
     * One layout per fragment, used only for its showTitles flag when building adapters.
     */
    private final AppLayout appLayout = new AppLayout();

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        // Two columns whose items may differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        appLayout.setShowTitles(true);
        // Shared with SearchCategoriesFragment, so a category picked there is already loading
        // here.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        // A fresh adapter per emission; scroll position is not kept between lists.
        viewModel.getSearchList().observe(getViewLifecycleOwner(), items -> recyclerView.setAdapter(
                new AppLayoutMixedContentAdapter(requireActivity(), items, appLayout, this, this)));
        viewModel.getSearchVodCategoriesError().observe(getViewLifecycleOwner(), throwable ->
                SnackAlerts.show(requireActivity(), getString(R.string.server_error_try_again)));
        return recyclerView;
    }

    @Override
    public void populateCategory(FeaturedContentDTO categoryContent) {
        // Loads in place: the new items reach the grid through the getSearchList() observer.
        viewModel.getVodsInCategories(categoryContent.getId());
    }

    @Override
    public void onItemClick(Object item, int position, List<?> parentData, AppLayout appLayout, String currentCategoryName, Boolean isForyou) {
        // Assumes every tapped item is a FeaturedContentDTO; anything else throws
        // ClassCastException.
        FeaturedContentDTO dto = (FeaturedContentDTO) item;
        // The flag is true only for type exactly "trailer"; a null type gives false.
        viewModel.checkAccess(dto.getId(), dto.getType(), "trailer".equals(dto.getType()));
    }

    /**
     * Left empty: this screen does nothing on refresh.
     */
    @Override
    public void refresh() {
    }

    /**
     * Left empty: a profile change does not reload this screen.
     */
    @Override
    public void profileChangedReloadContent() {
    }
}
