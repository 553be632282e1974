/*
 * Recycler adapter for RecentItem rows that keeps the activity so avatar work done on other
 * threads can post results to the UI thread. loadBitmap blocks on a Glide future, so it belongs
 * off the main thread, as does building a group avatar.
 */
package com.drarerex.organization;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.github.ralvanex.wechatgroupavatar.WeChatGroupAvatarHelper;
import com.github.ralvanex.wechatgroupavatar.domain.GroupAvatar;
import com.drarerex.widget.BaseRecyclerViewAdapter;
import com.drarerex.widget.BaseRecyclerViewHolder;

import app.core.model.RecentItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class RecentAdapter extends BaseRecyclerViewAdapter<RecentItem, BaseRecyclerViewHolder> {
    public Activity activity;

    public RecentAdapter(Activity activity, int layoutResId, List<RecentItem> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Returns null when loading fails with ExecutionException or is interrupted; an interrupt stays set.
     */
    public Bitmap loadBitmap(String url) {
        try {
            // The bitmap request targets the adapter's context, not the stored activity.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            // get() blocks the calling thread until Glide finishes or fails.
            return builder.load(url).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
        return null;
    }

    public void loadGroupAvatar(final List avatarUrls, int size, int gap, int backgroundColor, ImageView view) {
        // The group avatar is built on the calling thread, with placeholder_5 as its placeholder;
        // subList over the full range passes every URL.
        GroupAvatar groupAvatar = WeChatGroupAvatarHelper.getInstance().getGroupAvatar(avatarUrls.subList(0, avatarUrls.size()), size, gap, backgroundColor, R.drawable.placeholder_5);
        // Only the bitmap assignment is posted, since views must be changed on the UI thread.
        activity.runOnUiThread(() -> view.setImageBitmap(groupAvatar.getBitmap()));
    }
}
