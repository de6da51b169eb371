package com.mivonia.consumer.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.services.RetrofitRestClient;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.model.TopicSync;
import com.mivonia.consumer.utils.StorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The partial content update. Sync Now's Proceed opens it (extras FromSyncNow and
 * isMissingTopicAvailable) when the server has changed content that needs no full download, or
 * local topic pages are missing.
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
        final StorageUtil notificationStore = StorageUtil.getInstance(getApplicationContext());
        Call<TopicSync> notificationSyncCall = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                .getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE);
        notificationSyncCall.enqueue(new Callback<TopicSync>() {
            @Override
            public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                try {
                    String serverDateAndTime = response.body().getTopicSyncDate();
                    Date serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .parse(serverDateAndTime.substring(0, serverDateAndTime.indexOf("T")));
                    notificationStore.setString("LastUpdatedDate", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(serverDate));
                    notificationStore.setBoolean("unzipcompleted", false);
                    notificationStore.setBoolean("Nofeatureguide", true);
                    startActivity(new Intent(NotificationActivity.this, DownloadActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.weCantProcessRequest, Toast.LENGTH_LONG).show();
                }
                finish();
            }

            @Override
            public void onFailure(Call<TopicSync> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.weCantProcessRequest, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
