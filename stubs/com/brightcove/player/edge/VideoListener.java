// Stand-in for the video SDK's com.brightcove.player.edge.VideoListener (not served by any
// registry): the callback of Catalog.findVideoByID.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public abstract void onError(String error);
}
