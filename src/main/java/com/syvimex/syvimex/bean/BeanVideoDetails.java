package com.syvimex.syvimex.bean;

/**
 * Reply of videoDetails: one video's name and URL.
 */
public class BeanVideoDetails extends BeanStatus {
    private String videoName, videoURL;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoURL() {
        return videoURL;
    }
}
