package com.jalrotor.lib_tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.context.AppContext;
import app.stack.ActivityStackManager;

/**
 * Target of the background notifications. Opening it brings the app's task to the front; it then
 * finishes, so the screen that was on top shows again. With no screen left, the app is started.
 */
public class ForegroundActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityStackManager.activityStack == null || ActivityStackManager.activityStack.isEmpty()) {
            startActivity(new Intent(this, AppContext.launchActivity));
        }
        finish();
    }
}
