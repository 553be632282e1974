// Stand-in for the Weex SDK's WXSDKInstance (not served): renders a bundle file as a TextView of its text.
package t.a.a;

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

import org.apache.weex.WXGlobalEventReceiver;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;

/** WXSDKInstance. */
public class h_2 {
    /** Error code reported when the bundle file does not exist. */
    public static final String ERR_BUNDLE_MISSING = "bundle_missing";
    /** Error code reported when the bundle url is not a file or the file cannot be read. */
    public static final String ERR_BUNDLE_UNREADABLE = "bundle_unreadable";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** mRenderListener. */
    public b d_3;
    /** mContext. */
    public Context f;
    /** mInstanceId. */
    public String g;
    /** mRootComp: no component tree is built here, so it stays null. */
    public WXComponent i;
    /** mGlobalEventReceiver. */
    public WXGlobalEventReceiver s;

    /** Lifecycle state last forwarded: "created", "started", "resumed", "paused", "stopped", "destroyed". */
    public String lifecycleState = "created";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    /** WXSDKInstance(Context). */
    public h_2(Context context) {
        this.f = context;
        this.g = String.valueOf(NEXT_ID.getAndIncrement());
    }

    /** destroy(): drops the listener and the global event receiver; pending renders are dropped. */
    public void a() {
        destroyed = true;
        lifecycleState = "destroyed";
        d_3 = null;
        if (s != null) {
            try {
                f.unregisterReceiver(s);
            } catch (RuntimeException ignored) {
                // never registered
            }
            s = null;
        }
    }

    /**
     * renderByUrl(pageName, url, options, jsonInitData, strategy): reads the bundle file (a path or a
     * file:// uri) on the main looper and hands a TextView of its text to the render listener.
     */
    public void a(String pageName, String url, Map<String, Object> options, String jsonInitData,
                  WXRenderStrategy strategy) {
        mainHandler.post(() -> render(url));
    }

    private void render(String url) {
        if (destroyed || d_3 == null) {
            return;
        }
        File file = toFile(url);
        if (file == null) {
            d_3.onException(this, ERR_BUNDLE_UNREADABLE, "not a file bundle: " + url);
            return;
        }
        if (!file.isFile()) {
            d_3.onException(this, ERR_BUNDLE_MISSING, "bundle not found: " + file);
            return;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            d_3.onException(this, ERR_BUNDLE_UNREADABLE, "cannot read " + file + ": " + e.getMessage());
            return;
        }
        TextView view = new TextView(f);
        view.setText(text);
        view.setTag(url);
        view.setContentDescription(url);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        d_3.onViewCreated(this, view);
        if (d_3 != null) {
            d_3.onRenderSuccess(this, view.getMeasuredWidth(), view.getMeasuredHeight());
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

    /** onActivityDestroy(). */
    public void g() {
        a();
    }

    /** onActivityPause(). */
    public void h() {
        lifecycleState = "paused";
    }

    /** onActivityResume(). */
    public void i() {
        lifecycleState = "resumed";
    }

    /** onActivityStart(). */
    public void j() {
        lifecycleState = "started";
    }

    /** onActivityStop(). */
    public void k() {
        lifecycleState = "stopped";
    }
}
