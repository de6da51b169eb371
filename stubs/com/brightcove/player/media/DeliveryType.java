// Stand-in for the video SDK's com.brightcove.player.media.DeliveryType (not served by any
// registry): only the MP4 delivery the app asks for.
package com.brightcove.player.media;

public enum DeliveryType {
    MP4
}
