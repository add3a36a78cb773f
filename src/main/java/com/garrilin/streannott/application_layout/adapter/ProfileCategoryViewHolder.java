/*
 * Holds a profile-category row's title and its inner RecyclerView, looking both up once by id when
 * the holder is created.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;

class ProfileCategoryViewHolder extends RecyclerView.ViewHolder {

    final TextView profileCategoryTitle;
    final RecyclerView recyclerView;

    ProfileCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        profileCategoryTitle = itemView.findViewById(R.id.profile_category_title);
        recyclerView = itemView.findViewById(R.id.profile_category_rv);
    }
}
