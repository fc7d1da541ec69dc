package config;

/**
 * Constants of the QR scan screen.
 */
public class AppConstants {
    /** Log tag of the scan screen. */
    public static final String TAG = "CaptureFragment";
}
