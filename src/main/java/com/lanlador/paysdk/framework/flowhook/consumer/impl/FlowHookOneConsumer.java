package com.lanlador.paysdk.framework.flowhook.consumer.impl;

import com.lanlador.paysdk.framework.flowhook.consumer.IFlowHookConsumer;

/**
 * 只消费一次的consumer，FlowHookCache用后即移除
 */
public abstract class FlowHookOneConsumer implements IFlowHookConsumer {
}
