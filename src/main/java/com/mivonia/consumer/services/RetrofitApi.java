/*
 * Declares the GET endpoints that Retrofit turns into HTTP calls for news, drugs, quizzes,
 * sections, chapters, symptoms, emergencies, share URLs, user operations, media resources, topic
 * assets, video keys and version checks. Every method uses the same "/{path}" template with an
 * encoded path, so the caller supplies the whole endpoint path and the query parameters follow in
 * declaration order. Each method returns a Call that sends nothing until execute() or enqueue() is
 * invoked, and a Call runs only once, so clone() is needed to repeat it. Bodies such as Boolean or
 * List results are parsed by whatever converter the Retrofit instance was built with.
 */
package com.mivonia.consumer.services;

import com.mivonia.consumer.ui.model.Assets;
import com.mivonia.consumer.ui.model.ChapterResponse;
import com.mivonia.consumer.ui.model.ContentVersionModel;
import com.mivonia.consumer.ui.model.DrugResponse;
import com.mivonia.consumer.ui.model.EmergencyResponse;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.NewsResponse;
import com.mivonia.consumer.ui.model.QuizResponse;
import com.mivonia.consumer.ui.model.SectionResponse;
import com.mivonia.consumer.ui.model.ShareUrlResponse;
import com.mivonia.consumer.ui.model.SymptomsResponse;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.ui.model.VersionNumResponse;
import com.mivonia.consumer.ui.model.VideokeyResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitApi {

    //DRUG SEARCH
    @GET("/{path}")
    Call<DrugResponse> getDrugDetails(@Path(value = "path", encoded = true) String path,
                                            @Query("version") String version,
                                            @Query("language") String language,
                                            @Query("country") String country,
                                            @Query("name") String name);

    //NEWSFEED
    @GET("/{path}")
    Call<NewsResponse> getNewsResponse(@Path(value = "path", encoded = true) String path,
                                      @Query("version") String version,
                                      @Query("language") String language,
                                      @Query("country") String country,
                                       @Query("lastupdateddate") String lastupdateddate,
                                       @Query("pageno") String pageno,
                                       @Query("type") String type,
                                       @Query("filterby") String filterby);

    //Topic Sync
    @GET("/{path}")
    Call<TopicSync> getTopicSyncResponse(@Path(value = "path",encoded = true) String path,
                             @Query("version") String version,
                             @Query("language") String language);

    //QUIZ
    @GET("/{path}")
    Call<QuizResponse> getQuizResponse(@Path(value = "path",encoded = true) String path,
                             @Query("version") String version,
                             @Query("language") String language,
                             @Query("topicname") String topicname,
                             @Query("brand") String brand);

    //TOPIC_NEW
    @GET("/{path}")
    Call<SectionResponse> getSectionResponse(@Path(value = "path",encoded = true) String path,
                                           @Query("version") String version,
                                           @Query("language") String language,
                                           @Query("menu") String menu);

    //TOPIC
    @GET("/{path}")
    Call<ChapterResponse> getChapterResponse(@Path(value = "path",encoded = true) String path,
                          @Query("version") String version,
                          @Query("language") String language,
                          @Query("sectionid") String sectionid);

    //SYMPTOMS
    @GET("/{path}")
    Call<SymptomsResponse> getSymptomsResponse(@Path(value = "path",encoded = true) String path,
                          @Query("version") String version,
                          @Query("language") String language,
                          @Query("menu") String menu);
    //EMERGENCIES
    @GET("/{path}")
    Call<EmergencyResponse> getEmergenciesResponse(@Path(value = "path",encoded = true) String path,
                             @Query("version") String version,
                             @Query("language") String language,
                             @Query("menu") String menu);

    //URL
    @GET("/{path}")
    Call<ShareUrlResponse> getURLResponse(@Path(value = "path", encoded = true) String path,
                                             @Query("version") String version,
                                             @Query("language") String language,
                                             @Query("country") String country,
                                             @Query("itemid") String itemId);


    //USER OPERATIONS
    @GET("/{path}")
    Call<Boolean> getUserOperationResponse(@Path(value = "path", encoded = true) String path,
                      @Query("version") String version,
                      @Query("language") String language,
                      @Query("brand") String brand,
                      @Query("id") String id,
                      @Query("content") String content,
                      @Query("platform") String platform);

    //RESOURCE
    @GET("/{path}")
    Call<List<MediaResponse>> getResourceResponse(@Path(value = "path", encoded = true) String path,
                    @Query("version") String version,
                    @Query("language") String language,
                    @Query("country") String country,
                    @Query("mediatype") String mediatype,
                    @Query("lastupdateddate") String lastupdateddate);

    //TOPIC ASSET
    @GET("/{path}")
    Call<List<Assets>> getTopicAssertResponse(@Path(value = "path", encoded = true) String path,
                                       @Query("version") String version,
                                       @Query("language") String language,
                                       @Query("itemid") String itemid,
                                       @Query("itemtype") String itemtype);

    //VIDEO KEY
    @GET("/{path}")
    Call<VideokeyResponse> getvideoKeyResponse(@Path(value = "path", encoded = true) String path);

    /**
     * getContentVersionResponse and getVersionNumResponse send the same three query parameters,
     * version, language and brand, and differ only in the response type parsed, so the caller's
     * path is what tells the two requests apart.
     */
    @GET("/{path}")
    Call<ContentVersionModel> getContentVersionResponse(@Path(value = "path", encoded = true) String path,
                                                      @Query("version") String version,
                                                      @Query("language") String language,
                                                        @Query("brand") String brand);

        /**
         * Example: path "content/version" with version "3", language "en" and brand null gives GET
         * /content/version?version=3&language=en, since the null brand is omitted.
         */
        @GET("/{path}")
    Call<VersionNumResponse> getVersionNumResponse(@Path(value = "path", encoded = true) String path,
                                     @Query("version") String version,
                                     @Query("language") String language,
                                     @Query("brand") String brand);

}
