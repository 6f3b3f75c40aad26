/*
 * Maps the LiveTv reply onto a list of entries, each with a name, a description and the stream
 * address in video.
 */
package com.syvimex.syvimex.bean;

import java.util.List;

/**
 * Reply of LiveTv: the live streams, each with its YouTube URL.
 */
public class BeanLive extends BeanStatus {
    /**
     * Null when the reply has no liveUrls key.
     */
    private List<LiveUrl> liveUrls;

    public List<LiveUrl> getLiveUrls() {
        return liveUrls;
    }

    public static class LiveUrl {
        private String video_name, video_desc, video;

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_desc() {
            return video_desc;
        }

        public String getVideo() {
            return video;
        }
    }
}
