package listener;

import aldalio.mirror.recorder.widget.wheel.WheelView;

/**
 * Told whenever a wheel's current item changes, by a drag or by setCurrentItem.
 */
public interface WheelChangeListener {
    void onChanged(WheelView wheelView, int oldValue, int newValue);
}
