/*
 * Holds three integer sizes for a topic's content: image, minimal and full, as read from JSON. A
 * key missing from the JSON leaves its size at 0, because Gson skips absent keys and an int field
 * defaults to 0.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * This class contains content version of particular topic content
 */

public class ContentVersionModel implements Serializable {
    @Expose
    private int ImageContentSize;

    @Expose
    private int MinContentSize;

    @Expose
    private int FullContentSize;


    public int getFullContentSize() {
        return FullContentSize;
    }

    public void setFullContentSize(int fullContentSize) {
        FullContentSize = fullContentSize;
    }

    public int getImageContentSize() {
        return ImageContentSize;
    }

    public void setImageContentSize(int imageContentSize) {
        ImageContentSize = imageContentSize;
    }

    public int getMinContentSize() {
        return MinContentSize;
    }

    public void setMinContentSize(int minContentSize) {
        MinContentSize = minContentSize;
    }
}
