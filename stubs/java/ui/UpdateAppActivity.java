// Stand-in for UpdateAppUtils' UpdateAppActivity (not served): a plain prompt with the update's title and content.
package ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.UpdateInfo;

import update.UpdateAppUtils;

import util.GlobalContextProvider;

public class UpdateAppActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Starts the prompt from the application context. */
        public void launch() {
            Context context = GlobalContextProvider.Companion.getGlobalContext();
            Intent intent = new Intent(context, UpdateAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public TextView titleView;
    public TextView contentView;
    public Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateInfo info = UpdateAppUtils.updateInfo;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(info.updateTitle);
        contentView = new TextView(this);
        contentView.setText(info.updateContent);
        updateButton = new Button(this);
        updateButton.setText("立即更新");
        // In this stub the button just hands apkUrl to any app that handles ACTION_VIEW and shows
        // no progress, unlike the UpdateAppUtils library, whose activity downloads the APK itself
        // before installing it.
        updateButton.setOnClickListener(v -> openApkUrl(info.apkUrl));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(updateButton);
        setContentView(root);
        setFinishOnTouchOutside(false);
    }

    private void openApkUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing can open the link; the prompt stays
        }
    }

    @Override
    public void onBackPressed() {
        // a forced update cannot be dismissed
        if (!UpdateAppUtils.updateInfo.config.force) {
            super.onBackPressed();
        }
    }
}
