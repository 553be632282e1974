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

import j.l.d.c.d;
import j.l.j.r_2;

import app.ui.system.bar.SystemBarUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.weex.WXGlobalEventReceiver;
import org.apache.weex.bridge.WXModuleManager;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.utils.WXLogUtils;

import t.a.a.b;
import t.a.a.f_2;
import t.a.a.h_2;

public class WeexActivity extends AppCompatActivity implements b, r_2 {
    public h_2 weexInstance;
    public String bundleUrl;

    @Override
    public String a() {
        return bundleUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weexInstance != null) {
            WXModuleManager.onActivityResult(weexInstance.g, requestCode, resultCode, data);
            if (weexInstance.i != null) {
                weexInstance.i.onActivityResult(requestCode, resultCode, data);
            } else if (f_2.h()) {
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

        j.k.a.a.n.b.a(this);

        JSONObject renderOptions = new JSONObject();
        renderOptions.put("extra", JSON.parseObject(getIntent().getStringExtra("extra")));
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra("bundleUrl");
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.parse(path);
        }

        this.bundleUrl = uri.toString();
        // 登记到导航栏设置器的页面列表
        if (d.a == null) {
            d.a = new CopyOnWriteArrayList<>();
        }
        d.a.add(this);
        HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", this.bundleUrl);
        if (this.weexInstance != null) {
            this.weexInstance.d_3 = null;
            this.weexInstance.a();
            this.weexInstance = null;
        }

        this.weexInstance = new h_2(this);
        this.weexInstance.d_3 = this;
        WXModuleManager.onActivityCreate(this.weexInstance.g);
        if (this.weexInstance.i != null) {
            this.weexInstance.i.onActivityCreate();
        } else if (f_2.h()) {
            WXLogUtils.w("Warning :Component tree has not build completely,onActivityCreate can not be call!");
        }

        this.weexInstance.s = new WXGlobalEventReceiver(this.weexInstance);
        try {
            this.weexInstance.f.registerReceiver(weexInstance.s, new IntentFilter("wx_global_action"));
        } catch (Throwable e) {
            WXLogUtils.e(e.getMessage());
            this.weexInstance.s = null;
        }
        uri = j.l.d.b.b.a().rewrite(this.weexInstance, "bundle", uri);
        this.weexInstance.a("weex", uri.toString(), options, JSON.toJSONString(renderOptions, SerializerFeature.WriteMapNullValue), WXRenderStrategy.APPEND_ASYNC);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onDestroy() {
        d.a.remove(this);
        if (this.weexInstance != null) {
            this.weexInstance.g();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.weexInstance != null) {
            this.weexInstance.h();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexInstance != null) {
            Log.e("WeexActivity", "" + requestCode);
            WXModuleManager.onRequestPermissionsResult(weexInstance.g, requestCode, permissions, grantResults);
            if (weexInstance.i != null) {
                weexInstance.i.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else if (f_2.h()) {
                WXLogUtils.w("Warning :Component tree has not build completely, onRequestPermissionsResult can not be call!");
            }
        }
    }

    @Override
    public void onResume() {
        if (this.weexInstance != null) {
            this.weexInstance.i();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        if (this.weexInstance != null) {
            this.weexInstance.j();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.weexInstance != null) {
            this.weexInstance.k();
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(h_2 instance, View view) {
        FrameLayout weexContainer = findViewById(R.id.weex_container);
        if (weexContainer != null) {
            weexContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(h_2 instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(h_2 instance, int width, int height) {

    }

    @Override
    public void onException(h_2 instance, String errCode, String msg) {

    }
}
