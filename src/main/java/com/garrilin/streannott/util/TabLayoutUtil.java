/*
 * Prunes every app layout in place to its active categories, sorted by ascending order, and
 * returns the same object it was given.
 */
package com.garrilin.streannott.util;

import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.TabLayoutContent;

import java.util.Comparator;
import java.util.stream.Collectors;

public class TabLayoutUtil {

    /**
     * Keeps, in each app layout, the active categories, ordered by their order.
     */
    public static TabLayoutContent filter(TabLayoutContent content) {
        // Null layout or category lists are left as they are, not replaced by empty lists.
        if (content.getAppLayouts() != null) {
            for (AppLayout appLayout : content.getAppLayouts()) {
                if (appLayout.getCategories() != null) {
                    // The sort is stable, so equal orders keep their incoming order; orders 2, 1,
                    // 2 become 1, 2, 2.
                    appLayout.setCategories(appLayout.getCategories().stream()
                            .filter(Category::isActive)
                            .sorted(Comparator.comparingInt(Category::getOrder))
                            .collect(Collectors.toList()));
                }
            }
        }
        return content;
    }
}
