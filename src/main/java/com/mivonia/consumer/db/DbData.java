/*
 * Holds one record of seventeen String fields covering a topic and its section, chapter, related
 * topic, subtopic, figures, search terms and sort position. Instances start empty and are filled
 * field by field through setters; nothing is computed, copied or validated, so each getter returns
 * exactly what was last set, or null if nothing was.
 */
package com.mivonia.consumer.db;

public class DbData {

    /**
     * Ids and sortIndex are held as Strings, so "10" and "010" count as different values and any
     * ordering done on them is by characters, where "10" sorts before "9".
     */
    private String topicId;
    private String topicName;
    private String sectionName;
    private String chapterName;
    private String chapterId;
    private String sectionId;
    private String relatedTopicId;
    private String relatedTopicName;
    private String type;
    private String topicUrl;
    private String keywords;
    private String subtopicName;
    private String subtopicAnchor;
    private String synonyms;
    private String figuresCopyright;
    private String figuresDescription;
    private String sortIndex;

    /**
     * The no-argument constructor leaves every field null; a record is only useful after the
     * relevant setters have been called.
     */
    public DbData() {
    }

    public String getRelatedTopicId() {
        return relatedTopicId;
    }

    /**
     * Several setters, this one included, are package-private. Only code in com.mivonia.consumer.db
     * can fill those fields, while their getters stay public.
     */
    void setRelatedTopicId(String relatedTopicId) {
        this.relatedTopicId = relatedTopicId;
    }

    public String getRelatedTopicName() {
        return relatedTopicName;
    }

    void setRelatedTopicName(String relatedTopicName) {
        this.relatedTopicName = relatedTopicName;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * topicName, topicId, type, sectionName and sectionId have public setters, so code in any
     * package can fill them, unlike the package-private setters around them.
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getChapterName() {
        return chapterName;
    }

    void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSubtopicName() {
        return subtopicName;
    }

    void setSubtopicName(String subtopicName) {
        this.subtopicName = subtopicName;
    }

    public String getSubtopicAnchor() {
        return subtopicAnchor;
    }

    void setSubtopicAnchor(String subtopicAnchor) {
        this.subtopicAnchor = subtopicAnchor;
    }
    public String getFiguresCopyright() {
        return figuresCopyright;
    }

    void setFiguresCopyright(String figuresCopyright) {
        this.figuresCopyright = figuresCopyright;
    }

    public String getFiguresDescription() {
        return figuresDescription;
    }

    void setFiguresDescription(String figuresDescription){
        this.figuresDescription = figuresDescription;
    }

    void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

}
