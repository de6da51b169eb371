/*
 * A node in a title tree below a chapter topic. Each sub topic carries a title, an id and its own
 * child list of the same type, so the nesting can go to any depth.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Chapter sub topics
 */

public class ChapterSubTopics implements Serializable {
    @Expose
    private String Title;

    @Expose
    private List<ChapterSubTopics> Children;

    @Expose
    private String UniqueID;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<ChapterSubTopics> getChildren() {
        // Returns null when the JSON had no children, so code walking the tree has to stop on
        // null.
        if(Children != null){
            return Children;
        }
        return null;
    }

    public String getUniqueID() {
        return UniqueID;
    }
}
