/*
 * Describes one infographic from JSON: description, title, URL, width, height and a tag of any
 * type. Width and height stay strings as received, so callers have to parse them if they need
 * numbers.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * This class contains details of inforgraphics
 */

public class InfographicsResponse implements Serializable {

    @Expose
    private String Description;

    @Expose
    private String Title;

    @Expose
    private String Url;

    /**
     * With Gson's default naming, the key matched is exactly the field name, so this reads a
     * lowercase "width" while the other keys start in uppercase.
     */
    @Expose
    private String width;

    @Expose
    private String Height;

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a string,
     * number, map or list.
     */
    @Expose
    private Object Tag;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public Object getTag() {
        return Tag;
    }

    public void setTag(Object tag) {
        Tag = tag;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
