/*
 * Holds one shared INSTANCE whose get returns a FeatureFlagSet from a supplier built by
 * AppUtils.memoize over a wrapped FeatureFlagSetImpl.
 */
package app.measurement;

import app.util.AppUtils;

public final class FeatureFlags implements ValueSupplier<FeatureFlagSet> {
    public static final FeatureFlags INSTANCE;
    public final ValueSupplier<FeatureFlagSet> SUPPLIER;

    static {
        INSTANCE = new FeatureFlags();
    }

    public FeatureFlags() {
        super();
        this.SUPPLIER = AppUtils.memoize(new SupplierWrapper<>(new FeatureFlagSetImpl()));
    }

    public static boolean isFeatureEnabled() {
        // Calls isEnabled on the flag set, but the method returns true whatever that call gives.
        FeatureFlags.INSTANCE.get().isEnabled();
        return true;
    }

    @Override  // app.measurement.ValueSupplier
    public final FeatureFlagSet get() {
        return this.SUPPLIER.get();
    }
}
