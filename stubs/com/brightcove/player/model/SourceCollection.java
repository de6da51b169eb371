// Stand-in for the video SDK's com.brightcove.player.model.SourceCollection (not served by any
// registry): the renditions of one delivery type.
package com.brightcove.player.model;

import java.util.Set;

public class SourceCollection {
    private final Set<Source> sources;

    public SourceCollection(Set<Source> sources) {
        this.sources = sources;
    }

    public Set<Source> getSources() {
        return sources;
    }
}
