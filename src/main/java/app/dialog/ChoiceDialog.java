package app.dialog;

import android.content.Context;

import base.BaseDialog;

public class ChoiceDialog extends BaseDialog {

    public ChoiceCallback callback;

    /**
     * The footer is an empty anonymous subclass. This class never calls the callback.
     */
    public ChoiceDialog(Context context) {
        super(context);
        content = new Content(context);
        footer = new Footer() {
        };
    }

    public interface ChoiceCallback {
        void onConfirm();
        void onCancel();
    }
}
