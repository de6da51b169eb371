/*
 * Top-level JSON wrapper for the list of symptom groups. It has no setters, so Gson fills it.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SymptomsResponse {

    @Expose
    private List<SymptomsGroup> SymptomsGroup;

    public List<com.mivonia.consumer.ui.model.SymptomsGroup> getSymptomsGroup() {
        return SymptomsGroup;
    }

}
