package config;

import android.content.Context;

import java.io.Serializable;

/**
 * Scanner options that MainActivity.openScanner passes to the scan screen as the "model" extra.
 * The context only builds it; it is not kept, so the options serialize on their own.
 */
public class ScanConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Scan mode (1001 = QR code). */
    public int mode;
    public boolean enabled;

    public ScanConfig(Context context) {
    }
}
