// Stand-in for the video SDK's com.brightcove.player.edge.Catalog (not served by any registry).
// findVideoByID asks a playback service for the video's renditions:
//   GET <PLAYBACK_HOST>playback/v1/accounts/<accountId>/videos/<videoId>, header BCOV-Policy: <policyKey>
//   -> {"poster": "...", "sources": [{"src": "...", "container": "MP4", "size": 123}]}
// and calls onVideo on the main thread; when the lookup fails, onError with the error's message (an
// error answer carries [{"error_code": "...", "message": "..."}]) on the main thread. The host is the app's server
// (Configuration.BASE_URL), here the stand-in server on this machine.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.mivonia.consumer.config.Configuration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Catalog {
    private static final String TAG = "Catalog";
    private static final String PLAYBACK_HOST = Configuration.BASE_URL;

    private final String accountId;
    private final String policyKey;

    /**
     * The eventEmitter argument is ignored in this stub, unlike the SDK's Catalog, which uses the
     * emitter it is given for its events.
     */
    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey) {
        this.accountId = accountId;
        this.policyKey = policyKey;
    }

    public void findVideoByID(final String videoId, final VideoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Video video = fetch(videoId);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideo(video);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "Video lookup failed for " + videoId, e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private Video fetch(String videoId) throws Exception {
        URL url = new URL(PLAYBACK_HOST + "playback/v1/accounts/" + URLEncoder.encode(accountId, "UTF-8")
                + "/videos/" + URLEncoder.encode(videoId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("BCOV-Policy", policyKey);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            try (Reader reader = new InputStreamReader(connection.getErrorStream(), "UTF-8")) {
                PlaybackError[] errors = new Gson().fromJson(reader, PlaybackError[].class);
                throw new IOException(errors[0].message);
            } finally {
                connection.disconnect();
            }
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            PlaybackResponse response = new Gson().fromJson(reader, PlaybackResponse.class);
            Map<DeliveryType, SourceCollection> collections = new EnumMap<>(DeliveryType.class);
            Set<Source> mp4 = new HashSet<>();
            if (response.sources != null) {
                for (PlaybackSource s : response.sources) {
                    // Only MP4 renditions are kept in this stub, so a Video never carries HLS or
                    // DASH sources, unlike the SDK's Catalog, which also collects sources of its
                    // other delivery types.
                    if ("MP4".equalsIgnoreCase(s.container)) {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("size", s.size);
                        mp4.add(new Source(s.src, properties));
                    }
                }
            }
            if (!mp4.isEmpty()) {
                collections.put(DeliveryType.MP4, new SourceCollection(mp4));
            }
            return new Video(response.poster != null ? URI.create(response.poster) : null, collections);
        } finally {
            connection.disconnect();
        }
    }

    private static class PlaybackResponse {
        String poster;
        List<PlaybackSource> sources;
    }

    private static class PlaybackError {
        String message;
    }

    private static class PlaybackSource {
        String src;
        String container;
        Integer size;
    }
}
