/*
 * Holds each waiting callback in a static map under a key counted up by keep(), which the
 * launching intent carries; the permission result removes that callback, calls onGranted only when
 * at least one permission was asked and all were granted, and otherwise calls onDenied with the
 * refused ones.
 */
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.PermissionCallback;

/**
 * Part of the grantor stand-in (see {@link PermissionsUtil}): a transparent activity that asks for the
 * permissions, hands the answer to the waiting callback and finishes.
 */
public class GrantorActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_KEY = "key";
    private static final Map<Integer, PermissionCallback> CALLBACKS = new HashMap<>();
    private static int nextKey;

    static synchronized int keep(PermissionCallback callback) {
        CALLBACKS.put(++nextKey, callback);
        return nextKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback;
        synchronized (GrantorActivity.class) {
            callback = CALLBACKS.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (callback != null) {
            if (permissions.length > 0 && denied.isEmpty()) {
                callback.onGranted(permissions);
            } else {
                callback.onDenied(denied.isEmpty() ? permissions : denied.toArray(new String[0]));
            }
        }
        finish();
    }
}
