/*
 * Keeps process-wide state that onCreate fills in: the application context and the internal files
 * folder. Static helpers read these so they need no Context of their own. Because both are set
 * only in onCreate, the static methods depend on the Application having been created, which
 * Android does before any activity starts. The class also offers a network check through
 * ConnectionDetector and a copy of the database file to external storage.
 */
package com.mivonia.consumer;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Application class: keeps the app files folder and an application context for the static
 * helpers.
 */
public class ConsumerApplication extends Application {

    private static final String TAG = "ConsumerApplication";

    public static File filesDirectory;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context rather than an activity, so this static field can outlive any
        // screen.
        appContext = getApplicationContext();
        filesDirectory = getFilesDir();
    }

    public static File getFilesDirectory() {
        return filesDirectory;
    }

    public boolean isNetworkAvailable() {
        return new ConnectionDetector(this).isConnectingToInternet();
    }

    public static void openWifiSettings() {
        FileUtils.openWifiSettings(appContext);
    }

    public static void hideInputWindow(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Copies the app database into the app's external files folder, where it can be pulled for
     * inspection.
     */
    public void dbtosdcard() {
        File db = getDatabasePath(DbHelper.DATABASE_NAME);
        File outDir = getExternalFilesDir(null);
        // If the database file does not exist yet or there is no external files folder, there is
        // nothing to copy, so the method returns quietly.
        if (!db.exists() || outDir == null) {
            return;
        }
        try {
            org.apache.commons.io.FileUtils.copyFile(db, new File(outDir, DbHelper.DATABASE_NAME));
        } catch (IOException e) {
            Log.e(TAG, "Database copy failed", e);
        }
    }
}
