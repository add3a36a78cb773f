/*
 * Shows an AppLayout as a vertical RecyclerView of category rows handled by
 * AppLayoutWrapperAdapter. newInstance stores the layout in the arguments and onCreate reads it
 * back. onCreateView builds the list of rows: an optional null entry first, then the categories
 * that have content. onAttach applies the stored language and takes the host as the click listener
 * that the adapter receives; onDetach clears it.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.adapter.AppLayoutWrapperAdapter;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;

public class AppLayoutContentFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the layout and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    private OnItemClickListener onItemClickListener;

    private AppLayout appLayout;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Created per instance and disposed in onDestroy.
     */
    public AppLayoutContentFragment() {
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The layout goes into the arguments as a Serializable, so a fragment the system recreates can
     * read it again in onCreate.
     */
    public static AppLayoutContentFragment newInstance(AppLayout applicationLayout) {
        AppLayoutContentFragment fragment = new AppLayoutContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, applicationLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appLayout = (AppLayout) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_application_layout_content, container, false);

        init(rootView);

        return rootView;
    }


    /**
     * If the layout or its category list is null, no adapter is set and the list stays empty.
     */
    private void init(View root) {
        RecyclerView wrapperRecyclerView = root.findViewById(R.id.app_layout_wrapper_rv);
        wrapperRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if(appLayout != null && appLayout.getCategories() != null){
            // A missing or unparseable background colour is caught and printed, leaving the
            // RecyclerView's own background.
            try{
                wrapperRecyclerView.setBackgroundColor(Color.parseColor(appLayout.getMainBackgroundColor()));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Example: with continue watching on and categories A, B and C, where only B has null
            // content, the list is [null, A, C] in that order.
            List<Category> list = new LinkedList<>();
            // A null entry stands for the continue watching row
            if (appLayout != null && appLayout.getContinueWatching()) {
                list.add(null);
            }
            if (appLayout.getCategories() != null) {
                for (int i = 0; i < appLayout.getCategories().size(); i++) {
                    if(appLayout.getCategories().get(i).getContent() != null){
                        list.add(appLayout.getCategories().get(i));
                    }
                }
            }
            AppLayoutWrapperAdapter wrapperAdapter = new AppLayoutWrapperAdapter(getContext(), list, appLayout, onItemClickListener);
            // RecyclerView.Adapter throws IllegalStateException if stable ids are changed after
            // observers are registered, so this comes before setAdapter.
            wrapperAdapter.setHasStableIds(true);
            wrapperRecyclerView.setAdapter(wrapperAdapter);
        }

    }

    /**
     * Builds a category named from R.string.subscribed that holds the given content, with empty
     * ids and image, order 0 and type "category". Its language codes are taken from the first
     * category, so the layout needs at least one category, and getString needs the fragment to be
     * attached.
     */
    private Category createSubscribedCategory(List<FeaturedContentDTO> featuredContentDTO) {
        Category category = new Category();
        category.setActive(true);
        category.setContent(featuredContentDTO);
        category.setId("");
        category.setDefaultLanguageCode(appLayout.getCategories().get(0).getDefaultLanguageCode());
        category.setImage("");
        category.setOrder(0);
        category.setType("category");
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setId("");
        categoryInfo.setLanguageCode(appLayout.getCategories().get(0).getDefaultLanguageCode());
        categoryInfo.setName(getString(R.string.subscribed));
        List<CategoryInfo> categoryInfoList = new LinkedList<>();
        categoryInfoList.add(categoryInfo);
        category.setCategoryInfos(categoryInfoList);

        return category;
    }

    @Override
    public void onAttach(Context context) {
        // The context wrapped with the stored language is what super.onAttach receives.
        Context newContext = Helper.changeLocale(context, SharedPreferencesHelper.getSelectedLanguage(context));
        super.onAttach(newContext);
        // The fragment's context must implement OnItemClickListener or this cast throws
        // ClassCastException. Since onAttach runs before onCreateView, the listener is set by the
        // time init passes it to the adapter.
        onItemClickListener = (OnItemClickListener) getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any subscriptions added to the container during the fragment's life.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to its host after it is detached.
        onItemClickListener = null;
    }

}
