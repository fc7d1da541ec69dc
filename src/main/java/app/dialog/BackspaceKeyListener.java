package app.dialog;

import android.view.KeyEvent;
import android.view.View;

import aldalio.mirror.recorder.widget.PhoneCode;

public final class BackspaceKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View it, int keyCode, KeyEvent event) {
        PhoneCode phoneCode= this.phoneCode;
        int defaultCode = PhoneCode.defaultCode;

        boolean handled = false;
        // 67 is KEYCODE_DEL and 0 is ACTION_DOWN, so each press removes one entry and the key-up
        // is ignored.
        if (keyCode == 67 && event.getAction() == 0 && phoneCode.codes.size() > 0) {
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
