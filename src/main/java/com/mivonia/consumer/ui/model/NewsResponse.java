/*
 * A page of news items plus TotalCount. TotalCount comes straight from the JSON and is not
 * computed from the size of the list.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * NewsResponse
 */

public class NewsResponse implements Serializable {

    @Expose
    private List<NewsMediaResponse> News;

    @Expose
    private int TotalCount;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<NewsMediaResponse> getNews() {
        return News;
    }

    public void setNews(List<NewsMediaResponse> news) {
        News = news;
    }
}
