package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.callback.PermissionCallback;

/**
 * Stand-in for the permission library com.github.dfqin:grantor (its PermissionsUtil.requestPermission),
 * whose pre-AndroidX build cannot be linked here. Built on androidx: granted permissions are
 * reported at once, the others are requested through {@link GrantorActivity}.
 */
public class PermissionsUtil {

    /** Requests the permissions and reports the result to the callback; tip and tipInfo are unused. */
    public static void requestPermission(Context context, PermissionCallback callback, String[] permissions,
                                         boolean showTip, Object tipInfo) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onGranted(permissions);
            return;
        }
        Intent intent = new Intent(context, GrantorActivity.class);
        intent.putExtra(GrantorActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(GrantorActivity.EXTRA_KEY, GrantorActivity.keep(callback));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
