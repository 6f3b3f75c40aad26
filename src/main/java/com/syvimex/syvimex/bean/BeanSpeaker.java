package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of speakerList, status "OK" on success.
 */
public class BeanSpeaker extends BeanStatus {
    private List<SpeakerList> speakerLists;

    public List<SpeakerList> getSpeakerLists() {
        return speakerLists;
    }

    /**
     * videoList is the speaker's type: 0 has a sub-list of speakers, 1 a playlist.
     */
    public static class SpeakerList {
        private Integer speakerId, videoCount, videoList;
        private String speakerName, speakerImage;

        public Integer getSpeakerId() {
            return speakerId;
        }

        public Integer getVideoCount() {
            return videoCount;
        }

        public Integer getVideoList() {
            return videoList;
        }

        public String getSpeakerName() {
            return speakerName;
        }

        public String getSpeakerImage() {
            return speakerImage;
        }
    }
}
