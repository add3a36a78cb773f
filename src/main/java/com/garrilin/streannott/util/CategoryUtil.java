/*
 * Picks a category's display name from its per-language entries, with two fallbacks before the
 * first entry.
 */
package com.garrilin.streannott.util;

import android.content.Context;

import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;

public class CategoryUtil {

    /**
     * The category's name in the selected language, else in its default language, else the first.
     */
    public static String getTitle(Context context, Category category) {
        // No names at all gives null rather than an exception.
        if (category.getCategoryInfos() == null || category.getCategoryInfos().isEmpty()) {
            return null;
        }
        CategoryInfo info = findInfo(category, SharedPreferencesHelper.getSelectedLanguage(context));
        if (info == null) {
            info = findInfo(category, category.getDefaultLanguageCode());
        }
        // With names en "News" and de "Nachrichten", selected "fr" and default "DE", the result is
        // "Nachrichten"; if the default is null too, the result is "News".
        return info != null ? info.getName() : category.getCategoryInfos().get(0).getName();
    }

    /**
     * Returns the first case-insensitive match; entries with a null code are skipped, and a null
     * languageCode matches nothing.
     */
    static CategoryInfo findInfo(Category category, String languageCode) {
        if (category.getCategoryInfos() != null) {
            for (CategoryInfo info : category.getCategoryInfos()) {
                if (info.getLanguageCode() != null && info.getLanguageCode().equalsIgnoreCase(languageCode)) {
                    return info;
                }
            }
        }
        return null;
    }
}
