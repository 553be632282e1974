/*
 * Base screen that sets itself up in a fixed order. onCreate adds the activity to the shared
 * ActivityStackManager stack, inflates the layout from getLayoutId, binds views with ButterKnife
 * and registers on EventBus, then calls initViews, initListeners and initData. onDestroy undoes
 * the stack entry and the EventBus registration. ServiceEvents posted on the bus reach handleEvent
 * on the main thread, and the alert helpers show simple OK dialogs.
 */
package com.drarerex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.core.event.ServiceEvent;
import app.core.helper.ActivityHelper;
import app.core.manager.ActivityStackManager;
import app.ui.system.bar.SystemBarUtil;

import butterknife.ButterKnife;

import com.drarerex.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Becomes true only as the last step of onDestroy, after super.onDestroy has run.
     */
    public boolean destroyFlag = false;

    /**
     * Run by showConfirmAlert when the user taps OK.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Shows the message with one OK button that only closes the dialog, using this activity as the
     * dialog's context.
     */
    public void showAlert(String content) {
        new AlertDialog.Builder(this).setMessage(content)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
            .show();
    }

    /**
     * The callback runs before the dialog is dismissed and must be non-null, or tapping OK throws
     * NullPointerException; closing the dialog with back does not run it.
     */
    public void showConfirmAlert(String content, ConfirmCallback callback) {
        new AlertDialog.Builder(this).setMessage(content)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                callback.onConfirm();
                dialog.dismiss();
            }).show();
    }

    // Invokes FragmentManager#noteStateNotSaved through reflection.
    public final void fixFragmentState() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager == null) {
            return;
        }

        Class fragmentManagerClass = fragmentManager.getClass();
        try{
            // getMethod finds only public methods, inherited ones included; a missing method is
            // logged at info level and any other reflection failure is printed and swallowed, so
            // back handling still goes on.
            Method method = fragmentManagerClass.getMethod("noteStateNotSaved");
            method.setAccessible(true);
            method.invoke(fragmentManager);
        }catch(NoSuchMethodException e ) {
            Log.i("reflect", "method noteStateNotSaved not found in "
                    + fragmentManager.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onBackPressed() {
        // fixFragmentState runs first, and if super.onBackPressed still throws
        // IllegalStateException the activity finishes instead of crashing.
        try{
            fixFragmentState();
            super.onBackPressed();
        }catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null stack the activity is not tracked, and onDestroy then skips the removal.
        Stack<Activity> stack = ActivityStackManager.instance.activityStack;
        if(stack != null) {
            stack.add(this);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The layout must be inflated before ButterKnife.bind below, because binding looks the
        // views up in it.
        super.setContentView(getLayoutId());

        new ActivityHelper(this);

        SystemBarUtil.init(this, true);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.green_66cc30));

        ButterKnife.bind(this);
        // EventBus needs at least one @Subscribe method to register, which onEventMainThread
        // provides; a subclass registering again would get an EventBusException.
        EventBus.getDefault().register(this);

        // These hooks run after binding and registration, so views are bound and events can arrive
        // by the time they run.
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        ActivityStackManager manager = ActivityStackManager.instance;
        Stack<Activity> stack = manager.activityStack;
        // Removal happens only if this activity is in the stack, and then finish() is called when
        // the system destroys it without it finishing.
        if(stack != null && stack.contains(this)) {
            manager.activityStack.remove(this);
            if(!isFinishing()) {
                finish();
            }
        }

        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        destroyFlag = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceEvent event) {
        Log.i("chatui", "BaseActivityonEventMainThread==" + event.toString());
        // Every ServiceEvent is passed to handleEvent on the main thread, which does nothing unless
        // a subclass overrides it.
        handleEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Does nothing by default; subclasses override it to react to ServiceEvents on the main
     * thread.
     */
    public void handleEvent(ServiceEvent event) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Layout resource that onCreate inflates before views are bound.
     */
    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }
}
