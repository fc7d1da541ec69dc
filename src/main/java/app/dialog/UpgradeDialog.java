/*
 * Upgrade prompt dialog that builds its two-button layout on the first show. The tv_use button
 * only dismisses the dialog. The upgrade button opens the app's Google Play listing with an
 * ACTION_VIEW intent and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aldalio.mirror.recorder.R;

public class UpgradeDialog extends Dialog {

    /**
     * Set once the layout has been added, so later show calls reuse it instead of adding another
     * content view.
     */
    public boolean shown = false;
    public final Context context;


    public UpgradeDialog(Context context) {
        super(context,R.style.Dialog);
        this.context = context;
    }

    @Override
    public void show() {
        if (!shown){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater, shown stays false and the dialog is shown with no content; the
            // next show tries the build again.
            if(inflater!=null){

                View rootView = inflater.inflate(R.layout.view_dialog_upgrade_hint,null);

                addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView upgradeTv = rootView.findViewById(R.id.tv_upgrade);
                TextView cancelTv = rootView.findViewById(R.id.tv_use);
                cancelTv.setOnClickListener(new DialogClickListener(this,0));
                upgradeTv.setOnClickListener(new DialogClickListener(this,1));

                shown = true;
            }
        }
        super.show();
    }


    public static void onCancelClick(UpgradeDialog dialog, View view) {
        // 直接调用Dialog的dismiss
        dialog.dismiss();
    }

    public static void onUpgradeClick(UpgradeDialog dialog, View view) {
        // Only the action and the URI are set, so the system chooses which app handles the store
        // link.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=aldalio.mirror.recorder");
        intent.setData(uri);
        dialog.context.startActivity(intent);
        dialog.dismiss();
    }
}
