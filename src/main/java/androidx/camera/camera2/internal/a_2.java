package androidx.camera.camera2.internal;

/** The app's own string helper (not a CameraX class). */
public final class a_2 {

    /** Appends both parts to the builder and returns the joined text. */
    public static String a(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
