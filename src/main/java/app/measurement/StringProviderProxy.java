/*
 * Binder proxy for the IStringProvider interface, passing its descriptor and the value 1 to
 * BaseProxy.
 */
package app.measurement;

import android.os.IBinder;
import app.ipc.BaseProxy;

public final class StringProviderProxy extends BaseProxy implements IStringProvider {
    public StringProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IStringProvider", 1);
    }
}
