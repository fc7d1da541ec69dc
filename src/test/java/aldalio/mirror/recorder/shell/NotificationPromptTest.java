/*
 * Checks the notification permission flow over two starts. On the first start, after 600 ms the
 * app opens the permission helper asking only for POST_NOTIFICATIONS. The test refuses it with -1,
 * the value of PackageManager.PERMISSION_DENIED, and expects no dialog. On the second start the
 * same delay shows the foreground dialog, whose confirm button reads the to-settings text. Tapping
 * it opens this package's notification settings and dismisses the dialog.
 */
package aldalio.mirror.recorder.shell;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.github.dfqin.grantor.GrantorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: MainTask 5 asks for the notification permission, and once refused for good, prompts for the settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPromptTest {

    @Test
    public void firstStartAsksThenLaterStartPromptsForNotificationSettings() {
        MainActivity main = AppRun.startAgreed();
        // The request is made after a delay, so the looper is advanced 600 ms before the helper
        // activity is looked up.
        AppRun.idle(600);
        GrantorActivity grantor = AppRun.next(main, GrantorActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(grantor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        grantor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // The helper finishes as soon as it gets the result, whatever the answer.
        assertTrue(grantor.isFinishing());
        assertFalse(main.foregroundDialog.isShowing());

        // The next start: asked before, no rationale due, so the dialog leads to the settings.
        MainActivity later = AppRun.startAgreed();
        AppRun.idle(600);
        assertTrue(later.foregroundDialog.isShowing());
        assertEquals(later.getString(R.string.dialog_to_set),
                ((android.widget.TextView) later.foregroundDialog.findViewById(R.id.tv_dialog_confirm)).getText().toString());
        assertTrue(later.foregroundDialog.findViewById(R.id.tv_dialog_confirm).performClick());
        Intent settings = shadowOf(later).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(later.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(later.foregroundDialog.isShowing());
    }
}
