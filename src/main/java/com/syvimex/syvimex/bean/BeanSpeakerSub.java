package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of speakersubList, status "OK" on success: the speakers under one speaker.
 */
public class BeanSpeakerSub extends BeanStatus {
    private List<SpeakerList> speakerLists;

    public List<SpeakerList> getSpeakerLists() {
        return speakerLists;
    }

    public static class SpeakerList extends BeanSpeaker.SpeakerList {
    }
}
