/*
 * Builds and fills the view holders for category rows. inflateViewHolder creates the holder;
 * populateViewHolder sets the title and its colour and hands the category's items to showItems.
 * showItems puts an AppLayoutMixedContentAdapter into the row's horizontal RecyclerView. When that
 * adapter reports a category-type item, its items are fetched and showItems runs again on the same
 * RecyclerView, replacing the adapter, so a row can drill down more than once.
 */
package com.garrilin.streannott.application_layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.adapter.AppLayoutMixedContentAdapter;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.background.retrofit.tasks.VodInCategoryTask;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.SnackAlerts;
import com.garrilin.streannott.util.TextUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * A category row: its title above its items in a horizontal list.
 */
public class HorizontalCategoryItemView {

    /**
     * Holds the row's title and its inner horizontal list, each looked up once by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.horizontal_category_title);
            recyclerView = itemView.findViewById(R.id.horizontal_category_rv);
        }
    }

    public static ViewHolder inflateViewHolder(ViewGroup parent) {
        // Passing false lets the RecyclerView attach the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontal_category, parent, false));
    }

    public static void populateViewHolder(Context context, AppLayout appLayout, OnItemClickListener onItemClickListener,
                                          ViewHolder holder, Category category) {
        // The same title is passed on below as the category name that the row's item clicks
        // report.
        String title = CategoryUtil.getTitle(context, category);
        holder.title.setText(title);
        // A missing or malformed colour makes parseColor throw; the exception is caught and the
        // title keeps its previous colour.
        try {
            holder.title.setTextColor(TextUtils.getContrastColor(Color.parseColor(appLayout.getMainBackgroundColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each bind sets a new horizontal layout manager on the row's list.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        showItems(context, appLayout, onItemClickListener, holder.recyclerView, category.getContent(), title);
    }

    /**
     * A category-type item opens its items in the same row.
     */
    private static void showItems(Context context, AppLayout appLayout, OnItemClickListener onItemClickListener,
                                  RecyclerView recyclerView, List<?> items, String categoryName) {
        // The first call names the items after the row's title; each drill-down names them after
        // the opened category.
        recyclerView.setAdapter(new AppLayoutMixedContentAdapter(context, items, appLayout, categoryName, onItemClickListener,
                categoryContent -> RetrofitTasks.getVodsInCategory(categoryContent.getId(), new VodInCategoryTask.Listener() {
                    @Override
                    public void onResponse(List<FeaturedContentDTO> vods) {
                        showItems(context, appLayout, onItemClickListener, recyclerView, vods, categoryContent.getName());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The cast needs the Context to be an Activity.
                        SnackAlerts.show((Activity) context, context.getString(R.string.server_error_try_again));
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {
                    }
                })));
    }
}
