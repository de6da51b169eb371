/*
 * Describes a lab test from JSON by name, file name and section name, plus a list of
 * TopicLocations entries. Every field has a getter and a setter, so an instance can also be filled
 * in code.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * This class contains labtestmodel details
 */

public class LabtestModel implements Serializable {

    @Expose
    private String Name;

    @Expose
    private List<TopicLocations> TopicLocations;

    @Expose
    private String FileName;

    @Expose
    private String SectionName;

    public List<TopicLocations> getTopicLocations() {
        return TopicLocations;
    }

    public void setTopicLocations(List<TopicLocations> topicLocations) {
        TopicLocations = topicLocations;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

}
