package com.mivonia.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.ui.model.SearchContentResponse;
import com.mivonia.consumer.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server, Retrofit as on a phone, and waiting for the app. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server at the port of Configuration.BASE_URL (once per test run; a
     * server that another Robolectric sandbox started is stopped first), resets what tests change
     * on it, and makes Retrofit deliver its callbacks on the main thread, as it does on a phone:
     * Retrofit picks its Android platform only under Dalvik.
     */
    public static StandInServer server() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
            Object previous = System.getProperties().get(StandInServer.class.getName());
            if (!(previous instanceof StandInServer)) {
                if (previous != null) previous.getClass().getMethod("stop").invoke(previous);
                previous = new StandInServer(URI.create(Configuration.BASE_URL).getPort(),
                        new File("src/main/content"), new File("stubs/standin/data"));
                System.getProperties().put(StandInServer.class.getName(), previous);
            }
            StandInServer server = (StandInServer) previous;
            server.setTopicSync("2023-11-02", false);
            server.setAppVersion("1.0");
            return server;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Gives the device free space (Robolectric reports none), as DownloadActivity checks for 200 MB. */
    public static void freeSpace() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
    }

    /**
     * The state a finished first launch leaves (what DownloadActivity unpacks from its asset and
     * stores), without its 15 s of progress steps: the sample content without its images in the
     * content folder, its search rows in the database, and the flags of an installed app.
     */
    public static void installContent() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File root = new File(ConsumerApplication.getFilesDirectory(), Configuration.VERSION2);
        FileUtils.copyDirectory(new File("src/main/content"), root, file -> !file.getPath().endsWith("professional/images"));
        List<SearchContentResponse> rows = new Gson().fromJson(
                FileUtils.readFileToString(new File(root, "Json/" + Configuration.SEARCHCONTENT + ".json"), StandardCharsets.UTF_8),
                new TypeToken<List<SearchContentResponse>>() { }.getType());
        DbHelper db = new DbHelper(app);
        if (db.insertSearchContent(rows)) throw new IOException("search rows not stored");
        db.close();
        StorageUtil store = StorageUtil.getInstance(app);
        store.setBoolean("FirstTime", false);
        store.setBoolean("did_you_know_enable", true);
        store.setBoolean("SpaceCheck", true);
        store.setBoolean("unzipcompleted", true);
        store.setBoolean("isFirstLaunchGuide", true);
        store.setString("PreVersion", "1.0");
        store.setString("AppContentVersion", "11.0");
        store.setString("InitialAlert", "InitialNoAlert");
        store.setString("ImageDefault", "ImagesOnline");
        store.setString("LastUpdatedDate", "20231102");
        store.setString("appDetailText", "\"Min\"");
    }

    /**
     * Makes Robolectric's MediaPlayer act as the device's player: it takes any source as a
     * one-second video, and a new player ignores the start() that the video screens' onResume calls
     * before a source is set (Robolectric's would fail for want of media info, so each new player
     * gets a placeholder one; the source the app sets replaces it).
     */
    public static void mediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
    }

    /** Runs the main looper and lets background work go on until the condition holds (at most 60 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
