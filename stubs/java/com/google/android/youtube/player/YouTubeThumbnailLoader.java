/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves and which needs the YouTube app on a device. Called members only.
 */
package com.google.android.youtube.player;

/** Stand-in: loads the thumbnail of one video id. */
public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
