/*
 * Lets the user pick an hour, minute and second on three wheels. On OK it passes the total in
 * seconds to a RecordActivity and saves each part in preferences for the next opening. The
 * constructor loads the saved parts and builds a 0–23 list and two 0–59 lists. It selects the
 * saved entries and wires each wheel to an ItemChangeListener, which keeps the selected strings
 * current, and to a scroll listener, which re-highlights once scrolling stops. The window actually
 * shown is a separate containerDialog holding the inflated layout, and showDialog and
 * dismissDialog act only on the main thread.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import adapter.BaseWheelTextAdapter;

import app.ui.events.RecordCallback;

import app.util.PrefsUtil;

import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.RecordActivity;
import aldalio.mirror.recorder.widget.wheel.WheelView;

import java.util.ArrayList;
import app.util.CommonUtil;

public class DurationPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Saved values read in the constructor; hour and minute default to 0 and second to 30 when
     * nothing is stored.
     */
    public int initialHour;
    public int initialMinute;
    public int initialSecond;
    /**
     * The dialog that is really shown, styled with R.style.dialog; this object's own window only
     * gets dismiss() in dismissDialog.
     */
    public final Dialog containerDialog;
    /**
     * Must be an Activity, since showDialog and dismissDialog cast it and any other Context throws
     * ClassCastException.
     */
    public final Context context;

    public WheelView hourWheel;
    public WheelTextAdapter hourAdapter;
    /**
     * Text of the hour the wheel rests on, set in the constructor and then by ItemChangeListener;
     * onClick parses it.
     */
    public String selectedHour;
    public final ArrayList<String> hourItems = new ArrayList<>();
    /**
     * Position of the saved hour in hourItems, left at 0 when the saved value is outside 0–23, so
     * a stored 25 opens on "0".
     */
    public int hourIndex = 0;
    public WheelView minuteWheel;
    public WheelTextAdapter minuteAdapter;
    public String selectedMinute;
    public final ArrayList<String> minuteItems = new ArrayList<>();
    public int minuteIndex = 0;
    public WheelView secondWheel;
    public WheelTextAdapter secondAdapter;
    public String selectedSecond;
    public final ArrayList<String> secondItems = new ArrayList<>();
    public int secondIndex = 0;
    /**
     * onClick casts this to RecordCallback, so it must be one.
     */
    public final DurationListener listener;

    public interface DurationListener {}

    public DurationPickerDialog(Context context, DurationListener durationListener) {
        super(context);
        this.context = context;
        this.listener = durationListener;
        this.containerDialog = new Dialog(context, R.style.dialog);
        this.initialHour = PrefsUtil.getInt(context, "KEY_DURATION_HOUR", 0);
        this.initialMinute = PrefsUtil.getInt(context, "KEY_DURATION_MINUTE", 0);
        this.initialSecond = PrefsUtil.getInt(context, "KEY_DURATION_SECOND", 30);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_duration_choose, null);
        this.containerDialog.setContentView(view);
        this.hourWheel = view.findViewById(R.id.wv_hour);
        this.minuteWheel = view.findViewById(R.id.wv_minute);
        this.secondWheel = view.findViewById(R.id.wv_second);
        TextView okView = view.findViewById(R.id.tv_ok);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        this.hourItems.clear();
        // Each entry's index equals its value, so a saved hour inside 0–23 becomes its own index.
        for (int i = 0; i <= 23; i++) {
            this.hourItems.add("" + i);
            if (this.initialHour == i) {
                this.hourIndex = this.hourItems.size() - 1;
            }
        }
        // 18 and 16 go to the adapter as its largest and smallest text sizes, the same sizes
        // updateHighlight applies.
        this.hourAdapter = new WheelTextAdapter(this.context, this.hourItems, this.hourIndex, 18, 16);
        this.hourWheel.setVisibleItems(5);
        this.hourWheel.setViewAdapter(this.hourAdapter);
        this.hourWheel.setCurrentItem(this.hourIndex);
        // The listeners are added only at the end of the constructor, so the initial
        // setCurrentItem calls reach none of them and the selection and highlight are set by hand
        // here.
        this.selectedHour = this.hourItems.get(this.hourIndex);
        updateHighlight(this.selectedHour, this.hourAdapter);
        this.minuteItems.clear();
        for (int i = 0; i <= 59; i++) {
            this.minuteItems.add("" + i);
            if (this.initialMinute == i) {
                this.minuteIndex = this.minuteItems.size() - 1;
            }
        }
        this.minuteAdapter = new WheelTextAdapter(this.context, this.minuteItems, this.minuteIndex, 18, 16);
        this.minuteWheel.setVisibleItems(5);
        this.minuteWheel.setViewAdapter(this.minuteAdapter);
        this.minuteWheel.setCurrentItem(this.minuteIndex);
        this.selectedMinute = this.minuteItems.get(this.minuteIndex);
        updateHighlight(this.selectedMinute, this.minuteAdapter);
        this.secondItems.clear();
        for (int i = 0; i <= 59; i++) {
            this.secondItems.add("" + i);
            if (this.initialSecond == i) {
                this.secondIndex = this.secondItems.size() - 1;
            }
        }
        this.secondAdapter = new WheelTextAdapter(this.context, this.secondItems, this.secondIndex, 18, 16);
        this.secondWheel.setVisibleItems(5);
        this.secondWheel.setViewAdapter(this.secondAdapter);
        this.secondWheel.setCurrentItem(this.secondIndex);
        this.selectedSecond = this.secondItems.get(this.secondIndex);
        updateHighlight(this.selectedSecond, this.secondAdapter);
        // Added after all three wheels are positioned; 0, 1 and 2 tell ItemChangeListener which
        // fields to update.
        this.hourWheel.changingListeners.add(new ItemChangeListener(this, 0));
        this.hourWheel.scrollingListeners.add(new HourWheelListener(this));
        this.minuteWheel.changingListeners.add(new ItemChangeListener(this, 1));
        this.minuteWheel.scrollingListeners.add(new MinuteWheelListener(this));
        this.secondWheel.changingListeners.add(new ItemChangeListener(this, 2));
        this.secondWheel.scrollingListeners.add(new SecondWheelListener(this));
    }

    /**
     * Does nothing off the main thread or while the Activity is finishing, so a late call shows
     * nothing.
     */
    public void showDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (containerDialog != null) {
            containerDialog.show();
        }
    }

    /**
     * Closes both dialogs, but only on the main thread, while containerDialog is showing and the
     * Activity is not finishing; otherwise it does nothing.
     */
    public final void dismissDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (containerDialog != null && containerDialog.isShowing()) {
            if (context != null && !((Activity) context).isFinishing()) {
                this.containerDialog.dismiss();
                dismiss();
            }
        }
    }

    /**
     * The item showing text gets 18sp in date_s. All others get 16sp in date_n. Only
     * views currently held in itemViews change, and each must be a TextView.
     */
    public void updateHighlight(String text, WheelTextAdapter adapter) {
        View textView;

        ArrayList<View> itemViews = adapter.itemViews;
        int size = itemViews.size();
        for (int i = 0; i < size; i++) {

            textView = itemViews.get(i);

            if (text.equals(((TextView) textView).getText().toString())) {
                ((TextView) textView).setTextSize(18.0f);
                ((TextView) textView).setTextColor(context.getResources().getColor(R.color.date_s));
            } else {
                ((TextView) textView).setTextSize(16.0f);
                ((TextView) textView).setTextColor(context.getResources().getColor(R.color.date_n));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // OK converts the picked parts to total seconds, e.g. 1 h 2 min 30 s gives 3600 + 120 + 30
        // = 3750, at most 23 h 59 min 59 s = 86399.
        if (view.getId() == R.id.tv_ok) {
            long hourSeconds = Long.parseLong(this.selectedHour) * 60L * 60L;
            long minuteSeconds = Long.parseLong(this.selectedMinute) * 60L + hourSeconds;
            long totalSeconds = Long.parseLong(this.selectedSecond) + minuteSeconds;
            // Whatever the callback's kind, the total goes into its activity's remainingSeconds,
            // and timeSetButton shows it formatted from milliseconds, 3750 becoming 3750000.
            RecordCallback callback = (RecordCallback) this.listener;
            switch (callback.kind) {
                case 0:
                    {
                        RecordActivity activity = callback.activity;
                        activity.remainingSeconds = totalSeconds;
                        activity.timeSetButton.setText(CommonUtil.formatDuration(totalSeconds * 1000L));
                        break;
                    }
                default:
                    {
                        RecordActivity activity = callback.activity;
                        activity.remainingSeconds = totalSeconds;
                        activity.timeSetButton.setText(CommonUtil.formatDuration(totalSeconds * 1000L));
                        break;
                    }
            }
            // Saving the parts makes the next dialog open on this choice; parsing always succeeds
            // because every list entry is a plain decimal number.
            PrefsUtil.putInt(context, "KEY_DURATION_HOUR", Integer.parseInt(this.selectedHour));
            PrefsUtil.putInt(context, "KEY_DURATION_MINUTE", Integer.parseInt(this.selectedMinute));
            PrefsUtil.putInt(context, "KEY_DURATION_SECOND", Integer.parseInt(this.selectedSecond));
        } else if (view.getId() != R.id.tv_cancel) {
            return;
        }
        dismissDialog();
    }

    /**
     * Shared by all three wheels. It keeps the given list itself, so the wheel follows later changes
     * to it.
     */
    public static class WheelTextAdapter extends BaseWheelTextAdapter {
        public ArrayList<String> items;

        @Override
        public int getItemsCount() {
            return this.items.size();
        }

        /**
         * Every row is built from R.layout.item_date_choose; currentIndex and the two text sizes
         * go straight to BaseWheelTextAdapter.
         */
        public WheelTextAdapter(Context context, ArrayList<String> items, int currentIndex, int maxTextSize, int minTextSize) {
            super(context, R.layout.item_date_choose, R.id.tempValue, currentIndex, maxTextSize, minTextSize);
            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index) {
            return this.items.get(index);
        }
    }
}
