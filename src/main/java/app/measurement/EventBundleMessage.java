/*
 * Message holding a label, metadata, options and an enabled flag, with one shared default instance
 * registered with ProtoMessage when the class loads. Presence of each field is a bit in bitField,
 * and dynamicMethod answers numbered requests with a new instance, a builder, schema info or the
 * default.
 */
package app.measurement;

public final class EventBundleMessage extends ProtoMessage<EventBundleMessage, EventBundleBuilder> implements ProtoMessageOrBuilder {
    private static final EventBundleMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 options, 2 metadata, 4 enabled, 8 label; of these, only setLabel sets a bit
     * here.
     */
    private int bitField;
    private String label;
    private MetadataMessage metadata;
    private OptionsMessage options;
    private boolean enabled;

    static {
        EventBundleMessage bundleMessage = new EventBundleMessage();
        DEFAULT_INSTANCE = bundleMessage;
        ProtoMessage.registerDefaultInstance(EventBundleMessage.class, bundleMessage);
    }

    public EventBundleMessage() {
        super();
        // The label starts as empty text rather than null, so a fresh instance never returns null
        // from getLabel.
        this.label = "";
    }

    @Override
    public final Object dynamicMethod(int method, Object firstArg, Object secondArg) {
        // The request number is shifted down by one and matched: 1 gives Byte 1, 3 the schema
        // info, 4 a new message, 5 a builder, 6 the default, and 2 or anything else null. For
        // example, request 4 becomes index 3 and returns a new EventBundleMessage.
        int methodIndex = method - 1;
        if(methodIndex != 0) {
            if(methodIndex != 2) {
                if(methodIndex != 3) {
                    if(methodIndex != 4) {
                        if(methodIndex != 5) {
                            return null;
                        }

                        return EventBundleMessage.DEFAULT_INSTANCE;
                    }

                    return new EventBundleBuilder(null);
                }

                return new EventBundleMessage();
            }

            return new MessageSchemaInfo(EventBundleMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
        }

        return Byte.valueOf((byte) 1);
    }

    public static EventBundleMessage getDefaultInstance() {
        return EventBundleMessage.DEFAULT_INSTANCE;
    }

    public static EventBundleMessage getDefault() {
        return EventBundleMessage.DEFAULT_INSTANCE;
    }

    public static void setLabel(EventBundleMessage message, String label) {
        // Setting the label also sets presence bit 8, which hasLabel reads.
        message.bitField |= 8;
        message.label = label;
    }

    public final boolean hasMetadata() {
        boolean present = (this.bitField & 2) != 0 ? true : false;
        return present;
    }

    public final boolean hasLabel() {
        boolean present = (this.bitField & 8) != 0 ? true : false;
        return present;
    }

    public final boolean hasOptions() {
        boolean present = (this.bitField & 1) != 0 ? true : false;
        return present;
    }

    public final OptionsMessage getOptions() {
        // A null options field falls back to the OptionsMessage default instead of returning null;
        // getMetadata does the same with MetadataMessage.
        OptionsMessage optionsV2 = this.options == null ? OptionsMessage.getDefault() : this.options;
        return optionsV2;
    }

    public final MetadataMessage getMetadata() {
        MetadataMessage metadataValue = this.metadata == null ? MetadataMessage.getDefaultInstance() : this.metadata;
        return metadataValue;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasEnabled() {
        boolean present = (this.bitField & 4) != 0 ? true : false;
        return present;
    }
}
