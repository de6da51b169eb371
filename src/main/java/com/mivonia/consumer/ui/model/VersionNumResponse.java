/*
 * Carries one app version string, and its field has no @Expose, unlike the other model classes
 * here.
 */
package com.mivonia.consumer.ui.model;

public class VersionNumResponse {
    String appversion;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
