/*
 * Serializable pair of a language code and a name, with an id; CategoryUtil matches languageCode
 * ignoring case and skips entries whose code is null.
 */
package com.garrilin.streannott.model.content;

import java.io.Serializable;

/**
 * A category's name in one language.
 */
public class CategoryInfo implements Serializable {

    private String id;
    private String languageCode;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
