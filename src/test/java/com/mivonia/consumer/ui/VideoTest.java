/*
 * Tests video playback under Robolectric: opening a video from the home list, fetching and
 * refreshing the account id and policy key kept in StorageUtil, offline play of a downloaded file,
 * favouriting from the player, and VideoTopicActivity opened directly or through a topic page's
 * video: link. The video playing is identified by the data source set on the static
 * VideoPlayFragment.videoPlayMediaPlayer, which setUp resets because a static field outlives each
 * test. source turns a URI into a DataSource that tests compare by equals, and each
 * TestSupport.waitFor call is handed the condition that must hold, the right source and, where
 * asserted, isPlaying.
 */
package com.mivonia.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.TestSupport;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.video.VideoFragment;
import com.mivonia.consumer.ui.video.VideoPlayFragment;
import com.mivonia.consumer.ui.video.VideoTopicActivity;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * First video's title, also used as the downloaded file's name and the favourite name.
     */
    private static final String HEART = "How the Heart Pumps Blood";
    /** The stand-in server's address as VideoPlayFragment rewrites catalog URLs. */
    private static final String HTTPS = Configuration.BASE_URL.replace("http://", "https://");
    /**
     * Provides the account id and policy key the app is expected to end up storing.
     */
    private StandInServer server;
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.installContent();
        // Taken from the application, since some tests write keys before any activity exists.
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        TestSupport.mediaPlayer();
        // the player an earlier test left would pass for this test's until its page opens
        VideoPlayFragment.videoPlayMediaPlayer = null;
    }

    /** Home > Videos, then a tap on the first video: the list covers itself and the player opens. */
    private Activity openFirstVideo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.mTvCmVideos).performClick();
        // The list is reached through a static getter, so the test waits until the fragment has
        // set it.
        TestSupport.waitFor(() -> VideoFragment.getmListView() != null);
        ListView list = (ListView) VideoFragment.getmListView();
        // The adapter's first two items are the two video titles in catalog order.
        assertEquals(Arrays.asList(HEART, "How Asthma Narrows the Airways"),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // Position 0 picks the HEART video.
        list.performItemClick(null, 0, 0);
        // Checked right after the click, before playback, that the block layout covers the list.
        assertEquals(View.VISIBLE, VideoFragment.videoFragm.blockLayout.getVisibility());
        return home;
    }

    private static DataSource playing() {
        // Null until a player page opens, which setUp ensures at the start of each test.
        return VideoPlayFragment.videoPlayMediaPlayer == null ? null
                : shadowOf(VideoPlayFragment.videoPlayMediaPlayer).getDataSource();
    }

    private static DataSource source(String uri) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri));
    }

    @Test
    public void tapOnAVideoFetchesTheKeysAndPlaysItsSmallestSource() {
        // Keys start empty; the assertions below expect the server's values afterward.
        store.setString("videoAccId", "");
        store.setString("videoPolicyKey", "");
        Activity home = openFirstVideo();
        // The smaller of the catalog's two MP4 sources, rewritten to https by the app.
        DataSource expected = source(HTTPS + "videos/1000000000001-360.mp4");
        // Needs both the expected source and isPlaying, not just a source set.
        TestSupport.waitFor(() -> expected.equals(playing()) && VideoPlayFragment.videoPlayMediaPlayer.isPlaying());
        assertEquals(server.getAccountId(), store.getString("videoAccId"));
        assertEquals(server.getPolicyKey(), store.getString("videoPolicyKey"));
        // The progress view is hidden once playback has started.
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals(HEART, ((TextView) home.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void staleKeysAreClearedAndFetchedAgain() {
        // Old values that differ from the server's, so a refresh shows up as a change.
        store.setString("videoAccId", "old-account");
        store.setString("videoPolicyKey", "old-key");
        openFirstVideo();
        // The catalog refuses the old key; the app's onError clears the keys and asks for new ones.
        TestSupport.waitFor(() -> source(HTTPS + "videos/1000000000001-360.mp4").equals(playing()));
        assertEquals(server.getPolicyKey(), store.getString("videoPolicyKey"));
    }

    @Test
    public void downloadedVideoPlaysOfflineAndTheStarKeepsIt() throws Exception {
        // An empty file named after the title under downloadvideos in the app's files directory.
        File file = new File(ConsumerApplication.getFilesDirectory(), "downloadvideos/" + HEART + ".mp4");
        // mkdirs returns false if the folder already exists, so the assertion also requires a
        // fresh folder.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        Context app = RuntimeEnvironment.getApplication();
        // No active network, so the source asserted next must be the local file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = openFirstVideo();
        TestSupport.waitFor(() -> source(file.getAbsolutePath()).equals(playing()));

        // The star toggles: the first tap adds the name and video id and sets the active drawable;
        // the second removes the name.
        home.findViewById(R.id.mIvBmbFavorite).performClick();
        assertEquals(Arrays.asList(HEART), store.getListString("videosTopicName_fav"));
        assertEquals(Arrays.asList("1000000000001"), store.getListString("videosTopicUrl_fav"));
        assertEquals(R.drawable.favoriteactive, shadowOf(((ImageView) home.findViewById(R.id.mIvBmbFavorite)).getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.mIvBmbFavorite).performClick();
        assertTrue(store.getListString("videosTopicName_fav").isEmpty());
    }

    /** Without the video list file the video screen still opens with its title. */
    @Test
    public void videoTopicOpensWithoutTheVideoListFile() {
        // Deletion must succeed, so the file existed after installContent.
        assertTrue(new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/Json/videos.json").delete());
        // Only the video name is passed in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTopicActivity.class).putExtra("videoName", "How Asthma Narrows the Airways");
        VideoTopicActivity activity = Robolectric.buildActivity(VideoTopicActivity.class, intent).setup().get();
        assertEquals("How Asthma Narrows the Airways", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
    }

    /** The asthma page's video link starts VideoTopicActivity, which plays the named video. */
    @Test
    public void topicPageVideoLinkPlaysTheNamedVideo() throws Exception {
        // Keys preset to the server's values before any screen opens.
        store.setString("videoAccId", server.getAccountId());
        store.setString("videoPolicyKey", server.getPolicyKey());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TopicsFragment topic = new TopicsFragment();
        topic.setArguments(new Bundle());
        topic.getArguments().putString("topicId", "asthma");
        home.getFragmentManager().beginTransaction().replace(R.id.container_fragment, topic).commit();
        // topicWebView is public on the fragment; the test waits until it has been set.
        TestSupport.waitFor(() -> topic.topicWebView != null);
        File page = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2 + "/asthma.html");
        // (?s) lets .* span lines, and the greedy leading .* leaves the last video: href as $1;
        // without a match the whole page comes back unchanged.
        String link = FileUtils.readFileToString(page, StandardCharsets.UTF_8).replaceAll("(?s).*href=\"(video:[^\"]*)\".*", "$1");
        // Calls the web view client directly, as a tap on the link would, which is expected to
        // start an activity.
        shadowOf(topic.topicWebView).getWebViewClient().shouldOverrideUrlLoading(topic.topicWebView, link);
        // The intent the home activity launched, taken from its shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoTopicActivity.class.getName(), intent.getComponent().getClassName());
        VideoTopicActivity activity = Robolectric.buildActivity(VideoTopicActivity.class, intent).setup().get();
        assertEquals("How Asthma Narrows the Airways", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_description)).getText().toString().startsWith("During an asthma attack"));
        // The activity's private mediaPlayer field, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        // As the catalog reports it: this screen has no https rewrite.
        DataSource expected = source(Configuration.BASE_URL + "videos/1000000000002-360.mp4");
        TestSupport.waitFor(() -> expected.equals(shadowOf(player).getDataSource()) && player.isPlaying());
    }
}
