/*
 * Supplies a SafeFlagSet through the shared INSTANCE, whose get forwards to a delegate built by
 * AppUtils.memoize over a wrapped SafeFlagSetImpl.
 */
package app.measurement;

import app.util.AppUtils;

public final class SafeSupplierHolder implements ValueSupplier<SafeFlagSet> {
    public static final SafeSupplierHolder INSTANCE = new SafeSupplierHolder();

    public final ValueSupplier<SafeFlagSet> delegate = AppUtils.memoize(new SupplierWrapper<>(new SafeFlagSetImpl()));

    @Override // app.measurement.ValueSupplier
    public final SafeFlagSet get() {
        return delegate.get();
    }
}
