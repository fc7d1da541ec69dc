package app.measurement;

// One builder class serves several message types; the kind picks the default instance.
public final class ConfigBuilder extends ProtoBuilder {
    public ConfigBuilder(int kind) {
        super(kind != 1
                ? (kind != 2 ? OptionsMessage.getDefaultInstance() : ConfigEntryMessage.getDefaultInstance())
                : ConfigValueMessage.getDefaultInstance());
    }
}
