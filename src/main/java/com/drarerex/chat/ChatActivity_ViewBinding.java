/*
 * Wires ChatActivity's fields to views found by id and routes every clickable view to the single
 * onViewClicked(View), which has to tell clicks apart by the view passed in. Butterknife's
 * DebouncingOnClickListener shares one static gate across all its instances. After a click it
 * ignores further clicks on any bound view until a re-enable posted to that view has run.
 */
package com.drarerex.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarerex.widget.RecordButton;
import com.drarerex.widget.StateButton;

public class ChatActivity_ViewBinding implements Unbinder {

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        // Each lookup throws if the id is absent or the view is not of the given class; the text
        // names the field for that error message.
        target.mUnread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'mUnread'", TextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mRvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'mRvChat'", RecyclerView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.mRlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'mRlBottomLayout'", RelativeLayout.class);
        target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        target.mIvEmo = Utils.findRequiredViewAsType(source, R.id.iv_emo, "", ImageView.class);
        // The view is fetched untyped first, so the same reference can be cast into mBtnSend and
        // then given the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", StateButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Passes the clicked view through, so onViewClicked receives the send button
                // itself.
                target.onViewClicked(v);
            }
        });
        target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mIvAudio'", ImageView.class);
        target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'mBtnAudio'", RecordButton.class);
        target.mLlEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'mLlEmotion'", LinearLayout.class);
        target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'mRlVideo' and method 'onViewClicked'");
        // Same pattern as the send button: the field gets the cast view and the click goes to
        // onViewClicked.
        target.mRlVideo = Utils.castView(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_invite, "field 'mRlInvite' and method 'onViewClicked'");
        // The cast result is not stored, so this only checks that the invite view is a
        // RelativeLayout before attaching the listener.
        Utils.castView(view, R.id.rl_invite, "field 'mRlInvite'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_over, "field 'mRlOver' and method 'onViewClicked'");
        // As with the invite view, the cast only checks the type and no field is assigned.
        Utils.castView(view, R.id.rl_over, "field 'mRlOver'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        // These three views have no field. They are looked up only to attach the shared click
        // handler, as the "method" description says.
        view = Utils.findRequiredView(source, R.id.send_img, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_file, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Left empty, so the fields and click listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}
