/*
 * Flag provider backed by a boolean flag value created once at class load from a flag factory,
 * with true as its default.
 */
package app.measurement;

public final class ServiceRefactorFlag implements FlagProvider {
    public static final FlagValue<Boolean> SIDE_SCREEN_FLAG;

    static {
        SIDE_SCREEN_FLAG = new FlagFactory(null, FlagUris.uriFor("com.google.android.gms.measurement"), true).createBoolean("measurement.service.refactor.package_side_screen", true);
    }

    @Override  // app.measurement.FlagProvider
    public final boolean isDefault() {
        return true;
    }

    @Override  // app.measurement.FlagProvider
    public final boolean isEnabled() {
        // Unboxes the flag's current Boolean value, while isDefault always reports true.
        return ServiceRefactorFlag.SIDE_SCREEN_FLAG.get().booleanValue();
    }
}
