/*
 * Shows a feedback form for a finished chat. The topic comes in as the "overTopic" intent extra.
 * On submit, the typed text is published through the messaging service as a Text payload to that
 * topic, and then the screen closes.
 */
package com.drarerex.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.R;
import com.drarerex.service.MQTTMessageService;

import app.im.message.MessageType;

/** The end-of-chat screen: submitting ends the chat on the given "ref/id/Chat/Over" topic. */
public class FeedbackActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the extra that start() puts. It is null if the activity was launched
     * without that extra.
     */
    public String overTopic;

    public static void start(Context context, String overTopic) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("overTopic", overTopic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        overTopic = getIntent().getStringExtra("overTopic");
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            String feedback = ((EditText) findViewById(R.id.feedback_content)).getText().toString();
            // The current time in milliseconds serves as the message id. MessageType.TEXT makes
            // publishChatMessage encode the feedback as a Text protobuf, not an Image.
            MQTTMessageService.publishChatMessage(overTopic, feedback, System.currentTimeMillis(), MessageType.TEXT);
            finish();
        });
    }
}
