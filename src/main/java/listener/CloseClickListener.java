/*
 * Click listener that dismisses the HigherPermissionPopup it was built with.
 */
package listener;

import android.view.View;

import app.dialog.HigherPermissionPopup;

/**
 * Close button of the all-files-access popup.
 */
public class CloseClickListener implements View.OnClickListener {
    public final HigherPermissionPopup popup;

    public CloseClickListener(HigherPermissionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
