package com.mivonia.consumer.analytics;

import android.content.Context;
import android.util.Log;

import com.mivonia.consumer.db.AnalyticsData;

/**
 * Records app events. There is no analytics service in this app, so each event is written to the
 * log.
 */
public class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";

    private static AnalyticsUtils instance;

    public static synchronized AnalyticsUtils getInstance() {
        if (instance == null) {
            instance = new AnalyticsUtils();
        }
        return instance;
    }

    public void postEvents(Context context, String eventName, String title, String type, String id) {
        AnalyticsData data = new AnalyticsData();
        data.setEventName(eventName);
        data.setEventParamTitle(title);
        data.setEventParamType(type);
        data.setEventParamId(id);
        Log.i(TAG, data.getEventName() + " title=" + data.getEventParamTitle()
                + " type=" + data.getEventParamType() + " id=" + data.getEventParamId());
    }

    /** The title as an event parameter: "" for null. */
    public String getTitle(String title) {
        return title == null ? "" : title;
    }
}
