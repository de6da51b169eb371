/*
 * One topic in a chapter as read from JSON: id, title, URL, a last-update string and a list of
 * nested sub topics. ExpandableChapterListAdapter shows its title as a child row and sets the
 * topic as that row's tag.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Chapter topic fields
 */

public class ChapterTopics implements Serializable {

    @Expose
    private String TopicId;

    @Expose
    private String Title;

    @Expose
    private String Url;

    @Expose
    private List<ChapterSubTopics> SubTopics;

    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @Expose
    private String LastUpdatedDate;

    public String getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String chapterId) {
        this.TopicId = chapterId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<ChapterSubTopics> getSubTopics() {
        // Returns null when the JSON had no sub topics for this topic.
        if(SubTopics != null){
            return SubTopics;
        }
        return null;
    }

}
