/*
 * Describes one video read from JSON: its id, name, description, tags, citation and related topic,
 * plus the topic locations it appears in. TopicLocations and isOnline carry no @Expose, so a Gson
 * built to exclude unannotated fields skips them and leaves them to their setters.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VideoResponse implements Serializable {
    @Expose
    private String RelatedTopicId;
    @Expose
    private String RelatedTopicName;
    @Expose
    private String Citation;
    @Expose
    private String Tags;
    @Expose
    private String Name;
    @Expose
    private String VasontDescription;
    @Expose
    private String VideoId;
    /**
     * Null until setTopicLocations runs or Gson fills it. The getter returns the stored list
     * itself, so changes made through it affect this object.
     */
    private List<TopicLocations> TopicLocations;

    /**
     * Defaults to true for every new instance, including ones Gson builds through the implicit
     * no-argument constructor, because field initializers run then.
     */
    private boolean isOnline = true;

    public String getRelatedTopicId() {
        return RelatedTopicId;
    }

    public void setRelatedTopicId(String relatedTopicId) {
        RelatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicName() {
        return RelatedTopicName;
    }

    public void setRelatedTopicName(String relatedTopicName) {
        RelatedTopicName = relatedTopicName;
    }

    public String getCitation() {
        return Citation;
    }

    public void setCitation(String citation) {
        Citation = citation;
    }

    /**
     * Tags has a getter but no setter, so only deserialization fills it.
     */
    public String getTags() {
        return Tags;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getVasontDescription() {
        return VasontDescription;
    }

    public void setVasontDescription(String VasontDescription) {
        this.VasontDescription = VasontDescription;
    }

    public String getVideoId() {
        return VideoId;
    }

    public List<com.mivonia.consumer.ui.model.TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<com.mivonia.consumer.ui.model.TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }


    public void setVideoId(String VideoId) {
        this.VideoId = VideoId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
