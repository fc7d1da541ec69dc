package listener;

import aldalio.mirror.recorder.widget.wheel.WheelView;

/**
 * Told when the user starts dragging a wheel and when it has come to rest on an item.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheelView);

    void onScrollingFinished(WheelView wheelView);
}
