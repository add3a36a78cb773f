/*
 * Collects an analytics event's values into one Bundle through chainable append methods, then logs
 * the event name and the bundle through Logger. The bundle lives as long as the builder and
 * nothing clears it. Values from earlier appends or sends therefore show up in any later event
 * sent from the same builder, so each event needs a new builder to carry only its own values.
 */
package com.garrilin.streannott.analytics;

import android.os.Bundle;

import com.garrilin.streannott.util.Logger;

/**
 * Gathers an analytics event's values in a Bundle. No analytics service is part of this project,
 * so sending writes the event and its values to the log.
 */
public class FirebaseAnalyticsBundleBuilder {

    /**
     * Shared by every append and send on this builder.
     */
    private final Bundle bundle = new Bundle();

    /**
     * Each append returns this so calls chain, e.g. new
     * FirebaseAnalyticsBundleBuilder().appendUserId(id).appendCategoryName(name).buildAndSend(event).
     */
    public FirebaseAnalyticsBundleBuilder appendUserId(String userId) {
        bundle.putString("user_id", userId);
        return this;
    }

    public FirebaseAnalyticsBundleBuilder appendCategoryId(String categoryId) {
        bundle.putString("category_id", categoryId);
        return this;
    }

    public FirebaseAnalyticsBundleBuilder appendCategoryName(String categoryName) {
        bundle.putString("category_name", categoryName);
        return this;
    }

    /**
     * Logs the bundle's string form and leaves its contents in place.
     */
    public void buildAndSend(String eventName) {
        Logger.log("Analytics " + eventName + " " + bundle);
    }

    public void sendSegmentScreenVisitedEvent(String screenName) {
        bundle.putString("screen_name", screenName);
        buildAndSend("ScreenVisited");
    }

    /**
     * Bundle accepts null strings, so any text argument may be null and is stored as such.
     */
    public void sendSegmentContentViewed(String contentAssetId, String layoutNameEn, String fromCategory,
                                         String seriesName, String seriesId, String seasonName, String seasonId,
                                         String contentName, String contentType, int position) {
        bundle.putString("content_asset_id", contentAssetId);
        bundle.putString("layout_name", layoutNameEn);
        bundle.putString("from_category", fromCategory);
        bundle.putString("series_name", seriesName);
        bundle.putString("series_id", seriesId);
        bundle.putString("season_name", seasonName);
        bundle.putString("season_id", seasonId);
        bundle.putString("content_name", contentName);
        bundle.putString("content_type", contentType);
        bundle.putInt("position", position);
        buildAndSend("ContentViewed");
    }
}
