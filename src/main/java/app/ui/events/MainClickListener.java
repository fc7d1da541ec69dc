/*
 * A click listener for MainActivity whose kind picks the action. Kind 0 accepts the privacy prompt
 * and any other kind closes the activity.
 */
package app.ui.events;

import android.view.View;

import app.util.PrefsUtil;

import aldalio.mirror.recorder.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity mainActivity;

    public MainClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.mainActivity = mainActivity;
    }

    public final void onClick(View view) {
        switch(this.kind) {
        // Kind 0 accepts the privacy prompt. It hides the prompt, registers receivers and stores
        // acceptance under KEY_ARGEE_STATE.
        case 0:
            this.mainActivity.privacyLayout.setVisibility(View.GONE);
            this.mainActivity.registerReceivers();
            PrefsUtil.putBoolean(this.mainActivity, "KEY_ARGEE_STATE", true);
            break;
        // Closes without storing the acceptance flag, so the stored state is left as it was.
        default:
            this.mainActivity.finish();
        }

    }
}
