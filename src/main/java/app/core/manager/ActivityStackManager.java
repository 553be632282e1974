package app.core.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, pushed and popped by BaseActivity.
 */
public class ActivityStackManager {
    public static final ActivityStackManager instance = new ActivityStackManager();

    public final Stack<Activity> activityStack = new Stack<>();
}
