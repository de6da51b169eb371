/*
 * Names one place where a topic appears, by topic id, section name, topic name and title, as read
 * from JSON. VideoResponse keeps a list of these for each video.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicLocations implements Serializable {
    @Expose
    private String TopicId;
    @Expose
    private String SectionName;
    @Expose
    private String TopicName;
    @Expose
    private String Title;

    public String getTitle() {
        return Title;
    }

    /**
     * The setter assigns without "this." because its parameter is lower-case and does not shadow
     * the field.
     */
    public void setTitle(String title) {
        Title = title;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String SectionName) {
        this.SectionName = SectionName;
    }
}
