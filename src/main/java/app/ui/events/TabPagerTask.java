package app.ui.events;

import androidx.fragment.app.Fragment;

import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.activity.MainActivity.EventHandler;
import aldalio.mirror.recorder.fragment.USBFragment;
import aldalio.mirror.recorder.fragment.WifiFragment;

public final class TabPagerTask implements Runnable{
    public final int kind;
    public final EventHandler host;

    public TabPagerTask(EventHandler host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    public final void run() {
        // The fragments are read once up front. If neither the usb nor the wifi fragment is
        // current, no kind does anything.
        MainActivity activity = this.host.mainActivity;
        Fragment current = activity.currentFragment;
        USBFragment usbFragment = activity.usbFragment;
        WifiFragment wifiFragment;
        // Kind 0 reports mirror start and kind 1 reports mirror stop. Any other kind calls
        // updateState(false) on the visible fragment.
        switch(this.kind) {
        case 0:
            if (current == usbFragment) {
                usbFragment.onMirrorStarted();
            } else {
                wifiFragment = activity.wifiFragment;
                // The wifi pager is queried only after initialization. Pages 0, 1 and 2 map to the
                // nearby, code and QR code fragments; any other page is ignored.
                if (current == wifiFragment && wifiFragment.initialized) {
                    switch(wifiFragment.viewPager.getCurrentItem()) {
                    case 0:
                        wifiFragment.nearbyFragment.onMirrorStarted();
                        break;
                    case 1:
                        wifiFragment.codeFragment.onMirrorStarted();
                        break;
                    case 2:
                        wifiFragment.qrCodeFragment.onMirrorStarted();
                    }
                }
            }
            break;
        case 1:
            if (current == usbFragment) {
                usbFragment.onMirrorStopped();
            } else {
                wifiFragment = activity.wifiFragment;
                // Stop goes to the wifi fragment itself rather than its current page, with no
                // initialized check.
                if (current == wifiFragment) {
                    wifiFragment.onMirrorStopped();
                }
            }
            break;
        default:
            if (current == usbFragment) {
                usbFragment.updateState(false);
            } else {
                wifiFragment = activity.wifiFragment;
                if (current == wifiFragment && wifiFragment.initialized) {
                    switch(wifiFragment.viewPager.getCurrentItem()) {
                    case 0:
                        wifiFragment.nearbyFragment.updateState(false);
                        break;
                    case 1:
                        wifiFragment.codeFragment.updateState(false);
                        break;
                    case 2:
                        wifiFragment.qrCodeFragment.updateState(false);
                    }
                }
            }
        }

    }
}
