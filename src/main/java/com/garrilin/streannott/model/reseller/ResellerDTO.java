package com.garrilin.streannott.model.reseller;

/**
 * The reseller's settings that the EPG reads: its font colours for the running and other programs.
 */
public class ResellerDTO {

    /**
     * Read back from stored JSON by getFullReseller. Either colour may be null.
     */
    private String epgActiveFontColor;
    private String epgInactiveFontColor;

    public String getEpgActiveFontColor() {
        return epgActiveFontColor;
    }

    public String getEpgInactiveFontColor() {
        return epgInactiveFontColor;
    }
}
