package cast;

/**
 * The notification source for the cast service.
 */
public final class MirrorNotificationSource implements AudioConfig.Provider {
    public static final MirrorNotificationSource INSTANCE = new MirrorNotificationSource();
}
