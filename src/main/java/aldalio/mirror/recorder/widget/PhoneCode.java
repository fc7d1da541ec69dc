/*
 * Shows a four-box code entry. The layout's EditText passes typing and the backspace key to helper
 * listeners given this view, and refreshCodeViews shows the digits held in codes, one per box,
 * marking the box for the next digit as selected. Once four digits are present and an input
 * listener is set, it hides the keyboard and either shows a format hint or starts the mirror
 * service and connects with the joined code through the fragment behind that listener.
 */
package aldalio.mirror.recorder.widget;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.BackspaceKeyListener;
import app.dialog.PhoneCodeTextWatcher;
import app.util.NotificationHelper;

import app.util.CommonUtil;
import com.jalrotor.lib_socket.tcp.service.MirrorService;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.MainActivity;
import aldalio.mirror.recorder.fragment.CodeFragment;

import app.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

public class PhoneCode extends RelativeLayout {
    public final Context context;
    public EditText codeInput;

    public TextView codeView1, codeView2, codeView3, codeView4;        //views that display the entered digits
    /**
     * Entered digits in order, one string each; only the first four are shown.
     */
    public final List<String> codes = new ArrayList<>();
    public InputListener inputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View phoneEditView = LayoutInflater.from(context).inflate(R.layout.view_edit_code, this);
        codeInput = phoneEditView.findViewById(R.id.et_code);
        codeView1 = phoneEditView.findViewById(R.id.tv_code1);
        codeView2 = phoneEditView.findViewById(R.id.tv_code2);
        codeView3 = phoneEditView.findViewById(R.id.tv_code3);
        codeView4 = phoneEditView.findViewById(R.id.tv_code4);

        // Both helpers get this view so they can work on its code list and display.
        codeInput.addTextChangedListener(new PhoneCodeTextWatcher(this));
        codeInput.setOnKeyListener(new BackspaceKeyListener(this));
    }

    public final void refreshCodeViews() {
        String code1 = codes.size() >= 1 ? codes.get(0) : "";     //If there is at least one digit, we get the first input digit
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        codeView1.setText(code1);
        codeView2.setText(code2);
        codeView3.setText(code3);
        codeView4.setText(code4);

        //show the background for the inputed
        codeView1.setBackgroundResource(R.drawable.shape_edi_normal);
        codeView2.setBackgroundResource(R.drawable.shape_edi_normal);
        codeView3.setBackgroundResource(R.drawable.shape_edi_normal);
        codeView4.setBackgroundResource(R.drawable.shape_edi_normal);

        //show the next input boxes
        if (codes.size() == 0) {
            codeView1.setBackgroundResource(R.drawable.shape_edi_select);
        }
        if (codes.size() == 1) {
            codeView2.setBackgroundResource(R.drawable.shape_edi_select);
        }
        if (codes.size() == 2) {
            codeView3.setBackgroundResource(R.drawable.shape_edi_select);
        }
        if (codes.size() == 3) {
            codeView4.setBackgroundResource(R.drawable.shape_edi_select);
        }
        //Invoke Interface(Listener)
        if (inputListener != null) {
            // Nothing happens until the code has exactly four digits.
            if (codes.size() == 4) {
                String phoneCode = getPhoneCode();
                // The listener must be a CodeFragment.CodeFragmentListener; its fragment supplies
                // the view, resources, activity and connection.
                CodeFragment.CodeFragmentListener listener = (CodeFragment.CodeFragmentListener) inputListener;
                AppInfo.hideKeyboard(listener.fragment.requireView());
                // An invalid code only shows the format hint, and the digits stay in place.
                if (!AppContext.isValidCode(phoneCode)) {
                    CommonUtil.showMessage(listener.fragment.getView(), listener.fragment.getResources().getString(R.string.code_format_hint));
                } else {
                    CodeFragment fragment = listener.fragment;
                    fragment.mirrorStarted = false;
                    MainActivity activity;
                    Notification notification;
                    // On Android O and later the mirror service gets a notification; earlier
                    // versions pass null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity = fragment.mainActivity;
                        notification = NotificationHelper.createServiceNotification(activity);
                    } else {
                        activity = fragment.mainActivity;
                        notification = null;
                    }
                    // The mirror service is started before the waiting state is shown and the code
                    // is sent.
                    MirrorService.startMirror(activity, notification, false);
                    fragment.showWaiting(true);
                    fragment.connectWithCode(phoneCode);
                }
            }
        }
    }

    /**
     * Joins the digits in order, so 1, 2, 3, 4 gives "1234"; no digits give an empty string.
     */
    public String getPhoneCode() {
        StringBuilder phone_code = new StringBuilder();
        for (String code : codes) {
            phone_code.append(code);
        }
        return phone_code.toString();
    }

    public void setOnInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Has no methods; refreshCodeViews casts it to CodeFragment's listener to reach the fragment.
     */
    public interface InputListener {

    }
}
