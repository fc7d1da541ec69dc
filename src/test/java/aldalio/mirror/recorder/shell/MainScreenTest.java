/*
 * Walks the main screen from a consented start. The USB and Wi-Fi tabs swap the current fragment,
 * and the tools panel opens the board and browser screens and hides again on the Wi-Fi entry. The
 * drawer's entries switch tabs and pages, share the app and open the privacy page. The version
 * label and the back key are checked last. frames() draws the decor view repeatedly so the
 * drawer's slide can advance between idle steps.
 */
package aldalio.mirror.recorder.shell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.BoardActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen's tabs, tools panel, drawer, version label and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsToolsDrawerVersionAndBack() {
        MainActivity main = AppRun.startAgreed();

        // Tabs: USB, then Wi-Fi again; the Wi-Fi tab's own tabs switch its pages.
        AppRun.click(main, R.id.fl_usb);
        assertSame(main.usbFragment, main.currentFragment);
        assertTrue(main.usbFragment.isVisible());
        assertFalse(main.wifiFragment.isVisible());
        AppRun.click(main, R.id.fl_wifi);
        assertSame(main.wifiFragment, main.currentFragment);
        assertTrue(main.wifiFragment.isVisible());
        // performClick returns true only when a click listener is set, so this also checks the
        // code tab is wired. Idling the looper then lets the pager reach page 1.
        assertTrue(main.wifiFragment.getView().findViewById(R.id.fl_code).performClick());
        AppRun.idle(0);
        assertEquals(1, main.wifiFragment.viewPager.getCurrentItem());

        // Tools panel.
        AppRun.click(main, R.id.rl_tool);
        assertTrue(main.findViewById(R.id.fl_tools).isShown());
        AppRun.click(main, R.id.ll_board);
        // getNextStartedActivity removes the oldest recorded start, so each click is checked
        // against exactly the intent it caused.
        assertEquals(BoardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(main, R.id.ll_brower);
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(main, R.id.rl_wifi);
        assertEquals(View.GONE, main.findViewById(R.id.fl_tools).getVisibility());

        // Drawer: open, then its entries.
        AppRun.click(main, R.id.fl_set);
        // Sixty frames of 16 ms each give the slide roughly 960 ms to finish before isDrawerOpen
        // is checked.
        frames(main, 60);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        AppRun.click(main, R.id.tv_scan);
        // tv_scan returns the Wi-Fi pager to its first page, undoing the earlier switch to page 1.
        assertEquals(0, main.wifiFragment.viewPager.getCurrentItem());
        AppRun.click(main, R.id.tv_usb);
        assertSame(main.usbFragment, main.currentFragment);
        AppRun.click(main, R.id.tv_scan);
        assertSame(main.wifiFragment, main.currentFragment);

        AppRun.click(main, R.id.tv_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text is the share title followed
        // directly by the share message, with nothing between them.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_app_title) + main.getString(R.string.share_msg),
                share.getStringExtra(Intent.EXTRA_TEXT));
        AppRun.click(main, R.id.tv_privacy_);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.app-vendor.example/privacy/", page.getDataString());

        TextView version = main.findViewById(R.id.tv_version);
        // The label is the version string, one space, then the version name 1.0.
        assertEquals(main.getString(R.string.version) + " 1.0", version.getText().toString());

        // Back moves the task back instead of closing the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(0);
        // The task moving back while isFinishing stays false shows Back keeps the activity alive
        // rather than finishing it.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /** Draws the window frame by frame, as the screen does, so that the drawer's slide runs. */
    private static void frames(MainActivity main, int count) {
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. createBitmap throws on a zero width or
        // height, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            decor.draw(canvas);
            AppRun.idle(16);
        }
    }
}
