package base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import aldalio.mirror.recorder.R;

/**
 * A dialog with a title, a message and two buttons. The texts are read from {@link #config} on
 * every show; the buttons reach the {@link Footer} hooks, which dismiss.
 */
public class BaseDialog extends Dialog {
    public final Config config = new Config();
    public Content content;
    public Footer footer;
    private View root;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public void show() {
        if (root == null) {
            root = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_choice, null);
            setContentView(root);
            root.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> footer.onAction());
            root.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> footer.onClose());
        }
        content.fill(root);
        TextView confirm = root.findViewById(R.id.tv_dialog_confirm);
        confirm.setText(config.confirmText != null ? config.confirmText
                : getContext().getString(R.string.dialog_confirm));
        setCancelable(config.cancelable);
        super.show();
    }

    /** The texts shown; null confirmText shows the default label. */
    public static class Config {
        public String title;
        public String message;
        public String confirmText;
        public boolean cancelable = true;
    }

    /** The body: title and message. */
    public class Content {
        public Content(Context context) {
        }

        public void fill(View view) {
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(config.title);
            TextView message = view.findViewById(R.id.tv_dialog_message);
            message.setText(config.message);
            message.setVisibility(config.message == null ? View.GONE : View.VISIBLE);
        }
    }

    /** The buttons: the action button (confirmText) and the close button. */
    public class Footer {
        public void onAction() {
            dismiss();
        }

        public void onClose() {
            dismiss();
        }
    }
}
