/*
 * Holds a policy key and an account id read from JSON. They have getters only, so they stay as
 * deserialized.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideokeyResponse implements Serializable {
    @Expose
    private String PolicyKey;
    @Expose
    private String AccountId;

    public String getAccountId() {
        return AccountId;
    }

    public String getPolicyKey() {
        return PolicyKey;
    }
}
