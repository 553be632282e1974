/*
 * Switches the input bar between typing and voice recording through the shared ChatUiHelper.
 */
package app.im.ui;

import android.view.View;

/** The voice button switches between the text box and the record button. */
public class AudioClickListener implements View.OnClickListener {
    private final ChatUiHelper helper;

    public AudioClickListener(ChatUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // A visible record button means voice mode is on, so a tap goes back to the text box with
        // the keyboard; otherwise the keyboard and panels close and the add button replaces send.
        if (helper.audioButton.getVisibility() == View.VISIBLE) {
            helper.showTextInput();
            helper.showSoftInput();
        } else {
            helper.hideSoftInput();
            helper.hideBottomLayout();
            helper.editText.setVisibility(View.GONE);
            helper.audioButton.setVisibility(View.VISIBLE);
            helper.sendButton.setVisibility(View.GONE);
            helper.addButton.setVisibility(View.VISIBLE);
        }
    }
}
