package app.im.media;

import android.media.MediaPlayer;

/** A playback error puts the player back to idle. */
public class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        return true;
    }
}
