package cast;

import android.app.Notification;

/**
 * The cast service's foreground notification, built once, and the provider that must be set
 * before it can be built.
 */
public class AudioConfig {
    public static Notification notification;
    public static Provider provider;

    public interface Provider {
    }
}
