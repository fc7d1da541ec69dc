/*
 * Holds one public int value, set at construction and freely changeable.
 */
package app.util;

public class IntBox {
    public int value;

    public IntBox(int val) {
        this.value = val;
    }
}
