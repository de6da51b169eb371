// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (no served firebase-iid release
// has it): the service whose onTokenRefresh the app overrides. No token service runs here, so it
// is never called.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
