package h6;

/**
 * Runs {@link #a()} with the current thread temporarily renamed to {@link #l}.
 */
public abstract class b implements Runnable {
    public final String l;

    public b(String format, Object... args) {
        // The thread name is built once, here, not on every run.
        this.l = c_2.m(format, args);
    }

    public abstract void a();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(l);
        try {
            a();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
