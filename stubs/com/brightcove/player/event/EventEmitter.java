// Stand-in for the video SDK's com.brightcove.player.event.EventEmitter (not served by any
// registry): only the type the app passes to Catalog.
package com.brightcove.player.event;

public interface EventEmitter {
}
