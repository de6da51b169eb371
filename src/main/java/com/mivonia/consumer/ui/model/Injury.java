/*
 * One injury entry from JSON with a section id, text, a URI and a topic id. It has the same four
 * fields as EmergencyList but does not implement Serializable.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

/**
 * Injury properties
 */

public class Injury {

    @Expose
    private String SectionId;

    @Expose
    private String Text;

    @Expose
    private String Uri;

    @Expose
    private String TopicId;

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }
}
