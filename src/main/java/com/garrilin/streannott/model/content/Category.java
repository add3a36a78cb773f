/*
 * One category of a layout: its id, type, images, order, flags, names per language and its items.
 * CategoryUtil picks the display name from categoryInfos by the selected language, then by
 * defaultLanguageCode, then the first entry. Each field is Serializable so the category can travel
 * inside an AppLayout.
 */
package com.garrilin.streannott.model.content;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    private String id;
    private String type;
    private String image;
    private String detailScreenImage;
    /**
     * Primitive, so a missing value reads as 0.
     */
    private int order;
    private boolean active;
    /**
     * Has no setter; it is set only through deserialization.
     */
    private boolean favorite;
    /**
     * Used as the second choice in CategoryUtil.getTitle and compared ignoring case; null matches
     * no entry.
     */
    private String defaultLanguageCode;
    /**
     * Null or empty makes CategoryUtil.getTitle return null.
     */
    private List<CategoryInfo> categoryInfos;
    /**
     * The category's items; SearchCategoriesFragment asks for them separately by id.
     */
    private List<FeaturedContentDTO> content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetailScreenImage() {
        return detailScreenImage;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public void setDefaultLanguageCode(String defaultLanguageCode) {
        this.defaultLanguageCode = defaultLanguageCode;
    }

    public List<CategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(List<CategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }

    public List<FeaturedContentDTO> getContent() {
        return content;
    }

    public void setContent(List<FeaturedContentDTO> content) {
        this.content = content;
    }
}
