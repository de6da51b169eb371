// Stand-in for the notification hub client com.microsoft.windowsazure.messaging.NotificationHub
// (not served by any registry). There is no hub service here: each register call is a new
// registration of the given push handle and gets a new registration id.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.UUID;

public class NotificationHub {

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
    }

    public Registration register(String pnsHandle) throws Exception {
        return new Registration(UUID.randomUUID().toString());
    }
}
