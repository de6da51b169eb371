/*
 * One emergency entry from JSON: a section id, a URI, display text and a topic id, each a plain
 * string with a getter and setter. EmergencyResponse holds a list of these next to its injuries.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * EmergencyList properties
 */

public class EmergencyList implements Serializable{

    @Expose
    private String SectionId;

    @Expose
    private String Uri;

    @Expose
    private String Text;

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

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

}
