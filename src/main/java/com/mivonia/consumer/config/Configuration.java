package com.mivonia.consumer.config;

/**
 * Server addresses, API query values and content names shared by the app.
 */
public class Configuration {

    // Host root of the REST endpoints; every endpoint path is resolved from "/".
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    // Prefix of the content zip downloads (zip file name is appended).
    public static final String DOWNLOAD_URL = "http://127.0.0.1:8089/content/";
    // Host of the news page ("api/content/pagecontent?..." is appended).
    public static final String NEWS_DETAILS = "http://127.0.0.1:8089/";
    public static final String appstoreURL = "https://play.google.com/store/apps/details?id=com.mivonia.consumer";

    // Query values.
    public static final String VERSION = "consumer";
    public static final String LOCALE = "en";
    public static final String COUNTRY = "US";
    public static final String BRAND = "mivonia";

    // Folder under filesDirectory holding the unpacked content.
    public static final String VERSION2 = "consumer_folder";
    // Folder under filesDirectory receiving downloaded zips.
    public static final String zip = "zip";

    // Base names of files in VERSION2/Json.
    public static final String SEARCHCONTENT = "searchcontent";
    public static final String SECTION = "Section";
    public static final String QUICKFACTS = "QuickFacts";
    public static final String EMERGENCIES = "Emergencies";
    public static final String PRONUNCIATIONS = "pronunciations";
    public static final String VIDEOS = "videos";
}
