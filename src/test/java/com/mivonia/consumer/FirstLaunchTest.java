/*
 * Robolectric tests of the first-run path: agreeing in DownloadGuideActivity leads
 * DownloadActivity to unpack the bundled content, FeatureGuideActivity's tour follows, and the
 * tour ends on Home. Other tests check the tour's paging by timer and Next, that it pauses in the
 * background, that a failed unpack is not marked complete, and how the update check feeds Home's
 * sync card. Each activity is built on its own from the Intent the previous one started, so the
 * extras carry over. Results are checked through files and the StorageUtil keys the app writes.
 */
package com.mivonia.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.DownloadActivity;
import com.mivonia.consumer.ui.SyncNowFragment;
import com.mivonia.consumer.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.consumer.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.home.HomeFragment;
import com.mivonia.consumer.utils.CheckForUpdates;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * The app's stored settings; the tests read and seed the keys the app uses.
     */
    private final StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void agreeInstallsBundledContentThenTourSkipsToHome() throws Exception {
        TestSupport.server();
        TestSupport.freeSpace();
        DownloadGuideActivity guide = Robolectric.buildActivity(DownloadGuideActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the agreement's positive button posted, so the next activity's Intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        ProgressBar progress = download.findViewById(R.id.progressBar1);
        // Waits first for the unpack to reach half way, then for DownloadActivity to start the
        // next activity.
        TestSupport.waitFor(() -> progress.getProgress() >= 50);
        TestSupport.waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent tour = shadowOf(download).getNextStartedActivity();
        assertEquals(FeatureGuideActivity.class.getName(), tour.getComponent().getClassName());

        // The unpacked content lives under the VERSION2 folder in the files directory.
        File root = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
        assertTrue(new File(root, "asthma.html").isFile());
        assertTrue(new File(root, "Json/Didyouknowlist.json").isFile());
        assertTrue(FileUtils.readFileToString(new File(root, "customscript/Appdetail.js"), StandardCharsets.UTF_8).contains("\"Min\""));
        assertTrue(new DbHelper(download).getTopicNames().contains("Asthma"));
        // These values are written once the unpack completes.
        assertEquals("20231102", store.getString("LastUpdatedDate"));
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertTrue(store.getBoolean("unzipcompleted"));
        assertEquals("1.0", store.getString("PreVersion"));

        FeatureGuideActivity guideTour = Robolectric.buildActivity(FeatureGuideActivity.class, tour).setup().get();
        guideTour.findViewById(R.id.btn_skip).performClick();
        Intent home = shadowOf(guideTour).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(store.getBoolean("isFirstLaunchFeatureGuide"));
        // The tour's 7 s timer must not open Home a second time after Skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertNull(shadowOf(guideTour).getNextStartedActivity());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The Intent to Home was started once only, and Home shows HomeFragment in its container.
        assertTrue(homeActivity.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof HomeFragment);
    }

    @Test
    public void tourAdvancesByNextAndTimerAndEndsOnHome() {
        FeatureGuideActivity tour = Robolectric.buildActivity(FeatureGuideActivity.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.view_pager);
        Button next = tour.findViewById(R.id.btn_next);
        // The tour's timer moves one page every 7 s: page 0 becomes page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, pager.getCurrentItem());
        // Four taps on Next from page 1 reach page 5, where Next reads Start and Skip is gone.
        for (int i = 1; i < 5; i++) next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(tour.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, tour.findViewById(R.id.btn_skip).getVisibility());
        // On page 5, Next opens Home and finishes the tour.
        next.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tour.isFinishing());

        FeatureGuideActivity fromFaq = Robolectric.buildActivity(FeatureGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureGuideActivity.class).putExtra("FromPage", "FAQ")).setup().get();
        fromFaq.findViewById(R.id.btn_skip).performClick();
        assertTrue(fromFaq.isFinishing());
        assertNull(shadowOf(fromFaq).getNextStartedActivity());
    }

    @Test
    public void tourTimerWaitsWhileTheTourIsInTheBackground() {
        ActivityController<FeatureGuideActivity> tour = Robolectric.buildActivity(FeatureGuideActivity.class).setup();
        ViewPager pager = tour.get().findViewById(R.id.view_pager);
        tour.pause().stop();
        // Stopped in the background for 50 s, the tour stays on page 0 and does not open Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(tour.get()).getNextStartedActivity());
        tour.start().resume();
        // After resume, the timer runs again, and 7 s move the tour to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, pager.getCurrentItem());
    }

    /** An unpack that fails partway is not marked complete, so the next launch unpacks again. */
    @Test
    public void aFailedUnpackIsNotMarkedComplete() throws Exception {
        TestSupport.server();
        TestSupport.freeSpace();
        // A plain file where the archive's customscript folder goes makes that entry fail.
        FileUtils.writeStringToFile(new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/customscript"), "", StandardCharsets.UTF_8);
        // Same path as the first test, but the unpack now fails partway.
        DownloadGuideActivity guide = Robolectric.buildActivity(DownloadGuideActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        // The Try Again button is the sign that the download screen gave up.
        TestSupport.waitFor(() -> download.findViewById(R.id.btnSsTryAgain).getVisibility() == View.VISIBLE);
        assertFalse(store.getBoolean("unzipcompleted"));
    }

    @Test
    public void updateCheckShowsNewContentOnHomeCard() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.installContent();
        // The server now offers a full content update dated 2024-05-01.
        server.setTopicSync("2024-05-01", true);
        server.setAppVersion("1.0");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The update check writes both keys; waiting for both avoids reading a half-finished
        // result.
        TestSupport.waitFor(() -> "true".equals(store.getString("contentUpdateStr"))
                && "1.0".equals(store.getString("playStoreAppVersion")));
        // The card is checked after a fresh pause and resume, which follow the check's stored
        // results.
        controller.pause().resume();
        HomeActivity home = controller.get();
        TextView syncText = home.findViewById(R.id.sync_text);
        TextView syncLink = home.findViewById(R.id.sync_update_txt);
        assertEquals(home.getString(R.string.new_content_available), syncText.getText().toString());
        assertEquals(View.VISIBLE, syncLink.getVisibility());
        // The link on the card opens SyncNowFragment in the container.
        syncLink.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
    }

    @Test
    public void updateCheckComparesDatesAsYyyyMmDd() throws Exception {
        StandInServer server = TestSupport.server();
        TestSupport.installContent();
        ConsumerApplication app = (ConsumerApplication) RuntimeEnvironment.getApplication();
        // The dates are compared as yyyyMMdd numbers, so 20240101 is newer than 20231231, although
        // a day-first comparison would put it earlier.
        store.setString("LastUpdatedDate", "20231231");
        store.setString("contentUpdateStr", "false");

        server.setTopicSync("2024-01-01", true);   // the next year's first day is newer
        // The check runs in the background, so the result is awaited rather than read at once.
        new CheckForUpdates(app).checkUpdateStatus();
        TestSupport.waitFor(() -> "true".equals(store.getString("contentUpdateStr")));

        server.setTopicSync("2024-01-02", false);  // newer but partial: no full update to offer
        new CheckForUpdates(app).checkUpdateStatus();
        // The check also writes "false", resetting the flag it set before.
        TestSupport.waitFor(() -> "false".equals(store.getString("contentUpdateStr")));
    }
}
