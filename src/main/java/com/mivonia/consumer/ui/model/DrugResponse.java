/*
 * Carries one drug entry from JSON: an id, a title and three text parts (header, body and footer).
 * Body and Footer have no setters, so they are filled only by deserialization, while the other
 * fields can also be set in code.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * This contains drug information
 */

public class DrugResponse implements Serializable {

    @Expose
    private String Id;

    @Expose
    private String Title;

    @Expose
    private String Header;

    @Expose
    private String Body;

    @Expose
    private String Footer;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHeader() {
        return Header;
    }

    public void setHeader(String header) {
        Header = header;
    }

    public String getBody() {
        return Body;
    }

    public String getFooter() {
        return Footer;
    }

}
