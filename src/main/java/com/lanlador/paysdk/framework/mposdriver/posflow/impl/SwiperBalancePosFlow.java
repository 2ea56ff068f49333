/*
 * Runs the card flow as a balance query with a listener, so the device check, sign-in, PIN entry
 * on keypad devices and preprocessing all apply. DaQuBtDfbService reads with the query-amount
 * swipe type for this kind.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.impl;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

/**
 * 余额查询：读卡并输密，得到送网关查询的卡信息
 */
public abstract class SwiperBalancePosFlow extends CardPosFlow {
    /**
     * Adds no methods; it only gives callers a listener type specific to this flow.
     */
    public interface SwiperBalancePosFlowRequstDataListener extends RequstDataListener {
    }

    public SwiperBalancePosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam,
                            SwiperBalancePosFlowRequstDataListener listener) {
        super(devApi, activity, uiHandler, attachParam, listener, FlowEnum.FlowStep.SwiperBalance);
    }
}
