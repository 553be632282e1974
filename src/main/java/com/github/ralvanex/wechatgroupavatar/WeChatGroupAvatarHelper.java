package com.github.ralvanex.wechatgroupavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ralvanex.wechatgroupavatar.domain.GroupAvatar;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes a group avatar from up to nine member avatars, as a chat app shows it: one fills the
 * square, two to four go in a 2x2 grid, five to nine in a 3x3 grid, on the background colour with
 * the given gap. A member whose image fails to load gets the placeholder in its cell.
 */
public class WeChatGroupAvatarHelper {
    public static final WeChatGroupAvatarHelper instance = new WeChatGroupAvatarHelper();

    public Context context;
    public BitmapLoader loader;

    public interface BitmapLoader {
        Bitmap load(String url);
    }

    public static WeChatGroupAvatarHelper getInstance() {
        return instance;
    }

    public void config(Context context, BitmapLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    public GroupAvatar getGroupAvatar(List<String> urls, int size, int gap, int backgroundColor, int placeholderRes) {
        int count = Math.min(urls.size(), 9);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int cell = (size - gap * (columns + 1)) / columns;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        List<String> effectUrls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap member = loader.load(urls.get(i));
            if (member == null) {
                member = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
            } else {
                effectUrls.add(urls.get(i));
            }
            int left = gap + (i % columns) * (cell + gap);
            int top = gap + (i / columns) * (cell + gap);
            if (member != null) {
                canvas.drawBitmap(member, null, new Rect(left, top, left + cell, top + cell), null);
            }
        }
        return new GroupAvatar(bitmap, effectUrls);
    }
}
