/*
 * Draws the image drawable inside a rounded rectangle that fills the view, with the corner radius
 * from the civ_corner_radius attribute. onDraw turns the drawable into a bitmap, wraps it in a
 * clamped BitmapShader scaled to cover the whole view, and paints a round rect with that shader;
 * ImageView's own drawing is skipped since super.onDraw is not called.
 */
package aldalio.mirror.recorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import aldalio.mirror.recorder.R;

public class CircleImageView extends ImageView {
    public final int cornerRadius;
    public final Matrix shaderMatrix = new Matrix();
    public final Paint paint;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // civ_corner_radius. Defaults to 10 px when it is absent.
        cornerRadius = (int) a.getDimension(R.styleable.CircleImageView_civ_corner_radius, 10);
        a.recycle();
    }

    @Override public void onDraw(Canvas canvas) {
        if (getDrawable() == null) return;
        Drawable drawable = getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size, such as a plain color, is rendered at the view's
            // size.
            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(bitmapCanvas);
        }
        if (bitmap == null)  return;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // The larger ratio makes the bitmap cover the view: a 100x50 bitmap in a 200x200 view
            // scales by max(2, 4) = 4 to 400x200, and as no offset is set the overflow on the
            // right is cut off.
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Only the round-rect area is painted, so the corners outside the radius stay transparent.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }
}
