// Stand-in for com.microsoft.windowsazure.notifications.NotificationsManager (not served by any
// registry). It records the handler class; this build has no push service, so no message is ever
// delivered to it.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {
    private static Class<? extends NotificationsHandler> handlerClass;

    public static void handleNotifications(Context context, String senderId,
                                           Class<? extends NotificationsHandler> notificationsHandlerClass) {
        handlerClass = notificationsHandlerClass;
    }
}
