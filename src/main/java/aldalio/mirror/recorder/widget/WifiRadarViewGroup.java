/*
 * Shows discovered mirror devices as markers scattered around a radar scan circle. setDatas
 * rebuilds the marker children after the first child. It gives each device an angle that stays
 * fixed per device name across calls, and a distance that grows with the device's list position.
 * onMeasure sizes the group and stores a square side in viewWidth and viewHeight. onLayout then
 * uses that side with the angles to place each marker and attach a click listener carrying its
 * child index.
 */
package aldalio.mirror.recorder.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotor.lib_tool.bean.MirrorDeviceInfo;

import aldalio.mirror.recorder.R;

import app.AppContextHolder;
import listeners.DeviceClickListener;
import radar.RadarDeviceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiRadarViewGroup extends ViewGroup {

    /**
     * Both are set to the smaller measured side in onMeasure, so layout works in a square.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Angle in degrees, keyed by position in the last list passed to setDatas; cleared and
     * refilled on each call.
     */
    public final SparseArray<Float> angles = new SparseArray<>();
    /**
     * Remembers each device name's angle so a device keeps its spot when the list is refreshed.
     */
    public final Map<String, Float> angleByDevice = new HashMap<>();

    public RadarClickListener radarClickListener;


    public WifiRadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setDatas(List<MirrorDeviceInfo> datas) {
        // Removing while indexing forward skips the child that slides into the freed slot, so the
        // pass repeats six times; child 0 is never removed.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < getChildCount(); j++) {
                View childView = getChildAt(j);
                if (j != 0) {
                    removeView(childView);
                }
            }
        }
        angles.clear();
        for (int i = 0; i < datas.size(); i++) {
            MirrorDeviceInfo deviceInfo = datas.get(i);
            if (deviceInfo != null) {
                if (angleByDevice.containsKey(deviceInfo.getDeviceName())) {
                    angles.put(i, angleByDevice.get(deviceInfo.getDeviceName()));
                } else {
                    // Random angle in [0, 360), drawn only the first time a device name is seen.
                    Float angle = (float) (Math.random() * 360.0);
                    angleByDevice.put(deviceInfo.getDeviceName(), angle);
                    angles.put(i, angle);
                }
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            RadarDeviceView radarDeviceView = new RadarDeviceView(getContext());
            MirrorDeviceInfo deviceInfo = datas.get(i);
            if (deviceInfo != null) {
                // Distance from the centre as a fraction of the radius: position 3 gets 0.3, and
                // position 0 sits at the centre.
                radarDeviceView.setProportion(i*0.1f);
                radarDeviceView.setPhoneName(deviceInfo.getDeviceName());
                if (deviceInfo.getPlatform().equalsIgnoreCase("PC")) {
                    radarDeviceView.setmBitmap(BitmapFactory.decodeResource(AppContextHolder.appContext.getResources(), R.drawable.ic_pc));
                }
                addView(radarDeviceView);
            }
        }
    }

    public final int measureDimension(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // With no exact size, the side is capped at 300 px: AT_MOST 500 gives 300, and AT_MOST
            // 200 gives 200.
            result = Math.min(300, specSize);
        } else {
            result = 300;
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        int cCount = getChildCount();
        View circleView = findViewById(R.id.id_scan_circle);
        if (circleView != null) {
            circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
        }

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.id_scan_circle) {
                continue;
            }
            // Child i shows device i - 1, since child 0 is the scan circle. Example: with
            // viewWidth 300, a child with proportion 0.1 and angle 65 gives cos 60 = 0.5, so cl =
            // 0.1 × 0.5 × 150 = 7.5.
            float cc = (float) Math.cos(Math.toRadians(angles.get(i - 1) - 5));
            float cl = ((RadarDeviceView) child).getProportion() * cc * viewWidth / 2f;
            if (cl > getMeasuredWidth() - child.getMeasuredWidth()) {
                cl = getMeasuredWidth() - child.getMeasuredWidth();
            }

            float cst = (float) Math.sin(Math.toRadians(angles.get(i - 1) - 5));
            float ct = ((RadarDeviceView) child).getProportion() * cst * viewWidth / 2f;
            if (ct > getMeasuredHeight() - child.getMeasuredHeight()) {
                ct = getMeasuredHeight() - child.getMeasuredHeight();      //view已经超出了边界，则只能显示到边界
            }
            // A child whose angle is exactly 0 is neither laid out nor given a click listener.
            if (angles.get(i - 1) != 0) {
                // Offset by the side divided by i + 1: continuing the example for child 2, left =
                // 7 + 300 / 3 = 107.
                int left = (int) cl + viewWidth / (i + 1);
                int top = (int) ct + viewHeight / (i + 1);


                int right = (int) cl + child.getMeasuredWidth() + viewWidth / (i + 1);
                int bottom = (int) ct + child.getMeasuredHeight() + viewHeight / (i + 1);

                child.layout(left, top, right, bottom);


                final int finalI1 = i;
                child.setOnClickListener(new DeviceClickListener(this, finalI1));
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Both dimensions take the smaller side so the radar stays round.
        viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
        // Children are measured with the group's own specs, and their measured sizes feed the edge
        // clamps in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }


    public void setiRadarClickListener(RadarClickListener radarClickListener) {
        this.radarClickListener = radarClickListener;
    }

    public interface RadarClickListener {

    }

}
