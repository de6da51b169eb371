/*
 * A callback type whose one method receives a URL response as a string.
 */
package com.mivonia.consumer.ui;

abstract public class UrlResponce {
    abstract public void onReceived(String urlResponce);
}
