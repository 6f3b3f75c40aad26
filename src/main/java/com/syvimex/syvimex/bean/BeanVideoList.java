package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of videoList: the videos of one term.
 */
public class BeanVideoList extends BeanStatus {
    private List<VideoList> videoLists;

    public List<VideoList> getVideoLists() {
        return videoLists;
    }

    /**
     * One video. The other video lists read the same record.
     */
    public static class VideoList {
        private Integer videoID;
        private String videoName, videoImage, videoURL, videoDate, videoTime;

        public Integer getVideoID() {
            return videoID;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoURL() {
            return videoURL;
        }

        public String getVideoDate() {
            return videoDate;
        }

        public String getVideoTime() {
            return videoTime;
        }
    }
}
