/*
 * When a scroll of the hour wheel ends, restyles the hour adapter's views around the text at the
 * wheel's current position; selectedHour itself is set by ItemChangeListener, not here.
 */
package app.dialog;

import aldalio.mirror.recorder.widget.wheel.WheelView;

import listener.WheelScrollListener;

public class HourWheelListener implements WheelScrollListener {
    public final DurationPickerDialog dialog;

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    public HourWheelListener(DurationPickerDialog durationPickerDialog) {
        this.dialog = durationPickerDialog;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        String text = (String) this.dialog.hourAdapter.getItemText(wheelView.getCurrentItem());
        this.dialog.updateHighlight(text, this.dialog.hourAdapter);
    }
}
