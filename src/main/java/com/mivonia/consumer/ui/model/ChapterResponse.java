package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Chapters of one section, read from Json/<SectionId>.json.
 */
public class ChapterResponse implements Serializable {

    public List<Chapters> getChapters() {
        return chapters;
    }

    /**
     * Lower-case key, as in SectionResponse.
     */
    @Expose
    private List<Chapters> chapters;

}
