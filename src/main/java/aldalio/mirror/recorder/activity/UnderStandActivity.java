/*
 * Shows the PC download screen built around one link read from resources. The link can be opened
 * in another app, copied to the clipboard, or shared through the system chooser. When the screen
 * is set up, each hint row is laid out side by side or stacked, depending on the length of its
 * text.
 */
package aldalio.mirror.recorder.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtil;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.base.SocketActivity;

public class UnderStandActivity extends SocketActivity implements View.OnClickListener {

    public TextView titleView, tvHint1, tvHint2;
    public FrameLayout flBack;
    public LinearLayout llHint1, llHint2;
    public String mirrorUrl;


    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_understand;
    }

    @Override
    public void initActivityData() {
        this.titleView = findViewById(R.id.tv_title);
        FrameLayout backButton = findViewById(R.id.fl_back);
        LinearLayout hint1Layout = findViewById(R.id.ll_hint_1);
        LinearLayout hint2Layout = findViewById(R.id.ll_hint_2);
        TextView hint1TextView = findViewById(R.id.tv_hint_1);
        TextView hint2TextView = findViewById(R.id.tv_hint_2);
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        this.titleView.setText(getResources().getString(R.string.str_pc_download));
        backButton.setVisibility(View.VISIBLE);
        // Read once during setup; the open, copy and share actions all use this value.
        mirrorUrl = getResources().getString(R.string.url_mirror);
        // Long hint texts are stacked vertically
        if (hint1TextView.length() >= 20) {
            hint1Layout.setOrientation(LinearLayout.VERTICAL);
        } else {
            hint1Layout.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (hint2TextView.length() >= 20) {
            hint2Layout.setOrientation(LinearLayout.VERTICAL);
        } else {
            hint2Layout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_open:
                // An ACTION_VIEW intent carrying the link as its data lets the system pick an app
                // that can display it.
                Uri uri = Uri.parse(mirrorUrl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.tv_copy:
                // The success message is shown only when the clipboard service was obtained and
                // the text was set.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(mirrorUrl);
                    CommonUtil.showMessage(this.titleView, getResources().getString(R.string.str_copy_success));
                }
                break;
            case R.id.tv_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text is the share_pc_title string followed directly by the link, with
                // no separator added in code.
                String shareUrl = getResources().getString(R.string.share_pc_title) + mirrorUrl;
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                // A chooser lets the user pick the target app every time, even when a default for
                // plain text exists.
                startActivity(Intent.createChooser(shareIntent, "Share To:"));
                break;
        }
    }
}
