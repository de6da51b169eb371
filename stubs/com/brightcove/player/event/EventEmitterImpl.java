// Stand-in for the video SDK's com.brightcove.player.event.EventEmitterImpl (not served by any
// registry): the app only creates one to hand to Catalog; no events are emitted here.
package com.brightcove.player.event;

public class EventEmitterImpl implements EventEmitter {
}
