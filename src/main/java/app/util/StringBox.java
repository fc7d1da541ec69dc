/*
 * Holds one public String value, set at construction and freely changeable.
 */
package app.util;

/**
 * String wrapper class
 */
public class StringBox {
    public String value;

    public StringBox(String val) {
        this.value = val;
    }
}
