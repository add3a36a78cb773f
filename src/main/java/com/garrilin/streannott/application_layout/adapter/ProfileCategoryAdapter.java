/*
 * Shows each Category of a list as a tile, with the title from CategoryUtil and the image loaded
 * by Picasso. A click passes the Category, its position, the whole list and the AppLayout to the
 * OnItemClickListener, with a null category name and isForyou false. The class is package-private,
 * so only code in this package can create it.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.util.CategoryUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One tile per profile category, with its image and title.
 */
class ProfileCategoryAdapter extends RecyclerView.Adapter<ProfileCategoryAdapter.ViewHolder> {

    private final Context context;
    private final List<Category> data;
    private final OnItemClickListener onItemClickListener;
    private final AppLayout appLayout;

    ProfileCategoryAdapter(Context context, List<Category> data, OnItemClickListener onItemClickListener, AppLayout appLayout) {
        this.context = context;
        // The list is kept by reference and getItemCount reads its size each time, so a later
        // change only shows once the adapter is notified.
        this.data = data;
        this.onItemClickListener = onItemClickListener;
        this.appLayout = appLayout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own Context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_profile_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = data.get(position);
        holder.title.setText(CategoryUtil.getTitle(context, category));
        // An empty or null image URL skips loading.
        if (!android.text.TextUtils.isEmpty(category.getImage())) {
            Picasso.get().load(category.getImage()).into(holder.image);
        }
        // getAdapterPosition is read at click time, so it reflects moves since binding; it is
        // NO_POSITION (-1) if the item has since been removed.
        holder.itemView.setOnClickListener(v ->
                onItemClickListener.onItemClick(category, holder.getAdapterPosition(), data, appLayout, null, false));
    }

    @Override
    public int getItemCount() {
        // data must not be null.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.profile_category_image);
            title = itemView.findViewById(R.id.profile_category_name);
        }
    }
}
