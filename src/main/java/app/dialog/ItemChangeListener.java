package app.dialog;

import aldalio.mirror.recorder.widget.wheel.WheelView;

import listener.WheelChangeListener;

/**
 * Wheel change listener. Index 0 is hours, 1 is minutes, and any other value is seconds.
 */
public final class ItemChangeListener implements WheelChangeListener {
    public final int index;
    public final DurationPickerDialog dialog;

    public ItemChangeListener(DurationPickerDialog durationPickerDialog, int i) {
        this.index = i;
        this.dialog = durationPickerDialog;
    }

    @Override
    public final void onChanged(WheelView wheelView, int i, int i2) {
        switch (this.index) {
            case 0:
                DurationPickerDialog durationPickerDialog = this.dialog;
                String str = (String) durationPickerDialog.hourAdapter.getItemText(wheelView.getCurrentItem());
                DurationPickerDialog durationPickerDialog2 = this.dialog;
                durationPickerDialog.updateHighlight(str, durationPickerDialog2.hourAdapter);
                durationPickerDialog.selectedHour = durationPickerDialog.hourItems.get(wheelView.getCurrentItem());
                return;
            case 1:
                DurationPickerDialog durationPickerDialog3 = this.dialog;
                String str2 = (String) durationPickerDialog3.minuteAdapter.getItemText(wheelView.getCurrentItem());
                DurationPickerDialog durationPickerDialog4 = this.dialog;
                durationPickerDialog3.updateHighlight(str2, durationPickerDialog4.minuteAdapter);
                durationPickerDialog3.selectedMinute = durationPickerDialog3.minuteItems.get(wheelView.getCurrentItem()) + "";
                return;
            default:
                DurationPickerDialog durationPickerDialog5 = this.dialog;
                String str3 = (String) durationPickerDialog5.secondAdapter.getItemText(wheelView.getCurrentItem());
                DurationPickerDialog durationPickerDialog6 = this.dialog;
                durationPickerDialog5.updateHighlight(str3, durationPickerDialog6.secondAdapter);
                durationPickerDialog5.selectedSecond = durationPickerDialog5.secondItems.get(wheelView.getCurrentItem()) + "";
                return;
        }
    }
}
