/*
 * Robolectric tests of push handling. They cover registering the messaging token through
 * RegistrationIntentService and registering again when the token changes. They check the
 * notification MyHandler builds for each push action and the intent a tap on it starts. They also
 * follow Sync Now from the server's answer through NotificationActivity and DownloadActivity to an
 * updated topic page. Started services are not run by Robolectric, so each test takes their
 * intents from the application's queue and runs them itself. Tests that need the server or content
 * call TestSupport.server() and installContent() first.
 */
package com.mivonia.consumer.gcm;

import static com.mivonia.consumer.TestSupport.freeSpace;
import static com.mivonia.consumer.TestSupport.installContent;
import static com.mivonia.consumer.TestSupport.server;
import static com.mivonia.consumer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.SyncNowFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Installs PlayServicesPresent for every test here, so the code paths that require Play services
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PlayServicesPresent.class)
public class PushTest {

    /** A device with Google Play services (Robolectric's has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Replaces the availability check: any context gets SUCCESS.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registration stores "registrationID" and "FCMtoken" here; the tests read both back.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Checks the intent targets RegistrationIntentService, then runs onHandleIntent directly on
     * the test thread after onCreate. The service's work is therefore finished when this returns.
     */
    private void runRegistration(Intent started) {
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void registersTheTokenOnce() {
        runRegistration(new Intent(app, RegistrationIntentService.class));
        String regId = prefs.getString("registrationID", null);
        assertNotNull(regId);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("FCMtoken", null));

        // A second run with an unchanged token must leave the stored registration id as it was.
        runRegistration(new Intent(app, RegistrationIntentService.class));
        assertEquals(regId, prefs.getString("registrationID", null));
    }

