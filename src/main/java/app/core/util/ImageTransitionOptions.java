/*
 * Glide transition options that cross-fade each loaded drawable in; the constructor already
 * applies the default DrawableCrossFadeFactory, so a new instance can go straight into a request.
 */
package app.core.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Cross-fades a loaded image in.
 */
public class ImageTransitionOptions extends TransitionOptions<ImageTransitionOptions, Drawable> {
    public ImageTransitionOptions() {
        crossFade();
    }

    public ImageTransitionOptions crossFade() {
        return transition(new DrawableCrossFadeFactory.Builder().build());
    }
}
