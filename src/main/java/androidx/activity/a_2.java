package androidx.activity;

/** The app's own string helper (not an androidx class). */
public final class a_2 {

    /** A builder that starts with the given text. */
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
