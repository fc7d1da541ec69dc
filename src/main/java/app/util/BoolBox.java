/*
 * Holds one public boolean that any holder of the object can read or change.
 */
package app.util;

public class BoolBox {
    public boolean flag;

    public BoolBox(boolean val) {
        this.flag = val;
    }
}
