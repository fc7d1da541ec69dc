/*
 * When a scroll of the second wheel ends, restyles the second adapter's views around the text at
 * the wheel's current position; selectedSecond itself is set by ItemChangeListener, not here.
 */
package app.dialog;

import aldalio.mirror.recorder.widget.wheel.WheelView;

import listener.WheelScrollListener;

public class SecondWheelListener implements WheelScrollListener {
    public final DurationPickerDialog dialog;

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    public SecondWheelListener(DurationPickerDialog durationPickerDialog) {
        this.dialog = durationPickerDialog;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        String text = (String) this.dialog.secondAdapter.getItemText(wheelView.getCurrentItem());
        this.dialog.updateHighlight(text, this.dialog.secondAdapter);
    }
}
