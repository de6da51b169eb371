/*
 * Checks the server asynchronously for newer content and for the current store app version, and
 * records the results in StorageUtil rather than returning them. checkUpdateStatus first fires the
 * version request through getVersionNum and then a topic sync request; the two callbacks run
 * independently, so which finishes first is not fixed. The sync callback compares the server's
 * sync day with the stored "LastUpdatedDate" and stores "contentUpdateStr" from the update-full
 * flag only when the server's day is later. Version is a separate comparable type for dotted
 * numeric version strings.
 */
package com.mivonia.consumer.utils;

import android.content.Context;
import android.util.Log;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.ui.model.VersionNumResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckForUpdates {

    private String contentUpdateStr = "false";
    private String playStoreAppVersion;
    private ConsumerApplication application;
    private StorageUtil mStore;
    private Context context;
    private String LastUpdatedDate;

    public CheckForUpdates(ConsumerApplication consumerApplication) {
        application = consumerApplication;
        mStore = StorageUtil.getInstance(consumerApplication.getApplicationContext());
    }

    /**
     * Does nothing when no network is reported; otherwise both requests are enqueued and this
     * method returns before either reply arrives.
     */
    public void checkUpdateStatus() {
        if (application.isNetworkAvailable()) {
            getVersionNum();
            RetrofitRestClient client = new RetrofitRestClient();
            Call<TopicSync> call = client.urlInfoRetrofit(Configuration.BASE_URL)
                    .getTopicSyncResponse("merck-manuals/v1/" + "topicsyncdate", Configuration.VERSION, Configuration.LOCALE);
            call.enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {

                    // Any exception here, such as a missing body or a date without a "T", is
                    // caught below and only logged, leaving the stored flag unchanged.
                    TopicSync result = response.body();
                    try {
                        String date = result.getTopicSyncDate();
                        // Keeps the part before the "T" of the timestamp, then reformats
                        // yyyy-MM-dd to yyyyMMdd so the day can be compared as a plain integer in
                        // which a later day gives a larger number.
                        String TopicSyncDate = date.substring(0, date.indexOf("T"));

                        SimpleDateFormat strToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date finalDate = strToDate.parse(TopicSyncDate);
                        SimpleDateFormat output = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String strTopicSyncDate = output.format(finalDate);
                        String updatefull = result.getUpdateFull();
                        LastUpdatedDate = mStore.getString("LastUpdatedDate");
                        // The stored value must also be yyyyMMdd digits for this numeric
                        // comparison; a sync day equal to or older than the stored one leaves
                        // "contentUpdateStr" untouched.
                        if (Integer.valueOf(strTopicSyncDate) > Integer.valueOf(LastUpdatedDate)) {
                            if ("true".equalsIgnoreCase(updatefull)) {
                                contentUpdateStr = "true";
                            } else {
                                contentUpdateStr = "false";
                            }
                            StorageUtil storageUtil = StorageUtil.getInstance(application);
                            storageUtil.setString("contentUpdateStr", contentUpdateStr);
                        }

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);

                    }
                }

                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Can also be called on its own; it stores the server's app version under
     * "playStoreAppVersion" when a body arrives, and an empty body or a failure leaves the stored
     * value as it was.
     */
    public void getVersionNum() {
        if (application.isNetworkAvailable()) {
            RetrofitRestClient client = new RetrofitRestClient();
            Call<VersionNumResponse> call = client.urlInfoRetrofit(Configuration.BASE_URL)
                    .getVersionNumResponse("merck-manuals/v1/appversion", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND);
            call.enqueue(new Callback<VersionNumResponse>() {
                @Override
                public void onResponse(Call<VersionNumResponse> call, Response<VersionNumResponse> response) {
                    VersionNumResponse versionNumResponsresult = response.body();
                    if (versionNumResponsresult != null) {
                        String version = versionNumResponsresult.getAppversion();
                        Log.e("AppVERSION-->>", String.valueOf(version));
                        StorageUtil.getInstance(application).setString("playStoreAppVersion", version);
                    }
                }

                @Override
                public void onFailure(Call<VersionNumResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Holds a version string of digit groups separated by dots, validated in the constructor so
     * that compareTo can parse every part as an int.
     */
    public static class Version implements Comparable<Version> {

        private String version;

        public final String get() {
            return this.version;
        }

        public Version(String version) {
            if (version == null)
                throw new IllegalArgumentException("Version can not be null");
            if (!version.matches("[0-9]+(\\.[0-9]+)*"))
                throw new IllegalArgumentException("Invalid version format");
            this.version = version;
        }

        @Override
        public int compareTo(Version that) {
            if (that == null)
                return 1;
            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");
            // Missing trailing parts count as zero, so "1.2" equals "1.2.0"; parts compare as
            // numbers, so "1.10" is greater than "1.9" because 10 > 9 on the second pass.
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart)
                    return -1;
                if (thisPart > thatPart)
                    return 1;
            }
            return 0;
        }

        @Override
        public boolean equals(Object that) {
            if (this == that)
                return true;
            if (that == null)
                return false;
            if (this.getClass() != that.getClass())
                return false;
            // Equality follows the comparison, so objects holding "2" and "2.0" are equal even
            // though their strings differ.
            return this.compareTo((Version) that) == 0;
        }

    }
}
