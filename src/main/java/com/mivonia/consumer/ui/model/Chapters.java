/*
 * A chapter read from JSON with its id, title and topic list. ExpandableChapterListAdapter shows
 * these as group rows. The topic list can be replaced with setTopics, but the id has no setter.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * This class contains all chapters details
 */

public class Chapters implements Serializable {

    @Expose
    private String ChapterId;

    @Expose
    private List<ChapterTopics> Topics;

    @Expose
    private String Title;

    public String getChapterId() {
        return ChapterId;
    }

    public List<ChapterTopics> getTopics() {
        return Topics;
    }

    public void setTopics(List<ChapterTopics> topics) {
        Topics = topics;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
