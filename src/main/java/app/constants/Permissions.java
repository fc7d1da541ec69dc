/*
 * Each permission group is one array, ready to pass whole to AppContext.hasPermissions or
 * requestPermissions.
 */
package app.constants;

import android.Manifest;

/**
 * The permission sets the app asks for.
 */
public class Permissions {
    /**
     * Storage asks for read and write together.
     */
    public static final String[] storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] audio = {Manifest.permission.RECORD_AUDIO};
    public static final String[] camera = {Manifest.permission.CAMERA};
}
