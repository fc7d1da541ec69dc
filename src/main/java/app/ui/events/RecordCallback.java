/*
 * Holds a RecordActivity and a kind as a DurationPickerDialog listener. Its body declares no
 * methods of its own.
 */
package app.ui.events;

import app.dialog.DurationPickerDialog;

import aldalio.mirror.recorder.activity.RecordActivity;

public final class RecordCallback implements DurationPickerDialog.DurationListener {
    public final int kind;
    public final RecordActivity activity;

    public RecordCallback(RecordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


}
