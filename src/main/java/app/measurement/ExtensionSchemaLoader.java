package app.measurement;

public final class ExtensionSchemaLoader {
    public static final ExtensionSupport<?> LITE_SCHEMA;
    public static final ExtensionSupport<?> fullSchema;

    static {
        LITE_SCHEMA = new LiteExtensionSupport();
        ExtensionSupport extensionSchema = null;
        try {
            extensionSchema = (ExtensionSupport) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        }
        catch(Exception unused) {
            // The full schema is optional; it stays null when it cannot be loaded.
        }
        fullSchema = extensionSchema;
    }
}
