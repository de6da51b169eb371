/*
 * A section's title and id from JSON. SectionsAdapter shows the title as one row per section.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * This class presents section details
 */

public class Sections implements Serializable {

    @Expose
    private String Title;

    @Expose
    private String SectionId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

}