    @Test
    public void registersAgainOnANewToken() {
        runRegistration(new Intent(app, RegistrationIntentService.class));
        String regId = prefs.getString("registrationID", null);
        String token = prefs.getString("FCMtoken", null);

        // Deleting the instance id is expected to start the token-refresh service. Its intent is
        // handled by MyInstanceIDService, which in turn queues a new registration run.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Intent tokenEvent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(MyInstanceIDService.class, tokenEvent).create().startCommand(0, 1);
        runRegistration(shadowOf(app).getNextStartedService());

        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("FCMtoken", null));
        // The token and the registration id must both differ from the first run's values.
        assertNotEquals(token, prefs.getString("FCMtoken", null));
        assertNotEquals(regId, prefs.getString("registrationID", null));
    }

    /**
     * Delivers a push bundle to the handler registered with NotificationsManager and reads back
     * the notification posted under id 1. It returns the intent saved in the notification's
     * content PendingIntent, i.e. what a tap would start. Every push is read under id 1; the text
     * check proves the one read is the one just posted.
     */
    private Intent tapOn(String action) throws Exception {
        Bundle push = new Bundle();
        push.putString("message", "Message for " + action);
        push.putString("action", action);
        NotificationsManager.getHandler(app).onReceive(app, push);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Message for " + action, shadowOf(notification).getContentText().toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushActionOpensItsScreen() throws Exception {
        server();
        installContent();
        // Registers MyHandler, so getHandler in tapOn returns it.
        NotificationsManager.handleNotifications(app, "YOUR_SENDER_ID", MyHandler.class);

        Intent store = tapOn("AppUpdate");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Configuration.appstoreURL, store.getDataString());

        // An action outside the update cases opens home with no "From" extra.
        Intent other = tapOn("News");
        assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
        assertNull(other.getStringExtra("From"));

        Intent sync = tapOn("ContentUpdate");
        assertEquals(HomeActivity.class.getName(), sync.getComponent().getClassName());
        // Opening home with the content-update intent must end with SyncNowFragment in the
        // container. waitFor is needed because it appears only after looper and background work.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, sync).setup().get();
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
    }

    /**
     * Selects the drawer's Sync item through the activity's own listener, waits for
     * SyncNowFragment, and returns the view of the fragment then in the container.
     */
    private View openSyncNow(HomeActivity home) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view3)).getMenu().findItem(R.id.nav_sync));
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
        return home.getFragmentManager().findFragmentById(R.id.container_fragment).getView();
    }

    @Test
    public void partialUpdateComesFromTheServerAndItsTopicsOpen() throws Exception {
        // Moves the server's topic sync date past the installed "20231102", so Sync Now offers an
        // update. The date "2024-05-01" is expected back as "20240501" in LastUpdatedDate.
        server().setTopicSync("2024-05-01", false);
        // DownloadActivity checks for free space, which Robolectric otherwise reports as none.
        freeSpace();
        installContent();
        StorageUtil store = StorageUtil.getInstance(app);
        // Overwrites one topic page with known old text. Matching it against src/main/content at
        // the end proves the download replaced it.
        File page = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/high-blood-pressure.html");
        FileUtils.write(page, "<p>old page</p>", StandardCharsets.UTF_8);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View sync = openSyncNow(home);
        // Proceed becomes visible only once the server's answer has arrived.
        waitFor(() -> sync.findViewById(R.id.txtProceed).getVisibility() == View.VISIBLE);
        sync.findViewById(R.id.txtProceed).performClick();
        Intent partial = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), partial.getComponent().getClassName());
        assertTrue(partial.getBooleanExtra("FromSyncNow", false));

        Activity notification = Robolectric.buildActivity(NotificationActivity.class, partial).setup().get();
        // NotificationActivity finishes on its own after its work, and LastUpdatedDate is checked
        // only then.
        waitFor(notification::isFinishing);
        assertEquals("20240501", store.getString("LastUpdatedDate"));
        Intent download = shadowOf(notification).getNextStartedActivity();
        DownloadActivity downloading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        // Waits first for unzipping to start, then for the screen to finish, which follows the
        // unpacking.
        waitFor(() -> store.getBoolean("UnZipstarted"));
        waitFor(downloading::isFinishing);

        assertEquals(FileUtils.readFileToString(new File("src/main/content/high-blood-pressure.html"), StandardCharsets.UTF_8),
                FileUtils.readFileToString(page, StandardCharsets.UTF_8));
        // After the update the push handler is still MyHandler, and registration has been queued
        // again. Running it must store a registration id.
        assertTrue(NotificationsManager.getHandler(app) instanceof MyHandler);
        runRegistration(shadowOf(app).getNextStartedService());
        assertNotNull(prefs.getString("registrationID", null));

        Intent next = shadowOf(downloading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity updated = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Opens the topic directly with the arguments TopicsFragment reads. Its WebView must load
        // the page from the content folder by file URL, not another copy.
        TopicsFragment topic = new TopicsFragment();
        Bundle args = new Bundle();
        args.putString("topicName", "High Blood Pressure");
        args.putString("topicId", "high-blood-pressure");
        topic.setArguments(args);
        updated.getFragmentManager().beginTransaction().replace(R.id.container_fragment, topic).commit();
        waitFor(() -> topic.getView() != null);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(topic.topicWebView).getLastLoadedUrl());
    }

    @Test
    public void missingTopicPagesOfferTheUpdate() throws Exception {
        server();
        installContent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View upToDate = openSyncNow(home);
        // With content matching the server's, Sync Now shows the up-to-date title and hides
        // Proceed.
        waitFor(() -> home.getString(R.string.your_contents_are_up_to_date).equals(((TextView) upToDate.findViewById(R.id.txtTitle)).getText().toString()));
        assertEquals(View.GONE, upToDate.findViewById(R.id.txtProceed).getVisibility());

        // Removing one installed topic page makes the second Sync Now offer Proceed. Its intent to
        // NotificationActivity carries isMissingTopicAvailable.
        assertTrue(new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/asthma.html").delete());
        View missing = openSyncNow(home);
        waitFor(() -> missing.findViewById(R.id.txtProceed).getVisibility() == View.VISIBLE);
        missing.findViewById(R.id.txtProceed).performClick();
        Intent partial = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), partial.getComponent().getClassName());
        assertTrue(partial.getBooleanExtra("isMissingTopicAvailable", false));
    }
}
