/*
 * Shows a six-digit PIN pad in a dialog and hands the entered digits to hooks that subclasses
 * implement. builder must run first, because it creates the dialog that show, dismiss and
 * clearPassWord use. Each key click edits a shared buffer and redraws the masked text, and payTask
 * is called when the sixth digit is typed or the confirm key is pressed. The close link calls
 * interrupt and the forget link calls passWordForget.
 */
package com.lanlador.paysdk.framework.mposdriver.widget.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.framework.R;

/**
 * 6位支付密码键盘
 */
public abstract class PayKeyboradDialog implements View.OnClickListener {
    private static final int PIN_LENGTH = 6;
    /**
     * Laid out three keys per row, which gives four rows, with delete and confirm on either side
     * of 0 in the last row.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定"};
    private final Activity activity;
    private Dialog dialog;
    private TextView passwordText;
    private final StringBuilder password = new StringBuilder();

    public PayKeyboradDialog(Activity activity) {
        this.activity = activity;
    }

    public PayKeyboradDialog builder() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.pay_keyboard_paysdk);
        dialog.setCancelable(false);
        passwordText = (TextView) dialog.findViewById(R.id.tv_pay_password);
        dialog.findViewById(R.id.tv_pay_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWordForget();
            }
        });
        dialog.findViewById(R.id.tv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                interrupt();
            }
        });
        LinearLayout keys = (LinearLayout) dialog.findViewById(R.id.layout_pay_keys);
        LinearLayout row = null;
        // i % 3 == 0 starts a new row at i = 0, 3, 6 and 9; since i = 0 starts one, row is never
        // null when a key is added to it.
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                keys.addView(row);
            }
            Button key = new Button(activity);
            key.setText(KEYS[i]);
            key.setTag(KEYS[i]);
            key.setOnClickListener(this);
            // A width of 0 with weight 1 splits each row evenly among its three keys.
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if ("确定".equals(key)) {
            // Submits whatever the buffer holds, which may be shorter than six digits or empty,
            // and returns without redrawing.
            payTask(getPassWord());
            return;
        } else if (password.length() < PIN_LENGTH) {
            password.append(key);
        } else {
            // A digit typed when six are already held is ignored.
            return;
        }
        refresh();
        // Typing the sixth digit submits at once; deleting back to five and typing again submits
        // again.
        if (password.length() == PIN_LENGTH) {
            payTask(getPassWord());
        }
    }

    private void refresh() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < password.length(); i++) {
            // Three digits display as "● ● ●", because trim drops the trailing space.
            dots.append("● ");
        }
        passwordText.setText(dots.toString().trim());
    }

    public String getPassWord() {
        return password.toString();
    }

    public void clearPassWord() {
        // Empties the buffer and the masked text; builder must have run before this is called.
        password.setLength(0);
        refresh();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 输满6位或点确定 */
    public abstract void payTask(String pin);

    public abstract void passWordForget();

    /** 关闭键盘，放弃输入 */
    public abstract void interrupt();
}
