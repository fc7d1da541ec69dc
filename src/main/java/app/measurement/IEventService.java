/*
 * Binder interface that reports a version and logs a named event with origin, parameters and
 * timestamp.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface IEventService extends IInterface {
    int getVersion();

    void logEvent(String origin, String name, Bundle params, long timestamp);
}
