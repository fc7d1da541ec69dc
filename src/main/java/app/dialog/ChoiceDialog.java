/*
 * Two-button choice dialog built on BaseDialog. Its footer runs the base footer behaviour first
 * and then forwards the action button to ChoiceCallback.onConfirm and the close button to
 * onCancel.
 */
package app.dialog;

import android.content.Context;

import base.BaseDialog;

public class ChoiceDialog extends BaseDialog {

    /**
     * Must be assigned before either footer button is pressed, because both overridden footer
     * handlers call it directly.
     */
    public ChoiceCallback callback;

    /**
     * The action button calls callback.onConfirm(), the other button callback.onCancel().
     */
    public ChoiceDialog(Context context) {
        super(context);
        content = new Content(context);
        footer = new Footer() {
            @Override
            public void onAction() {
                super.onAction();
                callback.onConfirm();
            }

            @Override
            public void onClose() {
                super.onClose();
                callback.onCancel();
            }
        };
    }

    public interface ChoiceCallback {
        void onConfirm();
        void onCancel();
    }
}
