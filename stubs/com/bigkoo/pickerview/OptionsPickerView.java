package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker, built on the framework: a dialog with one
 * NumberPicker wheel over the items; submit hands the chosen index to the listener (options2 and
 * options3 are 0, there is one level). Colours, sizes and offsets are accepted and not applied.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
    }

    private final Builder mBuilder;
    private final NumberPicker mWheel;
    private final LinearLayout mContent;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mContent = new LinearLayout(builder.context);
        mContent.setGravity(Gravity.CENTER);
        mWheel = new NumberPicker(builder.context);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mContent.addView(mWheel);
        if (builder.label != null && builder.label.length() > 0) {
            TextView label = new TextView(builder.context);
            label.setText(builder.label);
            mContent.addView(label);
        }
    }

    public void setPicker(List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(names.length - 1);
        mWheel.setDisplayedValues(names);
        mWheel.setWrapSelectorWheel(mBuilder.cyclic);
        mWheel.setValue(Math.min(Math.max(mBuilder.selected, 0), names.length - 1));
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.title)
                .setView(mContent)
                .setNegativeButton(mBuilder.cancelText, null)
                .setPositiveButton(mBuilder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mBuilder.listener.onOptionsSelect(mWheel.getValue(), 0, 0, mContent);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title, submitText = "确定", cancelText = "取消", label;
        private int selected;
        private boolean cyclic, outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setSelectOptions(int option1) { selected = option1; return this; }
        /**
         * Only label1 is shown; label2 and label3 are dropped, while the real picker puts a label
         * by each wheel.
         */
        public Builder setLabels(String label1, String label2, String label3) { label = label1; return this; }
        /**
         * c2 and c3 are dropped likewise; c1 alone decides whether the one wheel wraps around.
         */
        public Builder setCyclic(boolean c1, boolean c2, boolean c3) { cyclic = c1; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder setSubCalSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setBgColor(int color) { return this; }
        public Builder setContentTextSize(int size) { return this; }
        /**
         * Linkage changes nothing here, since there is only one level of items.
         */
        public Builder setLinkage(boolean linkage) { return this; }
        /**
         * The picker always opens as an AlertDialog; the real one, unless isDialog(true), slides
         * up as a bottom panel over the activity.
         */
        public Builder isDialog(boolean dialog) { return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
