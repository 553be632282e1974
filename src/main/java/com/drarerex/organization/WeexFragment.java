/*
 * Renders one Weex page inside a fragment. newInstance stores the module name and URL as
 * arguments, and onAttach creates the instance and starts an asynchronous render. The rendered
 * view joins the inflated container whether it arrives before or after onCreateView. Lifecycle
 * events are forwarded to the instance after each superclass call.
 */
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

import com.drarerex.weex.WeexUriAdapter;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;

public class WeexFragment extends Fragment implements IWXRenderListener {
    public WXSDKInstance weexInstance;
    /**
     * Set in onCreateView; it stays null until the fragment's view has been inflated.
     */
    public FrameLayout container;
    /**
     * Kept after rendering so the same view can be re-added when the fragment's view is recreated.
     */
    public View renderedView;

    /**
     * Re-creation by the system goes through this constructor; the arguments set by newInstance
     * are restored, so onAttach can still read them.
     */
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

        // Needs the arguments from newInstance; without them getArguments() returns null and this
        // method fails.
        this.weexInstance = new WXSDKInstance(context);
        this.weexInstance.mRenderListener = this;
        String module = getArguments().getString("page");
        String url = getArguments().getString("url");
        Uri uri = WeexUriAdapter.getInstance().rewrite(this.weexInstance, "bundle", Uri.parse(url));
        // Unlike WeexActivity, no options or JSON data are passed to the render.
        this.weexInstance.renderByUrl(module, uri.toString(), null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.container = (FrameLayout) inflater.inflate(R.layout.fragment_weex_container, container, false);
        // a page rendered before this view, or shown in the view this one replaces
        if (this.renderedView != null) {
            // A view can have only one parent, and addView on a view that still has one throws
            // IllegalStateException, so it is detached first.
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

        // Destroyed in onDestroy rather than onDestroyView, so the instance and renderedView
        // survive recreation of the view.
        if (this.weexInstance != null) {
            this.weexInstance.onActivityDestroy();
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
            this.weexInstance.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.weexInstance != null) {
            this.weexInstance.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.weexInstance != null) {
            this.weexInstance.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.weexInstance != null) {
            this.weexInstance.onActivityStop();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The view is stored first so that onCreateView can add it later if the container does not
        // exist yet.
        this.renderedView = view;
        if (this.container != null) {
            this.container.addView(view);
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
