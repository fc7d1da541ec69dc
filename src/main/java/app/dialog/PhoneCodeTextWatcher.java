/*
 * Moves each piece of text typed into PhoneCode's input into its list of code entries, which holds
 * at most four. It then clears the input and refreshes the code views.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import aldalio.mirror.recorder.widget.PhoneCode;

public class PhoneCodeTextWatcher implements TextWatcher {


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (s.length() > 0) {
                // Clearing the input calls afterTextChanged again with empty text, which the
                // length check ignores. Text typed after the fourth entry is dropped.
                this.phoneCode.codeInput.setText("");
                if (this.phoneCode.codes.size() < 4) {
                    this.phoneCode.codes.add(s.toString());
                    this.phoneCode.refreshCodeViews();
                }

            }
        }

    }

    public PhoneCodeTextWatcher(PhoneCode phoneCode) {
        this.phoneCode = phoneCode;
    }

    public final PhoneCode phoneCode;
}
