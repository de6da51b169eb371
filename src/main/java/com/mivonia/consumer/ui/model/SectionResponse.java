/*
 * Wraps the list of Sections from JSON under the lowercase key "sections". The getter returns null
 * if that key is absent.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Sections response
 */

public class SectionResponse implements Serializable {

    public List<Sections> getSections() {
        return sections;
    }

    @Expose
    private List<Sections> sections;

}
