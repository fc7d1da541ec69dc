package aldalio.mirror.recorder.tools;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's shared storage at the paths the app has written in (/storage/emulated/0): files a
 * test puts there for the app to read, and what the app writes there, are removed afterwards,
 * with the folders the test run created.
 */
final class Storage {
    static final String ROOT = "/storage/emulated/0";

    private final List<File> created = new ArrayList<>();

    /** A file of {@code bytes} bytes at ROOT/{@code path}. */
    File put(String path, int bytes) throws IOException {
        File file = new File(ROOT, path);
        dirs(file.getParentFile());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        created.add(file);
        return file;
    }

    /** The folder ROOT/{@code path}, to be removed with what the app writes in it. */
    File dir(String path) {
        File dir = new File(ROOT, path);
        dirs(dir);
        return dir;
    }

    /** A file the app wrote, to be removed afterwards. */
    File wrote(File file) {
        created.add(file);
        return file;
    }

    private void dirs(File dir) {
        if (dir == null || dir.exists()) {
            return;
        }
        dirs(dir.getParentFile());
        if (dir.mkdir()) {
            created.add(dir);
        }
    }

    /** Removes the files and folders made here (folders with what is in them), newest first. */
    void clean() {
        for (int i = created.size() - 1; i >= 0; i--) {
            delete(created.get(i));
        }
        created.clear();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The text of the last short message the app showed (a popup at the bottom, or a toast). */
    static String message() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() instanceof TextView) {
            return ((TextView) popup.getContentView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
