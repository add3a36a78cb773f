/*
 * Value holder for one layout's settings, read through getters; only showTitles and categories can
 * be changed after it is built. The layouts arrive inside TabLayoutContent, which
 * SharedPreferencesHelper stores and reads back as JSON. SearchResultsFragment builds an empty
 * one, turns titles on and hands it to its grid adapter.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;
import java.util.List;

/**
 * One screen layout: its type ("scroll", "span" or another), its colours and flags, and its
 * categories. It travels in fragment arguments, so everything it holds is Serializable.
 */
public class AppLayout implements Serializable {

    /**
     * Gson fills these fields directly when TabLayoutContent is read back from preferences, so
     * renaming a field changes the JSON key it maps to.
     */
    private String type;
    private String nameEn;
    private String mainBackgroundColor;
    private String image;
    private String titleColor;
    private String titleBackgroundColor;
    /**
     * Defaults to false; SearchResultsFragment sets it to true before passing this layout to its
     * adapter.
     */
    private boolean showTitles;
    private boolean showWatermark;
    private boolean showInfoForActiveUsers;
    private boolean showInfoForLikes;
    private boolean continueWatching;
    private boolean hasFavoritesForProfileScreen;
    /**
     * Per-language entries of the same kind that categories use for their names.
     */
    private List<CategoryInfo> profileCategoryTitleText;
    /**
     * May be null when the JSON has no categories; callers that loop over it must check.
     */
    private List<Category> categories;

    public String getType() {
        return type;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public String getImage() {
        return image;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public boolean getShowTitles() {
        return showTitles;
    }

    public void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }

    public boolean getShowInfoForActiveUsers() {
        return showInfoForActiveUsers;
    }

    public boolean getShowInfoForLikes() {
        return showInfoForLikes;
    }

    public boolean getContinueWatching() {
        return continueWatching;
    }

    public boolean getHasFavoritesForProfileScreen() {
        return hasFavoritesForProfileScreen;
    }

    public List<CategoryInfo> getProfileCategoryTitleText() {
        return profileCategoryTitleText;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
