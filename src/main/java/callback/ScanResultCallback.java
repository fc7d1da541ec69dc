package callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the text of a decoded QR code and hands it back to the screen that started the scanner:
 * RESULT_OK with the text under "code", then the scan screen closes.
 */
public final class ScanResultCallback {
    public static final ScanResultCallback INSTANCE = new ScanResultCallback();

    public void onAnalyzeSuccess(Activity host, String text) {
        host.setResult(Activity.RESULT_OK, new Intent().putExtra("code", text));
        host.finish();
    }
}
