/*
 * Binds each Emoji of a grid page to the item_emoji layout, writing its code point as text into
 * tv_emoji.
 */
package com.drarerex.emoji;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarerex.R;

import app.im.emotion.Emoji;

import java.util.List;

/** One page of the emoji grid; the blank cell (id 0) shows nothing. */
public class EmojiAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {

    public EmojiAdapter(List<Emoji> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Emoji emoji) {
        // Character.toChars turns the code point into UTF-16 chars. A code point above U+FFFF
        // becomes a surrogate pair, so the String can hold two chars for one emoji.
        String text = emoji.id == 0 ? "" : new String(Character.toChars(emoji.unicodeInt));
        holder.setText(R.id.tv_emoji, text);
    }
}
