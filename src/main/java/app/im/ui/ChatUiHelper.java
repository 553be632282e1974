package app.im.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.im.emotion.Emoji;

import java.util.List;

/**
 * The chat input bar: text box, send button, voice toggle and the bottom layout that holds the
 * emoji panel and the add panel. ChatActivity sets the fields.
 */
public class ChatUiHelper {
    public Activity activity;
    public InputMethodManager inputManager;
    public SharedPreferences preferences;
    public View contentLayout;
    public View sendButton;
    public EditText editText;
    public View bottomLayout;
    public View emotionLayout;
    public View addLayout;
    public View addButton;
    public ImageView emotionButton;
    public View audioButton;
    public ImageView audioIv;
    public List<Emoji> emojis;

    /** Touching the text box closes the panels and brings up the keyboard. */
    public boolean onEditTextTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideBottomLayout();
            showSoftInput();
        }
        return false;
    }

    /** Inserts the tapped emoji at the cursor; the blank cell (id 0) does nothing. */
    public void onEmojiClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Emoji emoji = (Emoji) adapter.getItem(position);
        if (emoji == null || emoji.id == 0) {
            return;
        }
        String text = new String(Character.toChars(emoji.unicodeInt));
        int cursor = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(cursor, text);
    }

    public boolean isBottomLayoutShown() {
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
    }

    /** Shows the bottom layout with one panel (the emoji or the add panel) in it. */
    public void showBottomLayout(View panel) {
        hideSoftInput();
        emotionLayout.setVisibility(panel == emotionLayout ? View.VISIBLE : View.GONE);
        addLayout.setVisibility(panel == addLayout ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /** Closes the emoji panel (and the bottom layout when nothing else is in it). */
    public void hideEmotionLayout(boolean showKeyboard) {
        emotionLayout.setVisibility(View.GONE);
        if (addLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (showKeyboard) {
            showSoftInput();
        }
    }

    /** Back to typing: the text box replaces the record button. */
    public void showTextInput() {
        audioButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        updateSendButton();
    }

    /** The send button shows while the box has text, the add button while it is empty. */
    public void updateSendButton() {
        boolean hasText = editText.getText().length() > 0;
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        addButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    public void showSoftInput() {
        editText.requestFocus();
        if (inputManager != null) {
            inputManager.showSoftInput(editText, 0);
        }
    }

    public void hideSoftInput() {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
