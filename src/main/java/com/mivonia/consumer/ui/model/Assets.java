/*
 * Holds an asset's URL and type as read from JSON by Gson. Url has no setter, so it is filled only
 * by deserialization.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

/**
 * Assets properties
 */

public class Assets {

    @Expose
    private String Url;

    @Expose
    private String Type;

    public String getURL() {
        return Url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
