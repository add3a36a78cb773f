package com.garrilin.streannott.model.content;

import java.util.List;

/**
 * The main screen's content as the server sends it: the top bar colour and the app layouts.
 */
public class TabLayoutContent {

    private String topBarColor;
    /**
     * SharedPreferencesHelper stores this class as JSON and reads it back.
     */
    private List<AppLayout> appLayouts;

    public String getTopBarColor() {
        return topBarColor;
    }

    public List<AppLayout> getAppLayouts() {
        return appLayouts;
    }
}
