/*
 * Looks up a category's English info through CategoryUtil and returns its name, or null when there
 * is none.
 */
package com.garrilin.streannott.util;

import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;

public class VodUitls {

    public static String findCategoryNameEnglish(Category category) {
        CategoryInfo info = CategoryUtil.findInfo(category, "en");
        return info != null ? info.getName() : null;
    }
}
