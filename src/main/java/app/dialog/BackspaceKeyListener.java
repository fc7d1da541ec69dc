package app.dialog;

import android.view.KeyEvent;
import android.view.View;

import aldalio.mirror.recorder.widget.PhoneCode;

public final class BackspaceKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of Delete counts, so each press removes one entry and the key-up
        // is ignored.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && phoneCode.codes.size() > 0) {
            handled = true;
            phoneCode.codes.remove(phoneCode.codes.size() - 1);
            phoneCode.refreshCodeViews();
        }

        // True only when an entry was removed. On an empty list the key passes on.
        return handled;

    }

    public BackspaceKeyListener(PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
    }



    public final PhoneCode phoneCode;
}
