/*
 * Identifies a device by starting the driver and finishing as soon as it reports MSG_DEV_READY,
 * with the GetKsnVO as the result. Other step reports are ignored, and failures still go through
 * interruptFlow in PosFlow.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.impl;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiFlowHandler;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.framework.mposdriver.posflow.PosFlow;
import com.lanlador.paysdk.framework.mposdriver.vo.GetKsnVO;

/**
 * 识别设备：连接设备并读出 KSN（即 posId）
 */
public abstract class IdentifyDevPosFlow extends PosFlow<GetKsnVO> {
    public IdentifyDevPosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam) {
        super(devApi, activity, uiHandler, attachParam, FlowEnum.FlowStep.IdentifyDev);
    }

    @Override
    protected void onDevStep(int what, Object obj) {
        if (what == DevApiFlowHandler.MSG_DEV_READY) {
            finishFlow((GetKsnVO) obj);
        }
    }
}
