/*
 * Keeps a DurationPickerDialog's selected hour, minute or second in step with its wheel: each
 * change reads the wheel's current item, restyles that wheel's views and stores the item text that
 * onClick later parses.
 */
package app.dialog;

import aldalio.mirror.recorder.widget.wheel.WheelView;

import listener.WheelChangeListener;

/**
 * Wheel change listener. Unit 0 is hours, 1 is minutes, and any other value is seconds.
 */
public final class ItemChangeListener implements WheelChangeListener {
    public final int unit;
    public final DurationPickerDialog dialog;

    public ItemChangeListener(DurationPickerDialog dialog, int unit) {
        this.unit = unit;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(WheelView wheelView, int oldValue, int newValue) {
        switch (this.unit) {
            case 0:
                // The adapter and the dialog read the same list object, so the highlighted text
                // and the stored selection are always the same string.
                String hourText = (String) this.dialog.hourAdapter.getItemText(wheelView.getCurrentItem());
                this.dialog.updateHighlight(hourText, this.dialog.hourAdapter);
                this.dialog.selectedHour = this.dialog.hourItems.get(wheelView.getCurrentItem());
                return;
            case 1:
                String minuteText = (String) this.dialog.minuteAdapter.getItemText(wheelView.getCurrentItem());
                this.dialog.updateHighlight(minuteText, this.dialog.minuteAdapter);
                this.dialog.selectedMinute = this.dialog.minuteItems.get(wheelView.getCurrentItem());
                return;
            default:
                String secondText = (String) this.dialog.secondAdapter.getItemText(wheelView.getCurrentItem());
                this.dialog.updateHighlight(secondText, this.dialog.secondAdapter);
                this.dialog.selectedSecond = this.dialog.secondItems.get(wheelView.getCurrentItem());
                return;
        }
    }
}
