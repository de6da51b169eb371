// Stand-in for com.microsoft.windowsazure.notifications.NotificationsHandler (not served by any
// registry): the base class of the app's push message handler.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsHandler {
    public void onReceive(Context context, Bundle bundle) {
    }
}
