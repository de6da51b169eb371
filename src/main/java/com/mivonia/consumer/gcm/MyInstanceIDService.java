package com.mivonia.consumer.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase calls this when the instance token changes. Re-registration with the hub runs in
 * RegistrationIntentService on its worker thread.
 */
public class MyInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDService";

    @Override
    public void onTokenRefresh() {

        Log.d(TAG, "Refreshing GCM Registration Token");

        // Start IntentService to register the new token with the notification hub.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
