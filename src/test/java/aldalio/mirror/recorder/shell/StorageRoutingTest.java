/*
 * Drives MainActivity under Robolectric to check how the tools panel's Documents and Record
 * entries pass through the storage permission. Each test opens the tools panel and taps an entry.
 * At the default SDK level, Documents first shows a popup that leads to the all-files access
 * settings page. tapAsApi29 lowers Build.VERSION.SDK_INT for one tap, so that tap goes through the
 * runtime-permission path in GrantorActivity. answer plays the system permission dialog: it sets
 * the shadow application's grants and feeds the result back to the grantor.
 */
package aldalio.mirror.recorder.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.github.dfqin.grantor.GrantorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.FileTypeActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.RecordActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: documents and record route through the storage permission (all-files popup, runtime request, settings dialog). */
@RunWith(RobolectricTestRunner.class)
public class StorageRoutingTest {

    /**
     * Runs before each test, so static app flags left by an earlier test, or all-files access
     * granted in one, cannot decide the route taken here.
     */
    @Before
    public void freshInstall() {
        ShellRun.freshProcess();
        ShellRun.allFilesAccess(false);
    }

    /**
     * SDK_INT is a static field shared by every test in the run. This puts it back to 35 even when
     * an assertion fails outside tapAsApi29's own finally block.
     */
    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void allFilesPopupAsksForAccessAndTheResultOpensDocuments() {
        MainActivity main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        // Opening the tools panel may already have started activities; clearing them lets the null
        // check below see only what the Documents tap started.
        ShellRun.forgetStarted();
        AppRun.click(main, R.id.ll_word);
        // With all-files access off, the Documents tap shows the permission popup and starts
        // nothing yet.
        assertTrue(main.permissionPopup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Tapping the popup's tv_now button must close it and start the all-files access settings
        // page for a result, aimed at this package by a package: URI and carrying request code
        // 273.
        assertTrue(main.permissionPopup.getContentView().findViewById(R.id.tv_now).performClick());
        AppRun.idle(0);
        assertFalse(main.permissionPopup.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        assertEquals("package:" + main.getPackageName(), request.intent.getDataString());
        assertEquals(273, request.requestCode);

        // The user turns all-files access on and comes back.
        ShellRun.allFilesAccess(true);
        // Delivers the settings page's result to main; with access now allowed, the result handler
        // goes on to open FileTypeActivity.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppRun.next(main, FileTypeActivity.class);

        // Recording needs no all-files access.
        AppRun.click(main, R.id.ll_record);
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On API 29 the Documents tap starts GrantorActivity instead of the popup, and granting both
     * storage permissions there leads on to FileTypeActivity.
     */
    @Test
    public void runtimeRequestGrantedOpensDocuments() {
        MainActivity main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        tapAsApi29(main, R.id.ll_word);
        answer(AppRun.next(main, GrantorActivity.class), true);
        AppRun.next(main, FileTypeActivity.class);
    }

    /**
     * A denied request still lets recording start. A later Documents tap then brings up
     * settingsDialog instead of asking again.
     */
    @Test
    public void runtimeRequestDeniedStillRecordsThenSettingsDialog() {
        MainActivity main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        tapAsApi29(main, R.id.ll_record);
        answer(AppRun.next(main, GrantorActivity.class), false);
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Asked before and no rationale due: only the settings page can grant it.
        ShellRun.forgetStarted();
        tapAsApi29(main, R.id.ll_word);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.settingsDialog.isShowing());
        // The confirm button starts the app details settings page for this package and dismisses
        // the dialog.
        assertTrue(main.settingsDialog.findViewById(R.id.tv_dialog_confirm).performClick());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(main.settingsDialog.isShowing());
    }

    /** A tap on a device below Android 11, where storage is a runtime permission. */
    private static void tapAsApi29(MainActivity main, int id) {
        // Lowered only around the click, so code that runs later, such as the grantor's result
        // handling, sees API 35 again. The finally block restores the level even if the click
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            AppRun.click(main, id);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** The system's permission dialog: the user allows or denies what the grantor asked for. */
    private static void answer(GrantorActivity grantor, boolean allow) {
        // The grantor must pass the request on to the system permission screen, which appears as a
        // started ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grantor).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(grantor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // The array starts as all zeros, which is PackageManager.PERMISSION_GRANTED; on denial
        // every entry becomes -1, PackageManager.PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // The shadow application's grants are set as well, so later permission checks agree
            // with the results handed to the grantor.
            shadowOf(grantor.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(grantor.getApplication()).denyPermissions(request.requestedPermissions);
            Arrays.fill(results, -1);
        }
        // Calling the callback directly plays the system's reply; idling then lets anything the
        // grantor posted run.
        grantor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppRun.idle(0);
        // The grantor finishes itself once it has an answer, granted or denied.
        assertTrue(grantor.isFinishing());
    }
}
