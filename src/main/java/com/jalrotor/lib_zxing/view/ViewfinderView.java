package com.jalrotor.lib_zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtil;

import aldalio.mirror.recorder.R;

import java.util.Collection;
import java.util.HashSet;

import com.google.zxing.ResultPoint;

import app.util.ScreenUtil;

import styleable.ViewfinderAttrs;

import camera.ScanCameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and
 * partial transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

    public final Paint paint;
    public final int maskColor;
    public final int resultPointColor;
    public Collection<ResultPoint> possibleResultPoints;
    public Collection<ResultPoint> lastPossibleResultPoints;
    public final Rect frame;

    //扫描线移动的y
    public int scanLineY = 0;
    public int scanSpeed;
    public int laserColor;
    public boolean drawResultPoints;
    public int cornerLength;
    public int cornerThickness;
    public Bitmap scanBitmap;
    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        // The frame starts at (0,0) and is CommonUtil.screenWidth wide and CommonUtil.screenHeight
        // minus 50 dp tall. Result points are drawn relative to its top-left corner.
        super(context, attrs, -1);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        // Points collected since the last draw. onDraw swaps this set for a fresh one.
        possibleResultPoints = new HashSet<ResultPoint>(5);

        int left = 0;
        int top = 0;
        int width = CommonUtil.screenWidth;
        int height = CommonUtil.screenHeight - ScreenUtil.dpToPx(context, 50);
        int right = left + width;
        int bottom = top + height;
        frame = new Rect(left, top, right, bottom);

        TypedArray ta = context.obtainStyledAttributes(attrs, ViewfinderAttrs.ATTRS);
        int scanRectWidth = CommonUtil.screenWidth;  //width的配置
        // Division happens before multiplication. For example, a 1080 px wide screen gives 1080 /
        // 4 * 3 = 810 px, minus 60 dp.
        int scanRectHeight = ScreenUtil.getScreenWidth() / 4 * 3 - ScreenUtil.dpToPx(context, 60);//height的配置

        //扫描框中的中间线的宽度
        float scanLineWidth = ta.getDimension(R.styleable.ViewfinderView_vf_f_scan_line_width, 0);
        // The default is 0, so the -1 check skips only an attribute explicitly set to -1. These
        // statics are overwritten by every view that is constructed.
        if (scanLineWidth != -1) {
            ScanCameraManager.scanLineWidth = (int) scanLineWidth;
        }
        //扫描框中的中间线的与扫描框左右的间隙
        float scanLinePadding = ta.getDimension(R.styleable.ViewfinderView_vf_e_scan_line_padding, 0);
        if (scanLinePadding != -1) {
            ScanCameraManager.scanLinePadding = (int) scanLinePadding;
        }
        //扫描框的宽度
        ScanCameraManager.frameWidth = (int) ta.getDimension(R.styleable.ViewfinderView_vf_j_frame_width, scanRectWidth);
        //扫描框的高度
        ScanCameraManager.frameHeight = (int) ta.getDimension(R.styleable.ViewfinderView_vf_d_frame_height, scanRectHeight);
        laserColor = ta.getColor(R.styleable.ViewfinderView_vf_a_laser_color, Color.parseColor("#45DDDD"));
        //扫描框的边角的厚度
        cornerThickness = (int) ta.getDimension(R.styleable.ViewfinderView_vf_b_corner_thickness, 0);
        cornerLength = (int) ta.getDimension(R.styleable.ViewfinderView_vf_c_corner_length, 0);
        //扫描线的图片
        scanBitmap = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.ViewfinderView_vf_g_scan_line_image, R.drawable.ic_scaning));
        scanSpeed = ta.getInt(R.styleable.ViewfinderView_vf_i_scan_speed, 5);
        drawResultPoints = ta.getBoolean(R.styleable.ViewfinderView_vf_h_draw_result_points, true);
        // The TypedArray must be recycled once all attributes have been read.
        ta.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The +1 offsets leave the row at frame.bottom and the column at frame.right unmasked, so
        // the clear area includes both edges.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        //---------------- 边角 start
        paint.setColor(laserColor);
        paint.setStyle(Paint.Style.FILL);
        // Each corner is two bars, w long and h thick. With both attributes at their default of 0,
        // no corners appear.
        int w = cornerLength;
        int h = cornerThickness;
        //左上
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + h, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + h, frame.top + w, paint);
        //右上
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + h, paint);
        canvas.drawRect(frame.right - h, frame.top, frame.right, frame.top + w, paint);
        //左下
        canvas.drawRect(frame.left, frame.bottom - h, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + h, frame.bottom, paint);
        //右下
        canvas.drawRect(frame.right - w, frame.bottom - h, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - h, frame.bottom - w, frame.right, frame.bottom, paint);
        //---------------- 边角 end

//      ---------------- 画线 start
        if (scanLineY == 0) scanLineY = frame.top;
        scanLineY = scanLineY >= frame.bottom - 30 ? frame.top : (scanLineY + scanSpeed);
        Rect scanRect = new Rect(frame.left, scanLineY, frame.right, scanLineY + 5);
        canvas.drawBitmap(scanBitmap, null, scanRect, paint);
//      ---------------- 画线 end

        Collection<ResultPoint> currentPossible = possibleResultPoints;
        Collection<ResultPoint> currentLast = lastPossibleResultPoints;
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // The current points are drawn at full alpha with radius 6. On the next frame they
            // become the "last" points, drawn at half alpha with radius 3, and are then dropped.
            possibleResultPoints = new HashSet<ResultPoint>(5);
            lastPossibleResultPoints = currentPossible;
            // setColor sets the alpha too, so the full alpha is set after it.
            paint.setColor(resultPointColor);
            paint.setAlpha(0xFF);
            if (drawResultPoints) {
                for (ResultPoint p : currentPossible) {
                    canvas.drawCircle(frame.left + p.getX(), frame.top + p.getY(), 6.0f, paint);
                }
            }
        }
        if (currentLast != null) {
            // setColor sets the alpha too, so the half alpha is set after it.
            paint.setColor(resultPointColor);
            paint.setAlpha(0x7F);
            if (drawResultPoints) {
                for (ResultPoint p : currentLast) {
                    canvas.drawCircle(frame.left + p.getX(), frame.top + p.getY(), 3.0f, paint);
                }
            }
        }

        // Request another update at the animation interval, repainting only the frame area.
        postInvalidateDelayed(100L, frame.left, frame.top,frame.right,frame.bottom);
    }

}
