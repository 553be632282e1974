/*
 * Holds a composed group avatar bitmap and its list of effect URLs; only the URL list survives
 * serialization, leaving bitmap null afterwards.
 */
package com.github.ralvanex.wechatgroupavatar.domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class GroupAvatar implements Serializable {
    // a Bitmap is not serializable
    public transient Bitmap bitmap;
    public List<String> effectUrls;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<String> getEffectUrls() {
        return effectUrls;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setEffectUrls(List<String> effectUrls) {
        this.effectUrls = effectUrls;
    }

    /**
     * Leaves effectUrls null.
     */
    public GroupAvatar(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public GroupAvatar() {
    }

    public GroupAvatar(Bitmap bitmap, List<String> effectUrls) {
        this.bitmap = bitmap;
        this.effectUrls = effectUrls;
    }
}
