/*
 * Runs the card flow as get-card-number with no listener, so it connects, reads the card and
 * finishes without a device check, sign-in, PIN entry or preprocessing.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.impl;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

/**
 * 取卡号：只连接设备并读卡
 */
public abstract class SwiperGetCardNoPosFlow extends CardPosFlow {
    public SwiperGetCardNoPosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam) {
        // Passing null as the listener is what turns those steps off in CardPosFlow.
        super(devApi, activity, uiHandler, attachParam, null, FlowEnum.FlowStep.SwiperGetCardNo);
    }
}
