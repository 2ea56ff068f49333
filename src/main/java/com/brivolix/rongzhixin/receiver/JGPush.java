/*
 * Starts FirstActivity when it receives the notification-opened broadcast, copying the broadcast's
 * extras into the new intent. It ignores other actions. The static name and phone fields are
 * shared state that this receiver does not read.
 */
package com.brivolix.rongzhixin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivolix.rongzhixin.activity.FirstActivity;

/**
 * 极光推送消息接收：打开通知（JPush 的 NOTIFICATION_OPENED 广播）时进入首页。name、phone 为当前登录用户（Tab1View 设置）。
 */
public class JGPush extends BroadcastReceiver {
    public static String name = "";
    public static String phone = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Intent open = new Intent(context, FirstActivity.class);
            if (bundle != null) {
                open.putExtras(bundle);
            }
            // A receiver context has no task of its own, so NEW_TASK is required; CLEAR_TOP closes
            // activities above an existing FirstActivity in that task.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(open);
        }
    }
}
