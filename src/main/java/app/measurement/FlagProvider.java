/*
 * Contract for a flag source answering two boolean queries, enabled and default.
 */
package app.measurement;

public interface FlagProvider {
    boolean isEnabled();

    boolean isDefault();
}
