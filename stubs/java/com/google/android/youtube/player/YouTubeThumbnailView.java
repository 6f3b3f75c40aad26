/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves and which needs the YouTube app on a device. Called members only.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in: initialising always succeeds with a new loader, and the thumbnail shows its video id
 * as text.
 */
public class YouTubeThumbnailView extends TextView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Loader());
    }

    /** Shows the id it is given at once and reports it loaded; it can't be used once released. */
    private class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener loadedListener;
        private boolean released;

        @Override
        public void setVideo(String videoId) {
            checkNotReleased();
            setText(videoId);
            if (loadedListener != null) loadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            checkNotReleased();
            loadedListener = listener;
        }

        @Override
        public void release() {
            released = true;
        }

        private void checkNotReleased() {
            if (released) throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
        }
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
