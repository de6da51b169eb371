package com.mivonia.consumer.utils;

import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.ui.model.VideoResponse;

import java.io.File;
import java.util.List;

/**
 * Finds videos downloaded to the device: getFilesDirectory()/downloadvideos/&lt;name&gt;.mp4, the
 * name keeping only word characters and spaces (as VideoPlayFragment builds the path).
 */
public class VideoUtils {

    /**
     * @return "true" when the video named {@code name} is on the device, else "false"
     */
    public static String checkVideoFileExist(String name) {
        File video = new File(new File(ConsumerApplication.getFilesDirectory(), "downloadvideos"),
                name.replaceAll("[^\\w\\s]", "") + ".mp4");
        return String.valueOf(video.exists());
    }

    /**
     * Marks each downloaded video as not online, so it plays from the device.
     */
    public static void checkVideoExist(List<VideoResponse> videos) {
        if (videos != null) {
            for (VideoResponse video : videos) {
                if (video.getName() != null && checkVideoFileExist(video.getName()).equals("true")) {
                    video.setIsOnline(false);
                }
            }
        }
    }
}
