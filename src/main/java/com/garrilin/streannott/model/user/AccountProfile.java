/*
 * Holds only a profile id, read back from stored JSON by SharedPreferencesHelper.
 */
package com.garrilin.streannott.model.user;

public class AccountProfile {

    private String id;

    public String getId() {
        return id;
    }
}
