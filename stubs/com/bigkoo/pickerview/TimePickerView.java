package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's time picker, built on the framework: a dialog with a
 * NumberPicker wheel for each field that setType turns on (year, month, day, hour, minute,
 * second) and its label; submit hands the chosen date to the listener, fields that are off keep
 * the value of the date set (now by default). Colours, sizes and offsets are accepted and not
 * applied.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, android.view.View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final Builder mBuilder;
    private final LinearLayout mContent;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private Calendar mDate = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayRange();
            }
        };
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            wheel.setWrapSelectorWheel(builder.cyclic);
            wheel.setOnValueChangedListener(fitDays);
            mWheels[i] = wheel;
            if (builder.type[i]) {
                mContent.addView(wheel);
                if (builder.labels[i] != null && builder.labels[i].length() > 0) {
                    TextView label = new TextView(context);
                    label.setText(builder.labels[i]);
                    mContent.addView(label);
                }
            }
        }
        setDate(mDate);
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
        mWheels[2].setMaxValue(31);
        for (int i = 0; i < 6; i++) {
            int value = mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            mWheels[i].setValue(Math.min(Math.max(value, RANGES[i][0]), RANGES[i][1]));
        }
        fitDayRange();
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.title)
                .setView(mContent)
                .setNegativeButton(mBuilder.cancelText, null)
                .setPositiveButton(mBuilder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mBuilder.listener.onTimeSelect(chosen().getTime(), mContent);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        dialog.show();
    }

    private Calendar chosen() {
        Calendar c = (Calendar) mDate.clone();
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1, mWheels[3].getValue(),
                mWheels[4].getValue(), mWheels[5].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(mWheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /** Keeps the day wheel within the length of the chosen month. */
    private void fitDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        mWheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private String title, submitText = "确定", cancelText = "取消";
        private boolean cyclic, outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder setSubCalSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setBgColor(int color) { return this; }
        /**
         * The label always sits after its wheel whatever this says; the real picker can show it on
         * the selected row only.
         */
        public Builder isCenterLabel(boolean center) { return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setTextColorOut(int color) { return this; }
        public Builder setContentSize(int size) { return this; }
        public Builder setLineSpacingMultiplier(float multiplier) { return this; }
        public Builder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) { return this; }
        public Builder setBackgroundId(int color) { return this; }
        /**
         * The decor view is ignored, as this picker is always a dialog; the real one attaches
         * itself to this view.
         */
        public Builder setDecorView(ViewGroup decorView) { return this; }
        /**
         * Ignored: this picker always opens as an AlertDialog, while the real one defaults to a
         * bottom panel over the activity.
         */
        public Builder isDialog(boolean dialog) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
