package app.measurement;

/**
 * Lazily created holder that NetworkHelperUtil checks before logging an analytics event.
 */
public class ServiceHolder {
    public static ServiceHolder instance;
    public final int kind;

    public ServiceHolder(int kind) {
        this.kind = kind;
    }
}
