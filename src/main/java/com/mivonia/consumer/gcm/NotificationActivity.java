package com.mivonia.consumer.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.utils.StorageUtil;

/**
 * The partial content update. Sync Now opens it (extra FromSyncNow) when the server has changed
 * content or local topic pages are missing; DownloadActivity opens it while
 * NotificationDownloadCompleted is false.
 * <p>
 * The content is fetched by DownloadActivity's own flow: with unzipcompleted false it downloads
 * the zip of the stored ImageDefault and unzips it over the content folder, then clears
 * UnzipUpdatedContent and goes Home. Until then NotificationDownloadCompleted stays false, so the
 * next start comes back here, finds UnzipUpdatedContent cleared and records the update as done.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageUtil notificationStore = StorageUtil.getInstance(getApplicationContext());
        if (getIntent().getBooleanExtra("FromSyncNow", false) || notificationStore.getBoolean("UnzipUpdatedContent")) {
            notificationStore.setBoolean("NotificationDownloadCompleted", false);
            notificationStore.setBoolean("UnzipUpdatedContent", true);
            notificationStore.setBoolean("unzipcompleted", false);
            // An update goes Home afterwards, not through the feature guide.
            notificationStore.setBoolean("Nofeatureguide", true);
            startActivity(new Intent(this, DownloadActivity.class));
        } else {
            notificationStore.setBoolean("NotificationDownloadCompleted", true);
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
