// Stand-in for the video SDK's com.brightcove.player.model.Video (not served by any registry):
// a catalog video with its still image and its source collections by delivery type.
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.net.URI;
import java.util.Map;

public class Video {
    private final URI stillImageUri;
    private final Map<DeliveryType, SourceCollection> sourceCollections;

    public Video(URI stillImageUri, Map<DeliveryType, SourceCollection> sourceCollections) {
        this.stillImageUri = stillImageUri;
        this.sourceCollections = sourceCollections;
    }

    public URI getStillImageUri() {
        return stillImageUri;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }
}
