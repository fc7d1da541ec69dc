/*
 * Message describing a parameter with name, description, type, numeric value, flag and nested
 * child parameters, backed by one shared default instance registered when the class loads. Field
 * presence is kept as bits in bitField, and dynamicMethod hands out a new instance, a builder,
 * schema info or the default by request number.
 */
package app.measurement;

import java.util.List;

public final class ParamMessage extends ProtoMessage<ParamMessage, ParamBuilder> implements ProtoMessageOrBuilder {
    private static final ParamMessage DEFAULT_INSTANCE;
    /**
     * Presence bits checked here: 4 name, 8 value, 0x10 flag.
     */
    private int bitField;
    private ProtoList<ParamMessage> children;
    private String description;
    private boolean flag;
    private String name;
    private int type;
    private double value;

    static {
        ParamMessage paramMessage = new ParamMessage();
        DEFAULT_INSTANCE = paramMessage;
        ProtoMessage.registerDefaultInstance(ParamMessage.class, paramMessage);
    }

    public ParamMessage() {
        super();
        // Children start as the shared ProtoArrayList.EMPTY list, cast to this element type.
        this.children = (ProtoList<ParamMessage>) (ProtoList) ProtoArrayList.EMPTY;
        this.name = "";
        this.description = "";
    }

    @Override
    public final Object dynamicMethod(int method, Object firstArg, Object secondArg) {
        int methodIndex = method - 1;
        if(methodIndex != 0) {
            if(methodIndex != 2) {
                if(methodIndex != 3) {
                    if(methodIndex != 4) {
                        if(methodIndex != 5) {
                            return null;
                        }

                        return ParamMessage.DEFAULT_INSTANCE;
                    }

                    // Request 5, index 4 after the shift, yields a ParamBuilder created with kind
                    // 1.
                    return new ParamBuilder(1);
                }

                return new ParamMessage();
            }

            return new MessageSchemaInfo(ParamMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", ParamTypeVerifier.INSTANCE, "", ParamMessage.class, "", "", "", ""});
        }

        return Byte.valueOf((byte) 1);
    }

    public static ParamMessage getDefaultInstance() {
        return ParamMessage.DEFAULT_INSTANCE;
    }

    public final boolean hasName() {
        boolean present = (this.bitField & 4) != 0 ? true : false;
        return present;
    }

    public final int getType() {
        // The stored type number is passed through ParamTypes.ofValue, and a result of 0 is
        // replaced by 1, so this method never returns 0; for example, a lookup giving 0 yields 1,
        // while one giving 3 yields 3.
        int typeValue = ParamTypes.ofValue(this.type);
        if(typeValue == 0) {
            typeValue = 1;
        }

        return typeValue;
    }

    public final double getValue() {
        return this.value;
    }

    public final String getNameValue() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Returns the internal list itself, not a copy or a wrapped view.
     */
    public final List<ParamMessage> getChildren() {
        return this.children;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final boolean hasValue() {
        boolean present = (this.bitField & 8) != 0 ? true : false;
        return present;
    }

    public final boolean hasFlag() {
        boolean present = (this.bitField & 0x10) != 0 ? true : false;
        return present;
    }
}
