/*
 * Holds one pinned favorite as four plain string fields with matching getters and setters. No
 * field is checked or given a default, so each stays null until its setter runs, and the class has
 * no behaviour beyond storing and returning these values.
 */
package com.mivonia.consumer.ui.model;

/**
 * The favorite pinned to a Home slot ("Favorite1", "Favorite2"), stored as JSON.
 */
public class Favorite1Items {

    private String name;
    private String url;
    private String type;
    private String sectionName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
