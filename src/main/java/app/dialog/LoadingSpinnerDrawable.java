/*
 * Spinner drawable that paints twelve rounded bars around the centre, each one more opaque than
 * the one before, and turns the whole figure in 30-degree steps. A looping ValueAnimator feeds
 * SpinnerUpdateListener, which snaps the animated value to a multiple of 30, stores it in angle
 * and invalidates. draw then rotates the canvas by angle before painting the bars.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

//加载等待Drawable
public class LoadingSpinnerDrawable extends Drawable implements Animatable {

    public ValueAnimator animator;
    /**
     * Rotation in degrees, kept a multiple of 30 by SpinnerUpdateListener.
     */
    public int angle = 0;
    public final Path petalPath = new Path();
    public final Paint paint = new Paint();

    public LoadingSpinnerDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);

        // The value climbs linearly by 3570 over 10000 ms, which is about 84 ms per 30-degree
        // step.
        animator = ValueAnimator.ofInt(30, 3600); // 3600 = 360 * 10
        animator.addUpdateListener(new SpinnerUpdateListener(this));
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);//无限次重播
        animator.setRepeatMode(ValueAnimator.RESTART);//连续模式
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width(), height = bounds.height();
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);

        // Bar thickness is a twentieth of the width, but at least 1 px. For example, width 100
        // gives unit 5: each bar is a rectangle from x 75 to 95 capped by circles of radius 5, so
        // it covers x 70 to 100.
        int unit = Math.max(1, width / 20);
        for (int i = 0; i < 12; i++) {
            petalPath.reset();
            petalPath.addCircle(width - unit, height / 2, unit, Path.Direction.CW);
            petalPath.addRect(width - unit * 5, height / 2 - unit, width - unit, height / 2 + unit, Path.Direction.CW);
            petalPath.addCircle(width - unit * 5, height / 2, unit, Path.Direction.CW);

            // Opacity rises by 17 from one petal to the next, starting at 85, which gives the
            // fading tail; it stops at the full 255.
            paint.setAlpha(Math.min(255, (i + 5) * 17));
            // Rotating before each draw puts bar i at 30*(i+1) degrees. After twelve steps the
            // canvas has turned a full 360 degrees, and restore then undoes the outer rotation.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(petalPath, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because each bar is painted with a different alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
