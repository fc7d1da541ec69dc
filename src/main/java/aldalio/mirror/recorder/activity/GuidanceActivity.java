/*
 * Shows connection guidance and can return a chosen connection mode to the activity that started
 * it. initActivityData reads each hint's text from its view, restyles it with makeHintSpan or
 * makeLinkSpan and writes it back, so the bound fields must be set before it runs. Tapping a link
 * span in tvHint3 or tvHint4 sets RESULT_OK with a mode extra and finishes. onViewClicked, reached
 * through the binding, handles the back frame and the copy icon.
 */
package aldalio.mirror.recorder.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

import app.util.CommonUtil;

public class GuidanceActivity extends SocketActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.fl_set)
    public FrameLayout flSet;
    @BindView(R.id.tv_hint_1)
    public TextView tvHint1;
    @BindView(R.id.tv_hint_2)
    public TextView tvHint2;
    @BindView(R.id.tv_hint_3)
    public TextView tvHint3;
    @BindView(R.id.tv_hint_4)
    public TextView tvHint4;

    @Override
    public void initActivityData() {
        tvTitle.setText(getResources().getString(R.string.str_guidance_title));
        flBack.setVisibility(View.VISIBLE);
        tvHint1.setText(makeHintSpan(tvHint1.getText().toString().trim()));
        tvHint1.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint2.setText(makeHintSpan(tvHint2.getText().toString().trim()));
        tvHint2.setMovementMethod(LinkMovementMethod.getInstance());
        // The trimmed text is both displayed and later compared with string resources, so those
        // resources must match it exactly, without surrounding spaces.
        tvHint3.setText(makeLinkSpan(tvHint3.getText().toString().trim()));
        // Without LinkMovementMethod, taps on the ClickableSpan from makeLinkSpan would not be
        // delivered.
        tvHint3.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint4.setText(makeLinkSpan(tvHint4.getText().toString().trim()));
        tvHint4.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_guidance;
    }

    @OnClick({R.id.fl_back, R.id.iv_copy})
    public void onViewClicked(View view) {
        switch(view.getId()){
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_copy:
                String url = getResources().getString(R.string.url_mirror);
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; then nothing is copied and no message is
                // shown.
                if (clipboardManager != null) {
                    clipboardManager.setText(url);
                    CommonUtil.showMessage(tvTitle, getResources().getString(R.string.str_copy_success));
                }
                break;
        }

    }

    // Underlines the last word (minus its final character) and makes it return the chosen connection mode
    public final SpannableString makeLinkSpan(String text) {
        // For "a b cd." the last space is at 3 and the length is 7, so the span covers indices 4
        // to 6, that is "cd". With no space, start is 0. Empty text gives end -1, and setSpan
        // throws.
        int start = text.lastIndexOf(" ") + 1;
        int end = text.length() - 1;
        SpannableString span = new SpannableString(text);

        UnderlineSpan us = new UnderlineSpan();
        span.setSpan(us, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // Matches the whole text against two resources: one yields "Code", the other
                // "USB", under KEY_GUIDANCE_RESULT. Any other text returns without setting a
                // result or finishing.
                if(text.equals(getResources().getString(R.string.str_guidance_4))){
                    intent.putExtra("KEY_GUIDANCE_RESULT","Code");
                }else if(text.equals(getResources().getString(R.string.str_guidance_5))){
                    intent.putExtra("KEY_GUIDANCE_RESULT","USB");
                }else {
                    return;
                }
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        };
        span.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#8A80FF")), start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
    public final SpannableString makeHintSpan(String text) {
        // Greys everything after the last full-width colon: for "Step：open" start is 5 and "open"
        // is coloured. With no colon, start is 0 and the whole text is grey.
        int start = text.lastIndexOf("：")+1;
        int end = text.length();
        SpannableString span = new SpannableString(text);

        span.setSpan(new ForegroundColorSpan(Color.parseColor("#787878")), start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
