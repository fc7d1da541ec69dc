package app.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, pushed on create and removed on destroy.
 */
public class ActivityStackManager {
    public static ActivityStackManager instance;
    public static Stack<Activity> activityStack;
    public final int capacity;

    public ActivityStackManager(int capacity) {
        this.capacity = capacity;
    }
}
