package app.im.ui;

import android.view.View;

/**
 * The emoji button opens the emoji panel (switching back to typing, since emojis go into the text
 * box), or closes it and brings the keyboard back when it is already open.
 */
public class EmotionClickListener implements View.OnClickListener {
    private final ChatUiHelper helper;

    public EmotionClickListener(ChatUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.isBottomLayoutShown() && helper.emotionLayout.getVisibility() == View.VISIBLE) {
            helper.hideBottomLayout();
            helper.showSoftInput();
        } else {
            helper.showTextInput();
            helper.showBottomLayout(helper.emotionLayout);
        }
    }
}
