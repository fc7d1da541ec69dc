package aldalio.mirror.recorder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.FileUtils;
import app.util.MediaScanUtil;
import app.util.ScreenUtil;

import app.util.CommonUtil;

import aldalio.mirror.recorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Drawing board. Finished strokes are painted into a screen-sized bitmap, and the stroke in
 * progress is drawn live over it from path.
 */
public class BoardView extends View {
    /**
     * Read once at construction. The bitmap follows the screen size, not the view's size, and is
     * never resized here.
     */
    public final int bitmapWidth = ScreenUtil.getScreenWidth();
    public final int bitmapHeight = ScreenUtil.getScreenHeight();
    public int color = Color.BLACK;
    public float strokeWidth = 2;
    public Paint paint;
    public Paint bitmapPaint;
    public StrokeListener listener;
    public Canvas canvas;
    public Bitmap bitmap;
    public Path path;
    public Stroke currentStroke;
    public float lastX, lastY;                         //the ending point of slide

    public static class Stroke {
        public Path path;
        public Paint paint;
        public int color;
        public float strokeWidth;
    }

     public interface StrokeListener {
        void onUndoneCountChanged(int count);

        void onStrokeCountChanged(int count);
    }

    //drawn strokes
    public final ArrayList<Stroke> strokes;
    public final ArrayList<Stroke> undoneStrokes;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);                   //set the border smooth
        paint.setDither(true);                      //set the screen dithering
        paint.setColor(color);                      //set the brush color
        paint.setStyle(Paint.Style.STROKE);         //set the brush style
        paint.setStrokeJoin(Paint.Join.ROUND);      //set the corner joining
        paint.setStrokeCap(Paint.Cap.ROUND);        //set the brush belt
        paint.setStrokeWidth(strokeWidth);          //set the brush width
        paint.setAntiAlias(true);                   //set the brush as anti-aliasing
        paint.setDither(true);                      //set the dithering plot

        bitmapPaint = new Paint(Paint.DITHER_FLAG);     //draw the image on the canvas
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x2340 screen costs about 10 MB per view.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Filled white so that the saved picture has a white background, not a transparent one.
        canvas.drawColor(Color.WHITE);

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /*wipe the picture back to the white background*/
    public void clearCanvas() {
        canvas.drawColor(Color.WHITE);
    }

    /*save the image on the canvas to the app's Pictures folder*/
    public void saveBitmap() {
        // Files are named by the current time in milliseconds. The media scan makes the picture
        // visible to the gallery. OutOfMemoryError is caught as well, so a failed save shows a
        // message instead of crashing.
        try {
            String dir = "/storage/emulated/0/" + "/Pictures" + "/" + getResources().getString(R.string.app_name);
            FileUtils.createDir(dir);
            File f = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            MediaScanUtil.scanMediaFile(f.getPath());
            CommonUtil.showMessage(this, getResources().getString(R.string.save_success));
        } catch (Exception | OutOfMemoryError e) {
            CommonUtil.showMessage(this, getResources().getString(R.string.save_failure));
            e.printStackTrace();
        }
    }

    public void onDraw(Canvas c) {
        // The baked bitmap goes first and the live stroke on top. path is null between strokes.
        c.drawBitmap(bitmap, 0, 0, bitmapPaint);

        if (path != null) {
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            c.drawPath(path, paint);
        }
        c.save();
        c.restore();
    }

    /**
     * Touch screen events, write the handwriting trajectories
     * during drawing scrolling slide calculation using bezier curves, smoothing the trajectory
     * record the trajectories in lists
     */

    //Handle the drawing event
    /**
     * Handle the drawing Events
     *
     * @param event the motion Event
     * @return boolean:has consume the event or not
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //start a new path
                path = new Path();
                // The stroke shares the view's Paint object, while color and width are copied as
                // they are at touch-down. An undo replay leaves the paint at the last replayed
                // stroke's values, so it is set from the chosen colour and width first.
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                Stroke stroke = new Stroke();
                stroke.path = path;
                stroke.paint = paint;
                stroke.color = paint.getColor();
                stroke.strokeWidth = paint.getStrokeWidth();
                this.currentStroke = stroke;
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            // Smoothing: the last point becomes the control point and the midpoint becomes the
            // end. Last (0,0) and now (10,4) give a curve ending at (5,2). Moves under 4 px on
            // both axes are dropped.
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                //The following codes are to deal with the smooth drawing
                //Only extend the path once the finger moved at least 4 pixels
                if (dx >= 4 || dy >= 4) {
                    //Draw the path
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Relies on ACTION_DOWN having created path. The stroke is baked into the bitmap,
                // then recorded.
                path.lineTo(lastX, lastY);
                canvas.drawPath(path, paint);
                strokes.add(currentStroke);
                if (listener != null) {
                    //report the number of finished strokes
                    listener.onStrokeCountChanged(strokes.size());
                }
                path = null;
                break;
        }
        // Redraws after every event, including moves below the threshold.
        invalidate();
        return true;
    }

    //Set the listener that is told how many strokes the user has drawn
    public void setListener(StrokeListener listener) {
        this.listener = listener;
    }
}
