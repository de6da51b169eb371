/*
 * Describes one 3D model item read from JSON: its title, tags, thumbnail and page URL, plus the
 * topic and section it belongs to. Every field is a plain string with a getter and a setter.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ThreeDModel implements Serializable {
    @Expose
    private String Tags;
    @Expose
    private String TopicId;
    @Expose
    private String Title;
    @Expose
    private String TopicTitle;
    @Expose
    private String SectionId;
    /**
     * Kept as the raw string from JSON, and nothing here checks that it is a valid URL.
     */
    @Expose
    private String PageUrl;
    @Expose
    private String Thumbnail;

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String TopicTitle) {
        this.TopicTitle = TopicTitle;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String SectionId) {
        this.SectionId = SectionId;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    public void setPageUrl(String PageUrl) {
        this.PageUrl = PageUrl;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }
}
