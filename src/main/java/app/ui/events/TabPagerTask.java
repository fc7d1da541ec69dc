package app.ui.events;

import androidx.fragment.app.Fragment;

import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.USBFragment;
import aldalio.mirror.recorder.fragment.WifiFragment;

public final class TabPagerTask implements Runnable{
    public final int kind;
    public final MainActivityCallbacks host;

    public TabPagerTask(MainActivityCallbacks host, int kind) {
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
        // Kind 0: the user refused the screen capture, so the page goes back to its prepare panel.
        // Kind 1: the capture was granted, so the page shows mirroring. Any other kind: the
        // request failed, so the visible page shows the mirror failure.
        switch(this.kind) {
        case 0:
            if (current == usbFragment) {
                usbFragment.showPreparePage();
            } else {
                wifiFragment = activity.wifiFragment;
                // The wifi pager is queried only after initialization. Pages 0, 1 and 2 map to the
                // nearby, code and QR code fragments; any other page is ignored.
                if (current == wifiFragment && wifiFragment.ready) {
                    switch(wifiFragment.viewPager.getCurrentItem()) {
                    case 0:
                        wifiFragment.nearbyFragment.showMirrorPreparing();
                        break;
                    case 1:
                        wifiFragment.codeFragment.showMirrorPrepare();
                        break;
                    case 2:
                        wifiFragment.qrCodeFragment.showPreparePage();
                    }
                }
            }
            break;
        case 1:
            if (current == usbFragment) {
                usbFragment.showSuccessPage();
            } else {
                wifiFragment = activity.wifiFragment;
                // Goes to the wifi fragment itself rather than its current page, with no ready
                // check (showSuccessOfCurrent checks it).
                if (current == wifiFragment) {
                    wifiFragment.showSuccessOfCurrent();
                }
            }
            break;
        default:
            if (current == usbFragment) {
                usbFragment.showFailure(false);
            } else {
                wifiFragment = activity.wifiFragment;
                if (current == wifiFragment && wifiFragment.ready) {
                    switch(wifiFragment.viewPager.getCurrentItem()) {
                    case 0:
                        wifiFragment.nearbyFragment.showConnectFailure(false);
                        break;
                    case 1:
                        wifiFragment.codeFragment.showConnectFailure(false);
                        break;
                    case 2:
                        wifiFragment.qrCodeFragment.showFailure(false);
                    }
                }
            }
        }

    }
}
