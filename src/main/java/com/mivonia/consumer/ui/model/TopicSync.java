/*
 * Read-only result of a topic sync. It holds the UpdateFull and TopicSyncDate values as raw JSON
 * strings and has no setters.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

public class TopicSync {
    @Expose
    private String UpdateFull;
    @Expose
    private String TopicSyncDate;

    public String getUpdateFull() {
        return UpdateFull;
    }

    public String getTopicSyncDate() {
        return TopicSyncDate;
    }
}
