/*
 * Callbacks for a tapped item with its position, containing list, layout and category name, plus
 * two no-argument hooks that implementers may leave empty.
 */
package com.garrilin.streannott.listener;

import com.garrilin.streannott.model.content.AppLayout;

import java.util.List;

public interface OnItemClickListener {

    void onItemClick(Object item, int position, List<?> parentData, AppLayout appLayout, String currentCategoryName, Boolean isForyou);

    void refresh();

    void profileChangedReloadContent();
}
