/*
 * Groups a list of Symptoms under a title and a group identifier, and is one element of
 * SymptomsResponse. Gson fills the fields from same-named JSON keys, and SectionId is itself a
 * list of Symptoms objects, not a string.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SymptomsGroup {

    @Expose
    private List<Symptoms> Symptoms;
    @Expose
    private List<Symptoms> SectionId;
    @Expose
    private String Title;

    /**
     * Has no setter, so it keeps the value deserialization gave it, or null.
     */
    @Expose
    private String SymptomGroupId;

    public List<com.mivonia.consumer.ui.model.Symptoms> getSectionId() {
        return SectionId;
    }

    public void setSectionId(List<com.mivonia.consumer.ui.model.Symptoms> sectionId) {
        SectionId = sectionId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSymptomGroupId() {
        return SymptomGroupId;
    }

    public List<Symptoms> getSymptoms() {
        return Symptoms;
    }

    public void setSymptoms(List<Symptoms> symptoms) {
        Symptoms = symptoms;
    }
}
