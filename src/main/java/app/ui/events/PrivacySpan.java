/*
 * A clickable text span that opens the privacy policy page with a view intent, started from the
 * MainActivity it holds.
 */
package app.ui.events;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import aldalio.mirror.recorder.activity.MainActivity;

public class PrivacySpan extends ClickableSpan {
    public final MainActivity activity;

    public PrivacySpan(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The address is fixed, so every click opens the same page.
        Uri uri = Uri.parse("https://www.mirrorapp.example/privacy/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(intent);
    }
}
