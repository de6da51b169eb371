package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

/**
 * One entry of Json/Didyouknowlist.json. date starts "yyyy-MM-dd", text is HTML and id is the
 * topic id the entry links to.
 */
public class DidYouKnow {

    @Expose
    private String date;

    @Expose
    private String text;

    @Expose
    private String title;

    @Expose
    private String id;

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
