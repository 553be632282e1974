/*
 * Records voice clips while the button is held. A press creates a timestamped .amr file in
 * cache/audio, starts an AMR-NB microphone recorder and swaps the label. Release or cancel stops
 * the recorder and restores the label. audioPath is non-null only while a clip is in progress, and
 * it gates finishing, so a failed start makes the release a no-op.
 */
package com.drarerex.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;
import java.io.IOException;

/**
 * Hold to talk: records from the microphone into the app cache dir while pressed, and on release
 * hands the file and its length in seconds to the listener. A cancelled touch drops the clip.
 */
public class RecordButton extends AppCompatButton {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener listener;
    private MediaRecorder recorder;
    private String audioPath;
    private long startTime;
    /**
     * The label before the press, restored when the recording ends or fails to start.
     */
    private CharSequence idleText;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                // Keeps click handling and accessibility working, since the touch handler consumes
                // every event itself.
                performClick();
                finishRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(false);
                return true;
            default:
                // Every action is consumed, so the button receives the whole gesture through to UP
                // or CANCEL.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "audio");
        dir.mkdirs();
        // The name is the press time in milliseconds, such as "1700000000000.amr".
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        audioPath = file.getPath();
        startTime = SystemClock.elapsedRealtime();
        idleText = getText();
        setText("松开 结束");
        try {
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w("RecordButton", "recording failed", e);
            releaseRecorder();
            file.delete();
            audioPath = null;
            setText(idleText);
        }
    }

    private void finishRecording(boolean keep) {
        // No recording is in progress: either the start failed, or this clip was already finished.
        if (audioPath == null) {
            return;
        }
        setText(idleText);
        if (recorder != null) {
            try {
                // stop can throw a RuntimeException, for example after a very short press. The
                // failure is only logged, and the file is still handed on or deleted as for any
                // clip.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w("RecordButton", "stop failed", e);
            }
            releaseRecorder();
        }
        String path = audioPath;
        // The length is truncated to whole seconds, so a press of 2.9 s reports 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        audioPath = null;
        // A kept clip with no listener set is neither reported nor deleted, and stays in the cache
        // folder.
        if (keep && listener != null) {
            listener.onFinishedRecord(path, seconds);
        } else if (!keep) {
            new File(path).delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
