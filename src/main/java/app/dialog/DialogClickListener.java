/*
 * Click listener shared by the upgrade dialog's two buttons. Action 0 goes to
 * UpgradeDialog.onCancelClick, and any other value goes to onUpgradeClick.
 */
package app.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {


    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                UpgradeDialog.onCancelClick(dialog, view);
                return;
            default:
                UpgradeDialog.onUpgradeClick(dialog, view);
                return;
        }
    }

    public DialogClickListener(UpgradeDialog dialog, int action){
       this.action = action;
       this.dialog = dialog;
    }


    public final int action;
    public final UpgradeDialog dialog;

}
