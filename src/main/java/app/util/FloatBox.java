/*
 * Holds one public float value, set at construction and freely changeable.
 */
package app.util;

public class FloatBox {
    public float value;

    public FloatBox(float val) {
        this.value = val;
    }
}
