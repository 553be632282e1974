package app.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the send button while the text box has text, and the add button while it is empty. */
public class ContentTextWatcher implements TextWatcher {
    private final ChatUiHelper helper;

    public ContentTextWatcher(ChatUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        helper.updateSendButton();
    }
}
