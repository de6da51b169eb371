/*
 * Shows a splash layout, resets a stored content-update flag, starts an update check and logs an
 * app-open event. On the first launch only, it writes default preferences. After two seconds it
 * opens DownloadGuideActivity and closes itself. The delayed runnable is kept in a field so that
 * onDestroy can cancel it.
 */
package com.mivonia.consumer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.consumer.utils.CheckForUpdates;
import com.mivonia.consumer.utils.StorageUtil;

public class Splashscreenactivity extends Activity {

    private final Handler mHandler = new Handler();
    private Runnable mNextPageRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        StorageUtil.getInstance(this).setString("contentUpdateStr","false");
        new CheckForUpdates((ConsumerApplication) getApplication()).checkUpdateStatus();
        Splashscreenactivity.this.getSharedPreferences("FirstTime", 0);
        // The default is true, so a store with no entry counts as the first launch.
        boolean isFirstTime= StorageUtil.getInstance(getApplicationContext()).getBoolean("FirstTime", true);
        AnalyticsUtils.getInstance().postEvents(getApplicationContext(),"App_Opened","","","");
        if(isFirstTime){
            StorageUtil.getInstance(getApplicationContext()).setBoolean("dark_mode_enabled", false);
            // Clearing the flag here means the defaults below are written only once.
            StorageUtil.getInstance(getApplicationContext()).setBoolean("FirstTime",false);
            StorageUtil.getInstance(getApplicationContext()).setBoolean("did_you_know_enable", true);
        }

        mNextPageRunnable = new Runnable() {
            public void run() {
               moveNextPage(DownloadGuideActivity.class);
            }
        };
        // The 2000 ms delay is how long the splash stays on screen.
        mHandler.postDelayed(mNextPageRunnable, 2000);

    }

    @Override
    protected void onDestroy() {
        // This stops the runnable from opening the next screen after the splash is gone, for
        // example when the user leaves within the two seconds.
        mHandler.removeCallbacks(mNextPageRunnable);
        super.onDestroy();
    }

    private void moveNextPage(Class<? extends Activity> mNextActivity){
        Intent intent=new Intent(Splashscreenactivity.this, mNextActivity);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
