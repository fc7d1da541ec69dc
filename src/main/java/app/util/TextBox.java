/*
 * Holds one public String text, set at construction and freely changeable.
 */
package app.util;

public class TextBox {
    public String text;

    public TextBox(String txt) {
        this.text = txt;
    }
}
