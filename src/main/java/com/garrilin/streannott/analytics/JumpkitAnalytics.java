package com.garrilin.streannott.analytics;

import com.garrilin.streannott.util.Logger;

/**
 * Search analytics. No analytics service is part of this project, so the event goes to the log.
 */
public class JumpkitAnalytics {

    /**
     * The query is logged as given. Nothing is sent anywhere.
     */
    public static void search(String query) {
        Logger.log("Analytics search " + query);
    }
}
