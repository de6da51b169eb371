// Stand-in for the notification hub client com.microsoft.windowsazure.messaging.NotificationHub
// (not served by any registry). This build has no hub service to register with, so register
// fails with an exception, which the app catches and logs.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

public class NotificationHub {
    private final String notificationHubPath;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.notificationHubPath = notificationHubPath;
    }

    public Registration register(String pnsHandle) throws Exception {
        throw new Exception("No notification hub service available to register with hub " + notificationHubPath);
    }
}
