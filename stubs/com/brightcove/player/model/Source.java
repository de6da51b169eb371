// Stand-in for the video SDK's com.brightcove.player.model.Source (not served by any registry):
// one rendition of a video, its URL and properties (the app reads "size").
package com.brightcove.player.model;

import java.util.Map;

public class Source {
    private final String url;
    private final Map<String, Object> properties;

    public Source(String url, Map<String, Object> properties) {
        this.url = url;
        this.properties = properties;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
