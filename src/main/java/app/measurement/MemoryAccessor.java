/*
 * Abstract field access by object and offset, with two shared implementations, one unsafe and one
 * safe, created once when the class loads.
 */
package app.measurement;

public abstract class MemoryAccessor {
    public static final MemoryAccessor safeAccessor;
    public static final MemoryAccessor unsafeAccessor;

    static {
        unsafeAccessor = new UnsafeMemoryAccessor();
        safeAccessor = new SafeMemoryAccessor();
    }

    public abstract void sealField(Object message, long offset);

    public abstract <L> void copyField(Object target, Object source, long offset);
}
