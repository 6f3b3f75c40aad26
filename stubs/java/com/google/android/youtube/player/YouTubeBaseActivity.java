/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves and which needs the YouTube app on a device. Called members only.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** Stand-in: the host activity of a player view, a plain Activity. */
public class YouTubeBaseActivity extends Activity {
}
