/*
 * Abstract hook handler for the bind-device confirmation point. It passes the context up and
 * reports its tag as the name of the matching FlowHookEnum constant, leaving all other behaviour
 * to subclasses.
 */
package com.lanlador.paysdk.framework.flowhook.handler.impl;

import android.content.Context;

import com.lanlador.paysdk.framework.flowhook.FlowHookEnum;
import com.lanlador.paysdk.framework.flowhook.handler.FlowHookHandler;

/**
 * 绑定设备确认的hook点
 */
public abstract class BindDeviceConfirmHookHandler extends FlowHookHandler {
    public BindDeviceConfirmHookHandler(Context context) {
        super(context);
    }

    @Override
    public String getTAG() {
        return FlowHookEnum.TYPE_FLOW_HOOK.BindDeviceConfirmHookHandler.name();
    }
}
