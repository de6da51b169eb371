/*
 * One search hit from JSON. It names where a keyword match sits across the section, chapter, topic
 * and sub topic levels, with optional figure, related-topic, content-type and sort fields. Every
 * value is kept as a string, including IntKeywordMatch and SortIndex, so any counting or ordering
 * needs parsing by the caller. Only SectionId and TopicId have setters.
 */
package com.mivonia.consumer.ui.model;

import com.google.gson.annotations.Expose;

/**
 * This class Contains keyword response data
 */


public class SearchContentResponse {

        @Expose
        private String IntKeywordMatch;

        @Expose
        private String SectionId;

        @Expose
        private String SectionTitle;

        @Expose
        private String ChapterId;

        @Expose
        private String ChapterTitle;

        @Expose
        private String TopicId;

        @Expose
        private String Keywords;

        @Expose
        private String TopicTitle;

        @Expose
        private String TopicUrl;

        /**
         * With Gson's default naming, this reads the lowercase key "synonyms", while every other
         * key here is capitalized.
         */
        @Expose

        private String synonyms;

        @Expose
        private String SubTopicTitle;

        @Expose
        private String SubTopicAnchor;

        @Expose
        private String FigureDescription;

        @Expose
        private String FigureCopyRight;

        @Expose
        private String RelatedTopicId;

        @Expose
        private String RelatedTopicTitle;

        @Expose
        private String ContentType;

        /**
         * Compared as text, the sort index "10" comes before "9", so convert it to a number before
         * sorting hits.
         */
        @Expose
        private String SortIndex;

        public String getIntKeywordMatch() {
                return IntKeywordMatch;
        }

        public String getSectionId() {
                return SectionId;
        }

        public void setSectionId(String sectionId) {
                SectionId = sectionId;
        }

        public String getSectionTitle() {
                return SectionTitle;
        }

        public String getChapterId() {
                return ChapterId;
        }

        public String getChapterTitle() {
                return ChapterTitle;
        }

        public String getTopicId() {
                return TopicId;
        }

        public void setTopicId(String TopicId) {
                this.TopicId = TopicId;
        }

        public String getTopicTitle() {
                return TopicTitle;
        }

        public String getKeywords() {
                return Keywords;
        }

        public String getTopicUrl() {
                return TopicUrl;
        }

        public String getSynonyms() {
                return synonyms;
        }

        public String getSubTopicTitle() {
                return SubTopicTitle;
        }

        public String getSubTopicAnchor() {
                return SubTopicAnchor;
        }

        public String getFigureDescription() {
                return FigureDescription;
        }

        public String getFigureCopyRight() {
                return FigureCopyRight;
        }

        public String getRelatedTopicId() {
                return RelatedTopicId;
        }

        public String getRelatedTopicTitle() {
                return RelatedTopicTitle;
        }

        public String getContentType() {
                return ContentType;
        }

        public String getSortIndex() {
                return SortIndex;
        }

}
