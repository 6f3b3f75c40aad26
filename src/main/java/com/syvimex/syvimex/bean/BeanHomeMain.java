package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of homeMain: the slider, the four rows and the two term ids of the home screen.
 */
public class BeanHomeMain extends BeanStatus {
    private Integer religious_term_id, education_term_id;
    private List<SliderList> sliderLists;
    private List<PopularList> popularLists, religiousLists, educationLists;
    private List<SpeakerList> speakerLists;

    public Integer getReligious_term_id() {
        return religious_term_id;
    }

    public Integer getEducation_term_id() {
        return education_term_id;
    }

    public List<SliderList> getSliderLists() {
        return sliderLists;
    }

    public List<PopularList> getPopularLists() {
        return popularLists;
    }

    public List<PopularList> getReligiousLists() {
        return religiousLists;
    }

    public List<PopularList> getEducationLists() {
        return educationLists;
    }

    public List<SpeakerList> getSpeakerLists() {
        return speakerLists;
    }

    /**
     * Type "1" is a live stream played from sliderURL; any other is a video with id sliderId.
     */
    public static class SliderList {
        private Integer sliderId;
        private String type, sliderURL, sliderImage;

        public Integer getSliderId() {
            return sliderId;
        }

        public String getType() {
            return type;
        }

        public String getSliderURL() {
            return sliderURL;
        }

        public String getSliderImage() {
            return sliderImage;
        }
    }

    public static class PopularList extends BeanVideoList.VideoList {
    }

    /**
     * The home row's speaker record, with its id under speakerID.
     */
    public static class SpeakerList extends BeanSpeaker.SpeakerList {
        private Integer speakerID;

        public Integer getSpeakerID() {
            return speakerID;
        }
    }
}
