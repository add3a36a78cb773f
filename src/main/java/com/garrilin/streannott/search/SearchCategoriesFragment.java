/*
 * Shows the category titles from the shared search view model in a plain ListView. A tap asks the
 * view model for that category's items and swaps this fragment for SearchResultsFragment, which
 * reads the same view model. Each time the view is created, the categories are requested again
 * once both observers are attached.
 */
package com.garrilin.streannott.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.SnackAlerts;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the search categories; a tap shows that category's items in the results fragment.
 */
public class SearchCategoriesFragment extends Fragment {

    public static final String TAG = "SearchCategoriesFragment";

    public static SearchCategoriesFragment newInstance() {
        return new SearchCategoriesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        // Scoped to the activity, so SearchResultsFragment gets the same instance and sees the
        // list this fragment asks for.
        SearchViewModel viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        // Each new category list rebuilds the adapter and the tap listener, so taps always index
        // into the list that is on screen.
        viewModel.searchCategoriesState.observe(getViewLifecycleOwner(), categories -> {
            List<String> titles = new ArrayList<>();
            for (Category category : categories) {
                // Uses CategoryUtil's language fallback: selected language, then default language,
                // then the first name.
                titles.add(CategoryUtil.getTitle(requireContext(), category));
            }
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The request goes out before the swap; results arrive through the shared view
                // model whenever the new fragment starts observing.
                viewModel.getVodsInCategories(categories.get(position).getId());
                // replace without addToBackStack, so Back does not return to the category list
                // through this transaction.
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.search_container, SearchResultsFragment.newInstance(), SearchResultsFragment.TAG)
                        .commit();
            });
        });
        viewModel.searchCategoriesErrorState.observe(getViewLifecycleOwner(), throwable ->
                SnackAlerts.show(requireActivity(), getString(R.string.server_error_try_again)));
        // Requested after both observers are registered so that a result or an error from this
        // call is shown.
        viewModel.getSearchCategories();
        return listView;
    }
}
