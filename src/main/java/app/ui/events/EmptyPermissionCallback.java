/*
 * A PermissionCallback whose constructor ignores the activity it is given and whose grant and
 * denial handlers do nothing.
 */
package app.ui.events;

import androidx.annotation.NonNull;

import aldalio.mirror.recorder.activity.MainActivity;

import app.callback.PermissionCallback;

public class EmptyPermissionCallback implements PermissionCallback {
    public EmptyPermissionCallback(MainActivity activity) {
    }

    @Override
    public void onGranted(@NonNull String[] permissions) {
    }

    @Override
    public void onDenied(@NonNull String[] permissions) {
    }
}
