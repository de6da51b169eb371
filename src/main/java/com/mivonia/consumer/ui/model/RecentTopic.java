/*
 * Holds one recently opened topic as four strings with getters and setters. Identity comes from
 * topic id and topic name alone, so any collection that relies on equals or hashCode treats two
 * records as the same topic even when their section or chapter names differ.
 */
package com.mivonia.consumer.ui.model;

import java.util.Objects;

/**
 * One recently opened topic. Two entries are equal when topic id and topic name match.
 */
public class RecentTopic {

    private String topicName;
    private String topicID;
    private String sectionName;
    private String chapterName;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * Section and chapter names play no part in equality. For example, id "T1" named "Asthma"
     * under chapter "Lungs" equals id "T1" named "Asthma" under chapter "Allergy". Objects.equals
     * lets two null ids, or two null names, match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentTopic)) return false;
        RecentTopic that = (RecentTopic) o;
        return Objects.equals(topicID, that.topicID) && Objects.equals(topicName, that.topicName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so records that are equal always
        // produce the same hash.
        return Objects.hash(topicID, topicName);
    }
}
