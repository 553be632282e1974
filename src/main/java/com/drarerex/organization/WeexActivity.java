/*
 * Shows one Weex page full-screen. onCreate takes the bundle URL from the "bundleUrl" extra or the
 * intent data, rewrites it through WeexUriAdapter and renders it asynchronously; the rendered view
 * is placed into weex_container when onViewCreated fires. While it is alive, the activity sits in
 * the static NavBarSetter.pages list, added in onCreate and removed in onDestroy, and exposes its
 * URL through getBundleUrl. Lifecycle, activity-result and permission callbacks are forwarded to
 * the instance, the module manager and the root component.
 */
package com.drarerex.organization;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.umeng.message.PushAgent;

import com.drarerex.weex.NavBarSetter;
import com.drarerex.weex.WeexPage;
import com.drarerex.weex.WeexUriAdapter;

import app.ui.system.bar.SystemBarUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXGlobalEventReceiver;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.WXModuleManager;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.utils.WXLogUtils;

public class WeexActivity extends AppCompatActivity implements IWXRenderListener, WeexPage {
    /**
     * Created in onCreate; the null checks in the other callbacks cover calls that arrive before
     * it exists.
     */
    public WXSDKInstance weexInstance;
    public String bundleUrl;

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    /**
     * Results go to the module manager first, then to the root component; if rendering has not yet
     * built the root, only a debug warning is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexInstance != null) {
            WXModuleManager.onActivityResult(weexInstance.mInstanceId, requestCode, resultCode, data);
            if (weexInstance.mRootComp != null) {
                weexInstance.mRootComp.onActivityResult(requestCode, resultCode, data);
            } else if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.w("Warning :Component tree has not build completely, onActivityResult can not be call!");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weex_container);
        SystemBarUtil.init(this, true);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.splitLineColor));

        // The "extra" intent string is parsed as a JSON object and passed in the render options
        // under the key "extra".
        JSONObject renderOptions = new JSONObject();
        renderOptions.put("extra", JSON.parseObject(getIntent().getStringExtra("extra")));
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra("bundleUrl");
        // A non-empty "bundleUrl" extra takes precedence over the intent's data URI.
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.parse(path);
        }

        this.bundleUrl = uri.toString();
        // 登记到导航栏设置器的页面列表
        if (NavBarSetter.pages == null) {
            // The list is created lazily by the first page; copy-on-write lets it be iterated
            // while pages add or remove themselves.
            NavBarSetter.pages = new CopyOnWriteArrayList<>();
        }
        NavBarSetter.pages.add(this);
        HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", this.bundleUrl);
        // The render listener is cleared before destroy, so the old instance cannot call back into
        // this activity.
        if (this.weexInstance != null) {
            this.weexInstance.mRenderListener = null;
            this.weexInstance.destroy();
            this.weexInstance = null;
        }

        this.weexInstance = new WXSDKInstance(this);
        this.weexInstance.mRenderListener = this;
        WXModuleManager.onActivityCreate(this.weexInstance.mInstanceId);
        if (this.weexInstance.mRootComp != null) {
            this.weexInstance.mRootComp.onActivityCreate();
        } else if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.w("Warning :Component tree has not build completely,onActivityCreate can not be call!");
        }

        // Listens for "wx_global_action" broadcasts; if registration throws, the field is cleared
        // so later code sees no receiver.
        this.weexInstance.mGlobalEventReceiver = new WXGlobalEventReceiver(this.weexInstance);
        try {
            this.weexInstance.mContext.registerReceiver(weexInstance.mGlobalEventReceiver, new IntentFilter("wx_global_action"));
        } catch (Throwable e) {
            WXLogUtils.e(e.getMessage());
            this.weexInstance.mGlobalEventReceiver = null;
        }
        uri = WeexUriAdapter.getInstance().rewrite(this.weexInstance, "bundle", uri);
        // WriteMapNullValue keeps the "extra" key as null in the JSON when the intent carried
        // none, instead of dropping it.
        this.weexInstance.renderByUrl("weex", uri.toString(), options, JSON.toJSONString(renderOptions, SerializerFeature.WriteMapNullValue), WXRenderStrategy.APPEND_ASYNC);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onDestroy() {
        // The page leaves the shared list before its instance is torn down.
        NavBarSetter.pages.remove(this);
        if (this.weexInstance != null) {
            this.weexInstance.onActivityDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // For pause, resume, start and stop, the instance is notified before the superclass call.
        if (this.weexInstance != null) {
            this.weexInstance.onActivityPause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexInstance != null) {
            Log.e("WeexActivity", "" + requestCode);
            WXModuleManager.onRequestPermissionsResult(weexInstance.mInstanceId, requestCode, permissions, grantResults);
            if (weexInstance.mRootComp != null) {
                weexInstance.mRootComp.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.w("Warning :Component tree has not build completely, onRequestPermissionsResult can not be call!");
            }
        }
    }

    @Override
    public void onResume() {
        if (this.weexInstance != null) {
            this.weexInstance.onActivityResume();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        if (this.weexInstance != null) {
            this.weexInstance.onActivityStart();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.weexInstance != null) {
            this.weexInstance.onActivityStop();
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        FrameLayout weexContainer = findViewById(R.id.weex_container);
        if (weexContainer != null) {
            weexContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
