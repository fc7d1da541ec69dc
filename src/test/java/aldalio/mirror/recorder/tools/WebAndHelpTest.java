/*
 * Checks four screens reached from the launcher: the browser, the PC download page opened from
 * NearbyFragment, the connection guide, and log capture through LogcatRecorder. The browser test
 * compares shortcut, typed, blank and invalid addresses with the WebView shadow's last loaded URL.
 * The download-page and guide tests read the clipboard and the started intents, with
 * Storage.message giving the last popup or toast. tapLink fires the one link in a guide hint and
 * reads the result the screen finishes with.
 */
package aldalio.mirror.recorder.tools;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.GuidanceActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.UnderStandActivity;
import aldalio.mirror.recorder.activity.WebActivity;
import aldalio.mirror.recorder.fragment.NearbyFragment;
import app.util.LogcatRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-26: the browser, the PC download page, the USB guidance screen and log capture. */
@RunWith(RobolectricTestRunner.class)
public class WebAndHelpTest {
    /**
     * The address that the download page and the guide must open, copy and share.
     */
    private static final String URL = "https://www.mirrorapp.example/download/";
    private final Storage storage = new Storage();

    @After
    public void clean() {
        storage.clean();
    }

    @Test
    public void browserFromToolsLoadsShortcutAndTypedAddressAndRefusesEmptyOne() {
        MainActivity main = AppRun.startAgreed();
        AppRun.click(main, R.id.rl_tool);
        AppRun.click(main, R.id.ll_brower);
        WebActivity web = AppRun.next(main, WebActivity.class);
        // A new browser shows the shortcut list and keeps the page title hidden.
        assertEquals(View.VISIBLE, web.recommendLayout.getVisibility());
        assertEquals(View.GONE, web.titleView.getVisibility());
        // Secure pages load no plain-http scripts or resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());

        AppRun.click(web, R.id.ll_youtube);
        assertEquals("https://www.youtube.com", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.recommendLayout.getVisibility());
        assertEquals(View.VISIBLE, web.webLayout.getVisibility());
        // No page history and no start address: back returns to the shortcut list.
        AppRun.click(web, R.id.fl_back);
        assertEquals(View.VISIBLE, web.recommendLayout.getVisibility());
        assertFalse(web.isFinishing());

        web.urlInput.setText("example.org/docs");
        AppRun.click(web, R.id.fl_go);
        assertEquals("http://example.org/docs", shadowOf(web.webView).getLastLoadedUrl());
        web.urlInput.setText("https://example.org/");
        web.urlInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("https://example.org/", shadowOf(web.webView).getLastLoadedUrl());

        // Blank input and text containing spaces are both refused with a message, and the last
        // loaded page stays the https one.
        web.urlInput.setText("  ");
        AppRun.click(web, R.id.fl_go);
        assertEquals("Invalid address.", Storage.message());
        web.urlInput.setText("not an address");
        AppRun.click(web, R.id.fl_go);
        assertEquals("Invalid address.", Storage.message());
        assertEquals("https://example.org/", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void downloadPageFromNearbyOpensCopiesAndSharesTheLink() {
        MainActivity main = AppRun.startAgreed();
        // The Nearby part of the Wi-Fi fragment shows the PC link text on start.
        NearbyFragment nearby = main.wifiFragment.nearbyFragment;
        assertTrue(nearby.pcText.isShown());
        assertTrue(nearby.pcText.performClick());
        UnderStandActivity page = AppRun.next(main, UnderStandActivity.class);
        assertEquals("Download PC client", page.titleView.getText().toString());

        AppRun.click(page, R.id.tv_open);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(URL, open.getDataString());

        AppRun.click(page, R.id.tv_copy);
        assertEquals(URL, clipboard().getText().toString());
        assertEquals("Copied", Storage.message());

        AppRun.click(page, R.id.tv_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser; the ACTION_SEND intent inside it, in EXTRA_INTENT,
        // carries the address in a sentence as plain text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Download the PC client: " + URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void guidanceCopiesTheLinkAndItsLinksReturnCodeAndUsb() {
        MainActivity main = AppRun.startAgreed();
        GuidanceActivity guidance = startGuidance(main);
        assertEquals("Connection guide", guidance.tvTitle.getText().toString());
        AppRun.click(guidance, R.id.iv_copy);
        assertEquals(URL, clipboard().getText().toString());
        assertEquals("Copied", Storage.message());

        // Each hint holds one link. Because the first tap finishes the guide, a new guide is
        // started for the second link.
        assertEquals("Code", tapLink(guidance.tvHint3));
        assertEquals("USB", tapLink(startGuidance(main).tvHint4));
    }

    @Test
    public void logCaptureWritesLogcatToItsFolderOrDoesNothingWithoutLogcat() throws Exception {
        MainActivity main = AppRun.startAgreed();
        // Creates ROOT if it is missing, so the app can make its folder there; the log folder must
        // not exist beforehand.
        storage.dir("");
        File folder = new File(Storage.ROOT, "BDT-Logcat");
        assertFalse(folder.exists());
        // Listed before the app makes it, so clean deletes the folder and its log file whatever
        // the outcome.
        storage.wrote(folder);
        LogcatRecorder.startLogcatCapture();
        // Whether logcat can run depends on the machine running the tests, so each branch checks
        // its own outcome.
        if (onPath("logcat")) {
            AppRun.waitFor("the log file", 10000, () -> {
                File[] files = folder.listFiles();
                return files != null && files.length == 1 && files[0].length() > 0;
            });
            // Stops each child process whose command line holds logcat, so the capture does not
            // outlive the test.
            ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("logcat"))
                    .forEach(ProcessHandle::destroy);
        } else {
            AppRun.idle(100);
            // Without a logcat program, the capture makes no folder and the app keeps running.
            assertFalse(folder.exists());
        }
        assertFalse(main.isFinishing());
    }

    private static GuidanceActivity startGuidance(MainActivity main) {
        main.startActivity(new Intent(main, GuidanceActivity.class));
        return AppRun.next(main, GuidanceActivity.class);
    }

    /** A tap on the link in {@code hint}: returns what the screen hands back. */
    private static String tapLink(TextView hint) {
        // The hint's text must carry exactly one ClickableSpan. Clicking it must finish the guide
        // with RESULT_OK and the choice under KEY_GUIDANCE_RESULT.
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(hint);
        Activity screen = (Activity) hint.getContext();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("KEY_GUIDANCE_RESULT");
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) AppRun.context().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static boolean onPath(String program) {
        // Looks in each PATH entry for an executable file with that name and stops at the first
        // one found.
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, program).canExecute()) {
                return true;
            }
        }
        return false;
    }
}
