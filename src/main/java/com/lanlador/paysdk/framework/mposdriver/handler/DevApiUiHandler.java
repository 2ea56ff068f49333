/*
 * Turns tip, text and animation requests into messages on the activity's main looper and
 * dispatches each one to its abstract handler. This lets subclasses update views on the UI thread
 * whichever thread made the request. An animation is sent as its EnumAnim code boxed in msg.obj,
 * which a subclass can map back with FlowEnum.EnumAnim.GetEnumAnim.
 */
package com.lanlador.paysdk.framework.mposdriver.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

/**
 * 流程与驱动更新页面的主线程Handler：提示、文字、动画（obj 为 EnumAnim 的 code）
 */
public abstract class DevApiUiHandler extends Handler {
    /**
     * Private message kinds; handleMessage ignores any other what value.
     */
    private static final int MSG_TIP = 1;
    private static final int MSG_TEXT = 2;
    private static final int MSG_ANIM = 3;

    public DevApiUiHandler(Activity activity) {
        super(activity.getMainLooper());
    }

    public void showTip(String tip) {
        obtainMessage(MSG_TIP, tip).sendToTarget();
    }

    public void showText(String text) {
        obtainMessage(MSG_TEXT, text).sendToTarget();
    }

    public void showAnimation(FlowEnum.EnumAnim anim) {
        obtainMessage(MSG_ANIM, Integer.valueOf(anim.getCode())).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TIP) {
            handlerShowTip(msg);
        } else if (msg.what == MSG_TEXT) {
            handlerShowText(msg);
        } else if (msg.what == MSG_ANIM) {
            handlerShowAnimation(msg);
        }
    }

    public abstract void handlerShowTip(Message msg);

    public abstract void handlerShowText(Message msg);

    public abstract void handlerShowAnimation(Message msg);
}
