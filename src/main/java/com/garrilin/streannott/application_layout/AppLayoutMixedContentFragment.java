/*
 * Shows one AppLayout as a single RecyclerView whose list mixes several kinds of entry. A null
 * marks continue watching, the whole category list stands for the profile categories, and then
 * come Category rows or, in span mode, the categories' items in two staggered columns. The
 * AppLayout and the span flag travel through the arguments set by newInstance and are read back in
 * onCreate. The click listener is the hosting activity, cast in onAttach. When the adapter asks to
 * open a category, populateCategory fetches its items and replaces the adapter with one over those
 * items. Each request is tracked in a CompositeDisposable that onDestroy disposes.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.adapter.AppLayoutMixedContentAdapter;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.background.retrofit.tasks.VodInCategoryTask;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.SnackAlerts;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Shows an AppLayout in one list: continue watching, the profile categories, then either every
 * category's items as a two-column grid (span) or one row per category.
 */
public class AppLayoutMixedContentFragment extends Fragment implements AppLayoutMixedContentAdapter.OnAdapterInteractionListener {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same ones.
     */
    private static final String ARG_APP_LAYOUT = "appLayoutMixedArg";
    private static final String ARG_SPAN = "spanMixedArg";

    private AppLayout appLayout;
    private boolean span;
    private RecyclerView recyclerView;
    /**
     * The hosting activity, so any host must implement OnItemClickListener.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the category requests so that onDestroy can stop their callbacks.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Arguments survive the fragment being recreated, which constructor fields would not;
     * putSerializable needs AppLayout to be Serializable.
     */
    public static AppLayoutMixedContentFragment newInstance(AppLayout appLayout, boolean span) {
        AppLayoutMixedContentFragment fragment = new AppLayoutMixedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_APP_LAYOUT, appLayout);
        args.putBoolean(ARG_SPAN, span);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnItemClickListener.
        onItemClickListener = (OnItemClickListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLayout = (AppLayout) requireArguments().getSerializable(ARG_APP_LAYOUT);
        span = requireArguments().getBoolean(ARG_SPAN);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        // Span mode lays the items out in two staggered vertical columns; otherwise each entry
        // takes a full-width row.
        recyclerView.setLayoutManager(span
                ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                : new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new AppLayoutMixedContentAdapter(requireActivity(), buildList(), appLayout,
                onItemClickListener, this));
        return recyclerView;
    }

    /**
     * The adapter shows entries in this order. With continue watching and favourites on, span off
     * and categories A and B the list is [null, [A, B], A, B]; with span on, A holding a1 to a3
     * and B no content, it is [null, [A, B], a1, a2, a3].
     */
    private List<Object> buildList() {
        List<Object> list = new ArrayList<>();
        // A null entry stands for the continue watching row
        if (appLayout.getContinueWatching()) {
            list.add(null);
        }
        if (appLayout.getCategories() != null) {
            // The whole category list is added as one entry, shown as the profile categories
            // block; this only happens when the list is not null.
            if (appLayout.getHasFavoritesForProfileScreen()) {
                list.add(appLayout.getCategories());
            }
            for (Category category : appLayout.getCategories()) {
                if (!span) {
                    list.add(category);
                } else if (category.getContent() != null) {
                    list.addAll(category.getContent());
                }
            }
        }
        return list;
    }

    @Override
    public void populateCategory(FeaturedContentDTO categoryContent) {
        // The clicked item's id is used as the category id for the request.
        RetrofitTasks.getVodsInCategory(categoryContent.getId(), new VodInCategoryTask.Listener() {
            @Override
            public void onResponse(List<FeaturedContentDTO> vods) {
                // The new adapter replaces the whole mixed list with the category's items and
                // carries the category's name for their clicks.
                recyclerView.setAdapter(new AppLayoutMixedContentAdapter(requireActivity(), vods, appLayout,
                        categoryContent.getName(), onItemClickListener, AppLayoutMixedContentFragment.this));
            }

            @Override
            public void onError(Throwable throwable) {
                SnackAlerts.show(requireActivity(), getString(R.string.server_error_try_again));
            }

            @Override
            public void onDisposable(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending requests, so a late answer does not reach recyclerView or
        // requireActivity after the fragment is gone.
        mCompositeDisposable.dispose();
    }
}
