/*
 * A TextView that spaces its letters by putting a no-break space between each pair of characters
 * and shrinking those spaces with a ScaleXSpan. setText stores the raw text and applySpacing
 * builds the shown text from it, so getText returns the raw text, not what is displayed. Setting
 * letterSpacing rebuilds the text the same way.
 */
package aldalio.mirror.recorder.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpacingTextView extends TextView {
    public float letterSpacing = 0.2f;
    // Set by the super constructor through setText (the layout's text); an initializer here would
    // run after it and drop that text.
    public CharSequence text;

    public SpacingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Spaced again now that letterSpacing has its value.
        applySpacing();
        invalidate();
    }

    public final void applySpacing() {
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.text.length(); i++) {
            // Each character is lowercased, so "AB" shows as "a", space, "b".
            builder.append(String.valueOf(this.text.charAt(i)).toLowerCase());
            if (i + 1 < this.text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString spaced = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Letters and spaces alternate, so odd indexes hit exactly the inserted spaces.
            for (int i = 1; i < builder.toString().length(); i += 2) { //Starting at 1 is intended!
                // With letterSpacing 0.2 each space is scaled to (0.2 + 1) / 10 = 0.12 of its
                // width.
                spaced.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(spaced, BufferType.SPANNABLE);
        } else {
            super.setText(spaced, BufferType.SPANNABLE);
        }
    }

    /**
     * Returns this class's field, not the platform's spacing value.
     */
    @Override public float getLetterSpacing() {
        return this.letterSpacing;
    }

    @Override public CharSequence getText() {
        return this.text;
    }

    @Override public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applySpacing();
    }

    @Override public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }
}
