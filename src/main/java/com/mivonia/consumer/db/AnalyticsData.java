/*
 * Carries four String values for one analytics event: its name plus title, type and id parameters.
 * Each is read and written through plain accessors with no checks, so a value stays null until its
 * setter runs and any string, empty included, is kept exactly as given.
 */
package com.mivonia.consumer.db;

public class AnalyticsData {
    private String eventName;
    private String eventParamTitle;
    private String eventParamType;
    private String eventParamId;

    public String getEventName() {
        return eventName;
    }
    public void  setEventName(String eventName){this.eventName = eventName;}

    public String getEventParamTitle() {
        return eventParamTitle;
    }
    public void setEventParamTitle(String eventParamTitle) {
        this.eventParamTitle = eventParamTitle;
    }
    public String getEventParamType() {
        return eventParamType;
    }
    public void setEventParamType(String eventParamType) {
        this.eventParamType = eventParamType;
    }
    public String getEventParamId() {
        return eventParamId;
    }
    public void setEventParamId(String eventParamId) {
        this.eventParamId = eventParamId;
    }
}
