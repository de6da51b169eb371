/*
 * Holds a base site URL and a page URL from JSON. Neither has a setter, so both are filled only by
 * parsing.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * ShareUrlResponse properties
 */

public class ShareUrlResponse implements Serializable {

    @Expose
    private String BasesiteUrl;

    @Expose
    private String PageUrl;

    public String getBasesiteUrl() {
        return BasesiteUrl;
    }

    public String getPageUrl() {
        return PageUrl;
    }

}
