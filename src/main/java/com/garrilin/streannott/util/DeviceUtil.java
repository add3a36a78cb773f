/*
 * Classifies the device as "tablet" when its smallest width is at least 600 dp, otherwise
 * "mobile"; e.g. 411 dp gives "mobile".
 */
package com.garrilin.streannott.util;

import com.garrilin.streannott.application.AppController;

public class DeviceUtil {

    public static String getDeviceType() {
        return AppController.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "mobile";
    }
}
