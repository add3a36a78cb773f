/*
 * Feeds a vertical RecyclerView of category rows: an optional continue-watching row at position 0,
 * then one horizontal strip per Category, filled by HorizontalCategoryItemView. Position 0 is
 * typed as continue watching from the layout setting alone. The stored last played channel is
 * checked only when the holder is created, and an empty plain View fills the row when none is
 * stored. Null or empty categories are collapsed to zero size and restored the next time the
 * holder is bound. getItemId derives each row's id from its category id.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.ContinueWatchingThumbviewSingleton;
import com.garrilin.streannott.application_layout.HorizontalCategoryItemView;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class AppLayoutWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Entry 0 may be null when continue watching is enabled; all other entries are categories. The
     * list must not be null, because getItemCount reads its size directly.
     */
    private final List<Category> data;
    private final AppLayout appLayout;
    private final OnItemClickListener onItemClickListener;

    public AppLayoutWrapperAdapter(Context context, List<Category> data, AppLayout appLayout, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.appLayout = appLayout;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no stored last played channel, a plain empty View fills the row, so the position
        // still has a holder.
        if (viewType == TYPE_CONTINUE_WATCHING) {
            if(SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType()) == null) {
                return new HorizontalCategoryItemView.ViewHolder(new View(context));
            } else {
                View cwView = ContinueWatchingThumbviewSingleton.getInstance().getView(context);
                return new HorizontalCategoryItemView.ViewHolder(cwView);
            }
        } else if (viewType == TYPE_PROFILE_CATEGORIES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_layout_profile_category_content, parent, false);
            return new ProfileCategoryViewHolder(view);
        } else {
            // All other types, including TYPE_FEATURED_CONTENT, get a horizontal category strip
            // holder.
            return HorizontalCategoryItemView.inflateViewHolder(parent);
        }
    }

    /**
     * Stable ids come from category id hashes. The null continue-watching entry has an id of its
     * own, outside the range of any hash.
     */
    @Override
    public long getItemId(int position) {
        return data.get(position) != null ?
                data.get(position).getId().hashCode() :
                Long.MAX_VALUE;
    }

    /**
     * There is no separate category type: category strips use 3.
     */
    private static final int TYPE_CONTINUE_WATCHING = 0;
    private static final int TYPE_PROFILE_CATEGORIES = 1;
    private static final int TYPE_FEATURED_CONTENT = 3;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is continue watching whenever the layout enables it, whatever entry 0 holds,
        // so that entry is never read as a category.
        if(appLayout != null &&
                appLayout.getContinueWatching() &&
                position == 0) {
            return TYPE_CONTINUE_WATCHING;
        }

        if (data.get(position) instanceof List) {
            return TYPE_PROFILE_CATEGORIES;
        } else {
            return TYPE_FEATURED_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A holder hidden for an empty category gets back its own layout params and visibility.
        if (viewHolder.itemView.getTag() instanceof ViewGroup.LayoutParams) {
            viewHolder.itemView.setLayoutParams((ViewGroup.LayoutParams) viewHolder.itemView.getTag());
            viewHolder.itemView.setTag(null);
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
        switch (getItemViewType(position)) {
            case TYPE_CONTINUE_WATCHING:
                return;
            // Profile rows are created but not filled by this adapter.
            case TYPE_PROFILE_CATEGORIES:
                break;
            case TYPE_FEATURED_CONTENT:
                Category category = data.get(position);
                // Null and empty categories collapse to zero size instead of showing an empty strip.
                if (category != null && !category.getContent().isEmpty()) {
                    HorizontalCategoryItemView.populateViewHolder(
                            context,
                            appLayout,
                            onItemClickListener,
                            (HorizontalCategoryItemView.ViewHolder) viewHolder,
                            category);
                } else {
                    hideView(viewHolder);
                }
                break;
        }
    }

    /**
     * Keeps the current params in the tag so the next bind can restore them, then collapses the
     * row to 0x0 and GONE so it takes no room.
     */
    private void hideView(@NonNull RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setTag(viewHolder.itemView.getLayoutParams());
        viewHolder.itemView.setVisibility(View.GONE);
        viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
