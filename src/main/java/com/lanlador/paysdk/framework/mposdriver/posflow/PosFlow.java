/*
 * Base of every device flow. start initialises the driver with a DevApiFlowHandler that routes
 * each driver report back to this object on the main thread, then begins the transaction.
 * onDevMessage sends failures to interruptFlow and all other reports to the subclass's onDevStep,
 * which moves through the steps and ends with finishFlow. The ended flag is shared by all these
 * paths: once it is set, later reports are dropped, and stop no longer cancels the driver.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiFlowHandler;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;

/**
 * 一个设备流程：初始化驱动、找到并连接设备，之后的步骤由子类按驱动回报推进；
 * 结束时回调 flowFinished，失败/取消/超时回调 flowInterrupted。
 */
public abstract class PosFlow<T> implements DevApiFlowHandler.FlowListener {
    protected final DevApi mDevApi;
    protected final Activity mActivity;
    protected final DevApiUiHandler mUiHandler;
    protected final AttachParam mAttachParam;
    protected final FlowEnum.FlowStep mFlow;
    /**
     * Created together with the flow. Passing this during construction works because messages only
     * arrive after start.
     */
    private final DevApiFlowHandler flowHandler = new DevApiFlowHandler(this);
    private boolean ended;

    protected PosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam,
                      FlowEnum.FlowStep flow) {
        this.mDevApi = devApi;
        this.mActivity = activity;
        this.mUiHandler = uiHandler;
        this.mAttachParam = attachParam;
        this.mFlow = flow;
    }

    public boolean valid() {
        return mDevApi != null && mActivity != null && mUiHandler != null;
    }

    public void start() {
        // Reset here so a flow object that has already ended can be started again.
        ended = false;
        // The driver is initialised before startTransaction, whose callbacks report through the
        // flowHandler handed over here.
        mDevApi.init(mActivity, mUiHandler, mFlow, flowHandler, mAttachParam);
        flowStep(FlowEnum.EnumFlowStep.FindDev);
        mUiHandler.showAnimation(FlowEnum.EnumAnim.PlsPlugOrOnDev);
        mDevApi.startTransaction();
    }

    /** 页面关闭时调用：停止设备上未完成的操作 */
    public void stop() {
        // Cancels the device only if the flow has not already ended, and marks it ended so the
        // cancel's own reports are ignored. The driver is stopped in both cases.
        if (!ended) {
            ended = true;
            mDevApi.cancel();
        }
        mDevApi.stop();
    }

    @Override
    public void onDevMessage(int what, Object obj) {
        // Drops any report that arrives after finish, interrupt or stop, for example a late
        // MSG_FAILED after the page was closed.
        if (ended) {
            return;
        }
        if (what == DevApiFlowHandler.MSG_FAILED) {
            interruptFlow((CommonVO) obj);
        } else {
            onDevStep(what, obj);
        }
    }

    /**
     * Sets ended before notifying, so reports that arrive during or after flowInterrupted are
     * dropped; finishFlow uses the same order.
     */
    protected void interruptFlow(CommonVO vo) {
        ended = true;
        mDevApi.finishTransaction();
        flowInterrupted(vo);
    }

    protected void finishFlow(T result) {
        ended = true;
        mDevApi.finishTransaction();
        flowFinished(result);
    }

    protected boolean isFlowEnded() {
        return ended;
    }

    /** 驱动回报了 DevApiFlowHandler.MSG_* （失败除外） */
    protected abstract void onDevStep(int what, Object obj);

    public abstract void flowStep(FlowEnum.EnumFlowStep step);

    public abstract void flowInterrupted(CommonVO failOrCancelOrTimeOutVO);

    public abstract void flowFinished(T result);
}
