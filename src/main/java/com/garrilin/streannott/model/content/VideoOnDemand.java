package com.garrilin.streannott.model.content;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

/**
 * A video on demand made from a featured item, with the values its analytics events carry. A
 * plain item belongs to no series or season.
 */
public class VideoOnDemand {

    private final AnalyticsX analyticsX;

    public VideoOnDemand(FeaturedContentDTO dto) {
        // Only the asset id is filled. Series and season fields stay null, as for a plain item.
        analyticsX = new AnalyticsX(dto.getId());
    }

    public AnalyticsX getAnalyticsX() {
        return analyticsX;
    }

    public static class AnalyticsX {

        private final String contentAssetId;
        private String seriesName;
        private String seriesId;
        private String seasonName;
        private String seasonId;

        /**
         * Package-private, so code outside this package gets one only through VideoOnDemand.
         */
        AnalyticsX(String contentAssetId) {
            this.contentAssetId = contentAssetId;
        }

        public String getContentAssetId() {
            return contentAssetId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getSeasonName() {
            return seasonName;
        }

        public String getSeasonId() {
            return seasonId;
        }
    }
}
