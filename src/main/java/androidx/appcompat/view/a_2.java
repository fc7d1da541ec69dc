package androidx.appcompat.view;

/** The app's own string helper (not an androidx class). */
public final class a_2 {

    /** The two texts joined. */
    public static String a(String first, String second) {
        return first + second;
    }
}
