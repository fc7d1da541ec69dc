package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;

import app.context.AppContext;

/**
 * Utility class for media scanning operations
 */
public class MediaScanUtil {

    /**
     * Triggers media scanner to index a file
     *
     * @param filePath absolute path of the file to be scanned
     */
    public static void scanMediaFile(final String filePath) {
        File mediaFile;

        // Clearing the VM policy is process-wide and replaces every VM policy set earlier, not
        // just for this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            mediaFile = new File(filePath);
        } else {
            mediaFile = new File(filePath);
        }

        Uri fileUri = Uri.fromFile(mediaFile);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        AppContext.context.sendBroadcast(scanIntent);
    }
}
