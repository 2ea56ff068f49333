package com.lanlador.paysdk.framework.flowhook.handler;

import com.lanlador.paysdk.framework.flowhook.FlowHookEnum;

/**
 * hook点的处理器，consumer经它回复
 */
public interface IFlowHookHandler {
    String getTAG();

    long getConsumeTime();

    void setConsumeTime(long time);

    long getTimeout();

    void setTimeout(long timeout);

    Runnable getTimeoutRunnable();

    FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS getStatus();

    FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS confirm(String msg);

    FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS cancel(String msg);

    FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS timeout(String msg);

    FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS invalid(String msg);
}
