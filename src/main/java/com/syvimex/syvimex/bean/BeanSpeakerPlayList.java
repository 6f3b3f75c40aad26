package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of speakerPlayList: the videos of one speaker.
 */
public class BeanSpeakerPlayList extends BeanStatus {
    private List<SpeakerPlayList> speakerPlayLists;

    public List<SpeakerPlayList> getSpeakerPlayLists() {
        return speakerPlayLists;
    }

    public static class SpeakerPlayList extends BeanVideoList.VideoList {
    }
}
