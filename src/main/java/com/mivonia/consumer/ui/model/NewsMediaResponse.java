/*
 * One news item from JSON: id, type, image URL, title and source. ItemId and ImageUrl have no
 * setters, so only parsing fills them. NewsResponse carries a list of these.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * NewsMediaResponse
 */

public class NewsMediaResponse implements Serializable {
    @Expose
    private String ItemId;

    @Expose
    private String Type;

    @Expose
    private String ImageUrl;

    @Expose
    private String Title;

    @Expose
    private String Source;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
