// Stand-in for com.google.firebase.iid.FirebaseInstanceId (its token needs Google's servers). The
// token of this install is made once (a random id) and kept in the preferences file
// "com.google.firebase.iid" of the application Firebase runs in. deleteInstanceId drops it; as
// Firebase does, the app's FirebaseInstanceIdService is then told (INSTANCE_ID_EVENT) and the next
// getToken makes a new one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        SharedPreferences prefs = application().getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("token", null);
    }

    public void deleteInstanceId() {
        Context app = application();
        app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().remove("token").apply();
        app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
    }

    // Firebase keeps the application it was started in; here that is the process's application.
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
