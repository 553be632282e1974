// Stand-in for the Weex SDK's WXSDKInstance (not served): renders a bundle file as a TextView of its text.
package org.apache.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;

public class WXSDKInstance {
    /** Error code reported when the bundle file does not exist. */
    public static final String ERR_BUNDLE_MISSING = "bundle_missing";
    /** Error code reported when the bundle url is not a file or the file cannot be read. */
    public static final String ERR_BUNDLE_UNREADABLE = "bundle_unreadable";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public IWXRenderListener mRenderListener;
    public Context mContext;
    public String mInstanceId;
    /** No component tree is built here, so it stays null. */
    public WXComponent mRootComp;
    public WXGlobalEventReceiver mGlobalEventReceiver;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.mContext = context;
        this.mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
    }

    /** Drops the listener and the global event receiver; pending renders are dropped. */
    public void destroy() {
        destroyed = true;
        mRenderListener = null;
        if (mGlobalEventReceiver != null) {
            try {
                mContext.unregisterReceiver(mGlobalEventReceiver);
            } catch (RuntimeException ignored) {
                // never registered
            }
            mGlobalEventReceiver = null;
        }
    }

    /**
     * renderByUrl(pageName, url, options, jsonInitData, strategy): reads the bundle file (a path or a
     * file:// uri) on the main looper and hands a TextView of its text to the render listener.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                  WXRenderStrategy strategy) {
        mainHandler.post(() -> render(url));
    }

    private void render(String url) {
        if (destroyed || mRenderListener == null) {
            return;
        }
        File file = toFile(url);
        if (file == null) {
            mRenderListener.onException(this, ERR_BUNDLE_UNREADABLE, "not a file bundle: " + url);
            return;
        }
        if (!file.isFile()) {
            mRenderListener.onException(this, ERR_BUNDLE_MISSING, "bundle not found: " + file);
            return;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            mRenderListener.onException(this, ERR_BUNDLE_UNREADABLE, "cannot read " + file + ": " + e.getMessage());
            return;
        }
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTag(url);
        view.setContentDescription(url);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mRenderListener.onViewCreated(this, view);
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(this, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    private static File toFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new File(url);
        }
        if ("file".equals(scheme) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityPause() {
        // no component tree to tell
    }

    public void onActivityResume() {
        // no component tree to tell
    }

    public void onActivityStart() {
        // no component tree to tell
    }

    public void onActivityStop() {
        // no component tree to tell
    }
}
