package app.common.base.util.image;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.ImageView;

import app.lib.common.util.collection.CollectionUtil;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * Image loading, the null/empty checks the screens share, and the call ring (soundPool plays
 * soundId in a loop once loaded; stopRing stops it and gives the audio focus back).
 */
public class ImageLoader {
    public static AudioManager audioManager;
    public static SoundPool soundPool;
    public static int soundId;
    public static int streamId;

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtil.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static void onLoadComplete(SoundPool pool, int sampleId, int status) {
        if (status == 0) {
            streamId = pool.play(sampleId, 1f, 1f, 1, -1, 1f);
        }
    }

    public static void stopRing() {
        if (soundPool != null) {
            soundPool.stop(streamId);
            soundPool.unload(soundId);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
