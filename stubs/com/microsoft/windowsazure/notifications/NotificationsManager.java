// Stand-in for com.microsoft.windowsazure.notifications.NotificationsManager (not served by any
// registry). It keeps the handler class in the application's preferences, as the library does;
// an incoming push is handed to getHandler(context).onReceive(context, extras). No push service
// runs here, so only a caller (a test) delivers one.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {

    public static void handleNotifications(Context context, String senderId,
                                           Class<? extends NotificationsHandler> notificationsHandlerClass) {
        context.getSharedPreferences("com.microsoft.windowsazure.notifications", Context.MODE_PRIVATE).edit()
                .putString("handlerClass", notificationsHandlerClass.getName()).apply();
    }

    public static NotificationsHandler getHandler(Context context) throws ReflectiveOperationException {
        String name = context.getSharedPreferences("com.microsoft.windowsazure.notifications", Context.MODE_PRIVATE)
                .getString("handlerClass", null);
        return (NotificationsHandler) Class.forName(name).newInstance();
    }
}
