/*
 * Optional-style holder for a value that is present: get returns the stored value, isPresent is
 * always true, and equality, hashing and text all derive from that value.
 */
package app.measurement;

import javax.annotation.CheckForNull;

public final class PresentValue<T> extends OptionalValue<T> {
    public final T value;

    public PresentValue(T value) {
        super();
        this.value = value;
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(@CheckForNull Object other) {
        if(!(other instanceof PresentValue)) {
            return false;
        }

        return this.value.equals(((PresentValue)other).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 0x598DF91C;
    }

    @Override
    public final String toString() {
        String text = String.valueOf(this.value);
        // The builder is sized for the value text plus 13, the length of the prefix and the
        // closing parenthesis passed with it.
        return androidx.fragment.app.b.a(new StringBuilder(text.length() + 13), "Optional.of(", text, ")");
    }
}
