package app.im.media;

import android.media.MediaPlayer;

/** Holds the one player shared by every voice message. */
public class MediaManager {
    public static MediaPlayer mediaPlayer;
}
