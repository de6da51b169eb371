package com.mivonia.consumer.ui.model;

/**
 * A topic listed in the chapter files whose html page is missing.
 */
public class MissingTopics {

    private String title;
    private String topicId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
