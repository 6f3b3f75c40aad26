/*
 * Holds one favourite video as a Realm record with the same fields as a server video entry, each
 * read and written through a plain getter and setter pair.
 */
package com.syvimex.syvimex.bean;

import io.realm.RealmObject;

/**
 * A favourite video kept on the device.
 */
public class BeanFavourites extends RealmObject {
    /**
     * Boxed, so a record can carry no id (null).
     */
    private Integer videoID;
    /**
     * Date and time are kept as the strings the server sent, not parsed.
     */
    private String videoName, videoImage, videoURL, videoDate, videoTime;

    public Integer getVideoID() {
        return videoID;
    }

    public void setVideoID(Integer videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
