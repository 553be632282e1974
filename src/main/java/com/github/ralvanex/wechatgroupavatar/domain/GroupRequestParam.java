/*
 * Bundles the inputs for building a group avatar: image URLs, size, gap, background color and a
 * placeholder bitmap. A plain mutable holder whose setters store values unchanged; after
 * deserialization the transient placeholder is null while the other fields survive.
 */
package com.github.ralvanex.wechatgroupavatar.domain;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class GroupRequestParam implements Serializable {
    public List<String> urls;
    public int size;
    public int gap;
    public int backgroundColor;
    // a Bitmap is not serializable
    public transient Bitmap placeHolder;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getGap() {
        return gap;
    }

    public Bitmap getPlaceHolder() {
        return placeHolder;
    }

    public int getSize() {
        return size;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setPlaceHolder(Bitmap placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * Leaves the ints at zero and urls and placeholder null until the setters run.
     */
    public GroupRequestParam() {
    }

    /**
     * Stores each argument in the field of the same name.
     */
    public GroupRequestParam(List<String> urls, int size, int gap, int backgroundColor, Bitmap placeHolder) {
        this.urls = urls;
        this.size = size;
        this.gap = gap;
        this.backgroundColor = backgroundColor;
        this.placeHolder = placeHolder;
    }
}
