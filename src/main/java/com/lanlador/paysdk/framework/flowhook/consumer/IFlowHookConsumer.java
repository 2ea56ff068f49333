package com.lanlador.paysdk.framework.flowhook.consumer;

import com.lanlador.paysdk.framework.flowhook.handler.IFlowHookHandler;

/**
 * 接入方实现：在hook点收到消息，经handler确认/取消
 */
public interface IFlowHookConsumer {
    long getHandlerTimeout();

    void consume(IFlowHookHandler handler, String msg);

    String getTAG();
}
