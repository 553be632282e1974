package com.drarerex.organization;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.apache.weex.common.WXRenderStrategy;

import t.a.a.b;
import t.a.a.h_2;

public class WeexFragment extends Fragment implements b {
    public h_2 weexInstance;
    public FrameLayout container;
    public View renderedView;

    public WeexFragment() {
        // Required empty public constructor
    }

    public static WeexFragment newInstance(String module, String bundleUrl) {
        WeexFragment fragment = new WeexFragment();

        Bundle args = new Bundle();
        args.putString("page", module);
        args.putString("url", bundleUrl);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.weexInstance = new h_2(context);
        this.weexInstance.d_3 = this;
        String module = getArguments().getString("page");
        String url = getArguments().getString("url");
        Uri uri = j.l.d.b.b.a().rewrite(this.weexInstance, "bundle", Uri.parse(url));
        this.weexInstance.a(module, uri.toString(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = (FrameLayout) inflater.inflate(R.layout.fragment_weex_container, container, false);
        // a page rendered before this view, or shown in the view this one replaces
        if (this.renderedView != null) {
            if (this.renderedView.getParent() != null) {
                ((ViewGroup) this.renderedView.getParent()).removeView(this.renderedView);
            }
            this.container.addView(this.renderedView);
        }
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.weexInstance != null) {
            this.weexInstance.g();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.weexInstance != null) {
            this.weexInstance.h();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.weexInstance != null) {
            this.weexInstance.i();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.weexInstance != null) {
            this.weexInstance.j();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.weexInstance != null) {
            this.weexInstance.k();
        }
    }

    @Override
    public void onViewCreated(h_2 instance, View view) {
        this.renderedView = view;
        if (this.container != null) {
            this.container.addView(view);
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
