package app.im.ui;

import android.view.View;

/** The add button opens the add panel, or closes it when it is already open. */
public class AddClickListener implements View.OnClickListener {
    private final ChatUiHelper helper;

    public AddClickListener(ChatUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.isBottomLayoutShown() && helper.addLayout.getVisibility() == View.VISIBLE) {
            helper.hideBottomLayout();
        } else {
            helper.showBottomLayout(helper.addLayout);
        }
    }
}
