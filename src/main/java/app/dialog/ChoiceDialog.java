package app.dialog;

import android.content.Context;

import base.BaseDialog;

public class ChoiceDialog extends BaseDialog {

    public ChoiceCallback callback;

    /**
     * The action button calls callback.onCancel(), the other button callback.onConfirm().
     */
    public ChoiceDialog(Context context) {
        super(context);
        content = new Content(context);
        footer = new Footer() {
            @Override
            public void onAction() {
                super.onAction();
                callback.onCancel();
            }

            @Override
            public void onClose() {
                super.onClose();
                callback.onConfirm();
            }
        };
    }

    public interface ChoiceCallback {
        void onConfirm();
        void onCancel();
    }
}
