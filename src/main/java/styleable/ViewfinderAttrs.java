package styleable;

import aldalio.mirror.recorder.R;

/**
 * ViewfinderView's attributes, read by index: 0 laser color, 1 corner thickness, 2 corner length,
 * 3 frame height, 4 scan-line padding, 5 scan-line width, 6 scan-line drawable, 7 draw result
 * points, 8 scan speed, 9 frame width.
 */
public class ViewfinderAttrs {
    public static final int[] ATTRS = R.styleable.ViewfinderView;
}
