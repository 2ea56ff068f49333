/*
 * Moves driver results onto the main thread. report can be called from any thread and posts a
 * message on the main looper. handleMessage then passes its what and obj to the one listener,
 * which in this code is a PosFlow.
 */
package com.lanlador.paysdk.framework.mposdriver.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 驱动向流程回报每一步的结果（主线程）
 */
public class DevApiFlowHandler extends Handler {
    /** 设备已连接，obj 为 GetKsnVO */
    public static final int MSG_DEV_READY = 1;
    /** 工作密钥已灌入，obj 为 CommonVO */
    public static final int MSG_KEY_LOADED = 2;
    /** 已读卡，obj 为 BankCardInfoVO */
    public static final int MSG_CARD_READ = 3;
    /** 已输密，obj 为 BankCardInfoVO */
    public static final int MSG_PIN_READ = 4;
    /** 失败/取消/超时，obj 为 CommonVO */
    public static final int MSG_FAILED = 9;

    public interface FlowListener {
        void onDevMessage(int what, Object obj);
    }

    private final FlowListener listener;

    public DevApiFlowHandler(FlowListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void report(int what, Object obj) {
        obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener must be non-null; it is called for every message, including MSG_FAILED.
        listener.onDevMessage(msg.what, msg.obj);
    }
}
