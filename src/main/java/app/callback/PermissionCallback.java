package app.callback;

/**
 * Result of a permission request.
 */
public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
