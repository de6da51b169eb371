/*
 * Registers the device's FCM token with an Azure Notification Hub and remembers the outcome in
 * default SharedPreferences under "registrationID" and "FCMtoken". onHandleIntent runs on the
 * IntentService worker thread, so the blocking hub.register call stays off the main thread. It
 * registers when no registration id is stored or when the stored token differs from the current
 * one, and otherwise does nothing.
 */
package com.mivonia.consumer.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private final static String listenConnectionString = "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<LISTEN_ACCESS_KEY>";
    private final static String notificationHubName = "<NOTIFICATION_HUB_NAME>";

    private NotificationHub hub;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String regID = null;

        try {
            String FCM_token = FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "FCM Registration Token received");

            // Example: a stored id with a stored token equal to the current one skips both
            // branches, so no network call is made; a missing "FCMtoken" key reads as "" and
            // forces re-registration.
            regID = sharedPreferences.getString("registrationID", null);
            if(regID == null) {
                hub = new NotificationHub(notificationHubName, listenConnectionString, this);

                Log.d(TAG, "Attempting a new registration with NH using FCM token");
                regID = hub.register(FCM_token).getRegistrationId();

                Log.d(TAG, "New NH Registration Successfully - RegId : " + regID);

                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            }
            else if (!sharedPreferences.getString("FCMtoken", "").equals(FCM_token)){
                hub = new NotificationHub(notificationHubName, listenConnectionString, this);

                Log.d(TAG, "NH Registration refreshing with new token");
                regID = hub.register(FCM_token).getRegistrationId();

                Log.d(TAG, "New NH Registration Successfully - RegId : " + regID);

                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            }

        } catch (Exception e) {
            // Any failure, register included, is only logged; nothing is written, so the next run
            // takes the same branch and retries.
            Log.e(TAG, "Failed to complete registration", e);
        }
    }
}
