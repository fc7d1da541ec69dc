/*
 * Clickable span for USB guidance text that opens the system Settings screen when its text is the
 * usb_guidance_3 string.
 */
package app.listener;

import android.content.Intent;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.fragment.USBFragment;

public class USBGuidanceSpan extends ClickableSpan {
    public final USBFragment fragment;
    public final String text;

    public USBGuidanceSpan(USBFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The text is compared with the resource at click time; any other text makes the click do
        // nothing.
        if (this.text.equals(this.fragment.getResources().getString(R.string.usb_guidance_3))) {
            Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
            this.fragment.startActivity(settingIntent);
        }
    }
}
