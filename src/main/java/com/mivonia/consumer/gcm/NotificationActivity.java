package com.mivonia.consumer.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.utils.StorageUtil;

/**
 * The partial content update. Sync Now's Proceed opens it (extras FromSyncNow and
 * isMissingTopicAvailable, and TopicSyncDate when the server has changed content that needs no
 * full download) when content changed or local topic pages are missing.
 * <p>
 * It stores the server's topic sync date as LastUpdatedDate, as Sync Now does before a full
 * update, and hands on to DownloadActivity with unzipcompleted false: DownloadActivity then
 * downloads the zip of the stored ImageDefault from the server, unzips it over the content folder
 * and, with Nofeatureguide set, goes Home.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageUtil notificationStore = StorageUtil.getInstance(getApplicationContext());
        String serverDate = getIntent().getStringExtra("TopicSyncDate");
        if (serverDate != null) {
            notificationStore.setString("LastUpdatedDate", serverDate);
        }
        notificationStore.setBoolean("unzipcompleted", false);
        notificationStore.setBoolean("Nofeatureguide", true);
        startActivity(new Intent(this, DownloadActivity.class));
        finish();
    }
}
