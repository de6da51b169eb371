/*
 * Wraps a single topic id, marked for Gson so it can be written into or read from a JSON body.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

/**
 * To send quiz responses
 */

public class QuizResponse {

        @Expose
        private String TopicId;

        public String getTopicId() {
                return TopicId;
        }

        public void setTopicId(String topicId) {
                TopicId = topicId;
        }

}
