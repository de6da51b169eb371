/*
 * Describes one media item from JSON: type, topic and section names, file extension, URLs, sizes,
 * title, credit text and a list of TopicLocations. Every field except isOnline carries @Expose.
 * isOnline is set only in code and starts out true. Sizes stay strings as received. Extension,
 * LastUpdatedDate and TableUrl have getters but no setters, so only parsing fills them.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * This class consists of media properties
 */

public class MediaResponse implements Serializable {

    @Expose
    private String Type;

    @Expose
    private String TopicId;

    @Expose
    private String SectionName;

    @Expose
    private String Extension;

    @Expose
    private String Url;

    /**
     * A String here, unlike the Object tag in InfographicsResponse, so a JSON object or array
     * under this key fails to parse.
     */
    @Expose
    private String Tag;

    @Expose
    private String Description;

    @Expose
    private List<TopicLocations> TopicLocations;

    /**
     * With Gson's default naming, this reads the lowercase key "width", unlike the capitalized
     * keys around it.
     */
    @Expose
    private String width;

    @Expose
    private String Height;

    @Expose
    private String Title;

    @Expose
    private String Copyright;

    @Expose
    private String Source;

    @Expose
    private String TopicName;

    @Expose
    private String TableUrl;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @Expose
    private String LastUpdatedDate;

    private boolean isOnline = true;

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        this.TopicId = topicId;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getExtension() {
        return Extension;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String copyright) {
        Copyright = copyright;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        this.isOnline = online;
    }

    public String getTableUrl() {
        return TableUrl;
    }
}
