/*
 * Holds one symptom entry read from JSON by Gson: its display text, a URI, and the section and
 * topic identifiers it points to. The capitalised field names match same-named JSON keys under
 * Gson's default naming. Serializable lets instances be written with Java serialization.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Symptoms implements Serializable {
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

    public void setSectionId(String SectionId) {
        this.SectionId = SectionId;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String Uri) {
        this.Uri = Uri;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }
}
