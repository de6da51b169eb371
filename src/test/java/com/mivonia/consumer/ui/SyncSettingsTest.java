/*
 * Robolectric tests for Sync Now, the content settings and the dialogs HomeActivity shows at
 * start: the sync reminder, Did You Know and rate the app. Each test sets up the server and
 * content through TestSupport, seeds StorageUtil values, builds HomeActivity and opens drawer
 * pages by calling its navigation listener. A download starts DownloadActivity through a recorded
 * Intent that the test builds itself, then waits until it finishes and starts HomeActivity again.
 * StorageUtil values and files under the content directory are the shared state checked between
 * steps; dialogs are found by the text they show.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.setting.SettingFragment;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final StorageUtil store = StorageUtil.getInstance(app);
    /**
     * The content directory under the app's files directory, named by Configuration.VERSION2.
     */
    private final File root = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
    /**
     * File does not expand "~", so this is a directory literally named "~" inside the content
     * directory.
     */
    private final File images = new File(root, "~/media/manual/professional/images");
    /**
     * The network seen on the first network() call, kept so network(true) can put it back.
     */
    private NetworkInfo online;

    @Test
    public void syncNowDownloadsNewerContentAndReturnsHome() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.freeSpace();
        TestSupport.installContent();
        new DbHelper(app).insertSearchContent(Collections.emptyList());
        // Asthma's page is removed and the search content set empty, so the checks after the
        // download look at what the download brought back.
        assertTrue(new File(root, "asthma.html").delete());
        server.setTopicSync("2024-05-01", true);

        HomeActivity home = home();
        SyncNowFragment sync = openFromDrawer(home, R.id.nav_sync);
        TextView proceed = sync.getView().findViewById(R.id.txtProceed);
        TestSupport.waitFor(() -> proceed.getVisibility() == View.VISIBLE);
        // The shipped LastUpdatedDate is stored as yyyyMMdd and shown here month first.
        assertEquals(home.getString(R.string.last_updated_on) + " 11/02/2023", text(sync.getView(), R.id.txtLastUpdatedOn));
        assertEquals(home.getString(R.string.content_updated_sync_now), text(sync.getView(), R.id.txtTitle));
        proceed.performClick();
        // Proceed stores the server's date without its dashes before the download has even
        // started.
        assertEquals("20240501", store.getString("LastUpdatedDate"));

        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View chooser = download.findViewById(R.id.linear_content_option);
        TestSupport.waitFor(() -> chooser.getVisibility() == View.VISIBLE);
        assertTrue(store.getInt("imageonlineContentSize") > 0);   // the sizes come from contentsize
        assertEquals(download.getString(R.string.image_online_txt) + " " + store.getInt("imageonlineContentSize") + " mb",
                text(download.getWindow().getDecorView(), R.id.btn_image_online));

        // Without a network the download cannot run: Try Again is offered and works once back online.
        network(false);
        download.findViewById(R.id.btn_image_online).performClick();
        View tryAgain = download.findViewById(R.id.btnSsTryAgain);
        // Offline, the download is not run; the Try Again button is offered instead.
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        network(true);
        tryAgain.performClick();
        finish(download);
        assertEquals(HomeActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(root, "asthma.html").isFile());
        assertTrue(new DbHelper(app).getTopicNames().contains("Asthma"));
        assertEquals("20240501", store.getString("LastUpdatedDate"));
        // The full-update flag is cleared once the download and re-index finish.
        assertFalse(store.getBoolean("syncfullupdate"));
        // Images stayed online, so the option last sent to the server is "Min" content.
        assertEquals("Min", server.getLastUserOption().get("content"));
    }

    @Test
    public void syncNowComparesDatesAsYyyyMmDdAndShowsUpToDateOrErrorPage() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.installContent();
        store.setString("LastUpdatedDate", "20231231");
        HomeActivity home = home();

        server.setTopicSync("2023-12-31", true);
        SyncNowFragment sync = openFromDrawer(home, R.id.nav_sync);
        // Also waits for the AsyncTask pool to have no running task, so this check's work cannot
        // spill into the next opened page.
        TestSupport.waitFor(() -> sync.getView().findViewById(R.id.txtBack).getVisibility() == View.VISIBLE
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // A server date equal to the stored one counts as up to date, so Proceed stays hidden.
        assertEquals(home.getString(R.string.your_contents_are_up_to_date), text(sync.getView(), R.id.txtTitle));
        assertEquals(View.GONE, sync.getView().findViewById(R.id.txtProceed).getVisibility());

        // One day after the stored date counts as newer, so Proceed appears.
        server.setTopicSync("2024-01-01", true);
        SyncNowFragment newer = openFromDrawer(home, R.id.nav_sync);
        TestSupport.waitFor(() -> newer.getView().findViewById(R.id.txtProceed).getVisibility() == View.VISIBLE);

        // A date the app cannot read ends the check too, without the loading bar.
        server.setTopicSync("soon", true);
        SyncNowFragment unreadable = openFromDrawer(home, R.id.nav_sync);
        TestSupport.waitFor(() -> unreadable.getView().findViewById(R.id.txtBack).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unreadable.getView().findViewById(R.id.pBarLayout).getVisibility());

        network(false);
        SyncNowFragment offline = openFromDrawer(home, R.id.nav_sync);
        // No wait is needed here: with no network the error page is already shown once the drawer
        // page opens.
        assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(home.getString(R.string.not_connected), text(offline.getView(), R.id.errtextview2));
    }

    @Test
    public void imagesOnDeviceAreDownloadedAndRemovedAgain() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.freeSpace();
        TestSupport.installContent();
        HomeActivity home = home();
        SettingFragment settings = openFromDrawer(home, R.id.nav_contentSettings);
        settings.getView().findViewById(R.id.setting_image_download).performClick();
        press(home.getString(R.string.image_on_device_info_txt), AlertDialog.BUTTON_POSITIVE);
        // Accepting the image download finishes HomeActivity and starts DownloadActivity.
        assertTrue(home.isFinishing());

        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        finish(download);
        assertEquals(HomeActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(images, "bp-cuff.png").isFile());
        assertEquals("ImagesFigureOnly", store.getString("ImageDefault"));
        assertTrue(FileUtils.readFileToString(new File(root, "customscript/Appdetail.js"), StandardCharsets.UTF_8).contains("\"Full\""));
        // The content option reaches the server on its own thread, so the test waits for it rather
        // than asserting at once.
        TestSupport.waitFor(() -> server.getLastUserOption() != null && "Full".equals(server.getLastUserOption().get("content")));

        HomeActivity again = home();
        SettingFragment settings2 = openFromDrawer(again, R.id.nav_contentSettings);
        settings2.getView().findViewById(R.id.setting_image_download).performClick();
        press(again.getString(R.string.image_online_Info_txt), AlertDialog.BUTTON_POSITIVE);
        // Choosing images online removes the downloaded images directory, reports "Min" content
        // and resets the stored image flags.
        TestSupport.waitFor(() -> !images.exists());
        assertEquals("Min", server.getLastUserOption().get("content"));
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertFalse(store.getBoolean("images_downloaded"));
    }

    /** The images-online answer that comes after Settings closed: a failure changes nothing, a success is still stored. */
    @Test
    public void imagesOnlineAnswerAfterSettingsClosed() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.installContent();
        store.setString("ImageDefault", "ImagesFigureOnly");
        // Set so the test can see it cleared when the later answer is handled.
        store.setBoolean("ContentSettings", true);
        server.stop();
        // The system property named after the server class is removed along with stopping the
        // server.
        System.getProperties().remove(StandInServer.class.getName());
        HomeActivity home = home();
        imagesOnlineThenClose(home);
        // A failure leaves nothing to observe, so the test lets two seconds of wall time pass
        // before checking nothing changed.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("ImagesFigureOnly", store.getString("ImageDefault"));

        TestSupport.server();
        imagesOnlineThenClose(home);
        // Once a server is running again, the answer arriving after Settings closed still clears
        // ContentSettings and stores ImagesOnline.
        TestSupport.waitFor(() -> !store.getBoolean("ContentSettings"));
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
    }

    /** Proceeds in Settings' images-online dialog, then closes Settings before the server answers. */
    private static void imagesOnlineThenClose(HomeActivity home) {
        SettingFragment settings = openFromDrawer(home, R.id.nav_contentSettings);
        settings.getView().findViewById(R.id.setting_image_download).performClick();
        // The idle shows the images-online dialog so it can be found by its text.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(home.getString(R.string.image_online_Info_txt)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs only the next main-thread task, so Settings is closed before the server's answer is
        // handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        home.getFragmentManager().popBackStackImmediate();
    }

    @Test
    public void darkModeAndDidYouKnowSwitchesAreKept() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        HomeActivity home = home();
        SettingFragment settings = openFromDrawer(home, R.id.nav_contentSettings);
        settings.getView().findViewById(R.id.switch_diduknow_setting).performClick();
        press(home.getString(R.string.did_you_know_settings), AlertDialog.BUTTON_POSITIVE);
        assertFalse(store.getBoolean("did_you_know_enable"));

        // night mode recreates every AppCompat activity still alive, video screens of earlier tests too
        TestSupport.mediaPlayer();
        try {
            settings.getView().findViewById(R.id.switch_darkmode_setting).performClick();
            assertTrue(store.getBoolean("dark_mode_enabled"));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

            // A new HomeActivity and Settings page read both switches back from StorageUtil.
            SettingFragment reopened = openFromDrawer(home(), R.id.nav_contentSettings);
            assertTrue(((android.widget.Checkable) reopened.getView().findViewById(R.id.switch_darkmode_setting)).isChecked());
            assertFalse(((android.widget.Checkable) reopened.getView().findViewById(R.id.switch_diduknow_setting)).isChecked());
        } finally {
            // The default night mode is static and outlives the test, so it is reset even when an
            // assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void didYouKnowShowsTodaysEntryOnceAndLearnMoreOpensItsTopic() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        writeTodaysDidYouKnow();
        // Makes the offline-images dialog show first; Did You Know appears only after it is
        // answered.
        store.setBoolean("store_images_offline_diloag", true);
        HomeActivity home = home();
        press(home.getString(R.string.dialog_image_offline), AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> dialog("Asthma today") != null);
        // The negative button opens the entry's topic, taken from the "id" in the JSON entry.
        press("Asthma today", AlertDialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = home.getFragmentManager().findFragmentById(R.id.container_fragment);
        assertTrue(top instanceof TopicsFragment);
        assertEquals("asthma", top.getArguments().getString("topicId"));

        home();   // once a day
        shadowOf(Looper.getMainLooper()).idle();
        // A second HomeActivity on the same day shows no Did You Know again.
        assertNull(dialog("Asthma today"));

        // Choosing it from the drawer shows today's entry again regardless.
        home.onNavigationItemSelected(menuItem(home, R.id.nav_didyouknow));
        TestSupport.waitFor(() -> dialog("Asthma today") != null);
    }

    @Test
    public void rateTheAppAfterDidYouKnowAndSyncReminderFollowTheirConditions() throws Exception {
        TestSupport.server();
        TestSupport.installContent();
        writeTodaysDidYouKnow();
        SimpleDateFormat days = new SimpleDateFormat("dd/MM/yyyy");
        store.setInt("app_open_count", 11);
        // 15 days in milliseconds (86400000 per day) before now, together with 11 opens, sets up
        // the rate-the-app prompt.
        store.setString("app_open_date", days.format(new Date(System.currentTimeMillis() - 15 * 86400000L)));
        HomeActivity home = home();

        // LastUpdatedDate 20231102 is more than 180 days ago: the sync reminder shows; Proceed opens Sync Now.
        press(home.getString(R.string.syncnow_popup_dialog), AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
        // The dialog counter is checked at each stage: after the reminder, after the rate prompt
        // shows and after leaving for the store.
        assertEquals(2, store.getInt("dilog_open_count"));

        TestSupport.waitFor(() -> dialog("Asthma today") != null);
        press("Asthma today", AlertDialog.BUTTON_POSITIVE);
        AlertDialog rate = dialog(home.getString(R.string.msg_rate_the_app));
        assertNotNull(rate);
        assertEquals(3, store.getInt("dilog_open_count"));
        press(home.getString(R.string.msg_rate_the_app), AlertDialog.BUTTON_POSITIVE);
        press(home.getString(R.string.proceed_outside_app), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        assertEquals(7, store.getInt("dilog_open_count"));

        // A first Cancel postpones the reminder by a week.
        store.setString("app_cancel", "");
        HomeActivity next = home();
        press(next.getString(R.string.syncnow_popup_dialog), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("isFirstTime", store.getString("app_cancel"));
        assertEquals(days.format(new Date()), store.getString("app_cancel_date"));
        home();
        // After that Cancel, a further HomeActivity on the same day shows no reminder.
        assertNull(dialog(next.getString(R.string.syncnow_popup_dialog)));
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the start-up work HomeActivity posts, so its dialogs are showing when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T openFromDrawer(HomeActivity home, int item) {
        home.onNavigationItemSelected(menuItem(home, item));
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked: the caller's declared type picks T, and a different page throws
        // at the caller's assignment.
        return (T) home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static android.view.MenuItem menuItem(HomeActivity home, int item) {
        return ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view3)).getMenu().findItem(item);
    }

    /** Waits through DownloadActivity's download, its 15 s of unzip progress steps and the re-index. */
    private static void finish(DownloadActivity download) {
        ProgressBar progress = download.findViewById(R.id.progressBar1);
        // Waits first for half the progress bar or an early finish, then for the activity to
        // finish.
        TestSupport.waitFor(() -> download.isFinishing() || progress.getProgress() >= 50);
        TestSupport.waitFor(download::isFinishing);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call captures the network; later calls swap between it and no network.
        if (online == null) online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    private void writeTodaysDidYouKnow() throws Exception {
        // Overwrites the list with one entry dated today at midnight, so it is today's entry; its
        // id points Learn more at asthma.
        FileUtils.write(new File(root, "Json/Didyouknowlist.json"), "[{\"date\":\"" + LocalDate.now()
                + "T00:00:00\",\"title\":\"Asthma today\",\"id\":\"asthma\",\"text\":\"Cold air can <b>trigger</b> asthma.\"}]",
                StandardCharsets.UTF_8);
    }

    private static void press(String dialogText, int button) {
        dialog(dialogText).getButton(button).performClick();
        // Idling runs what the button click posts, such as the page or dialog it opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The showing alert dialog that shows the given text, or null. */
    private static AlertDialog dialog(String text) {
        // Only dialogs still showing count, and the first shown one whose texts contain the given
        // text is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && texts(d.getWindow().getDecorView()).contains(text)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String texts(View v) {
        // Collects every TextView's text depth-first, each followed by a newline, so a dialog's
        // message and buttons are all searched.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
