/*
 * Keeps one process-wide registry of consumers keyed by hook-type name and hands handlers to them.
 * consume looks up the consumer by the handler's TAG, so a handler reaches a consumer only when
 * its TAG equals the name of the enum constant that consumer was registered under. Before handing
 * a handler over, it copies the consumer's timeout onto it, stamps the current time and schedules
 * the handler's timeout runnable on the shared timeoutHandler. One-shot consumers are dropped
 * after use, and release empties the map and clears the singleton so the next getInstance builds a
 * fresh cache.
 */
package com.lanlador.paysdk.framework.flowhook;

import android.os.Handler;
import android.util.Log;

import com.lanlador.paysdk.framework.flowhook.consumer.IFlowHookConsumer;
import com.lanlador.paysdk.framework.flowhook.consumer.impl.FlowHookOneConsumer;
import com.lanlador.paysdk.framework.flowhook.handler.IFlowHookHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * FlowHook缓存
 *
 */
public class FlowHookCache {
    private FlowHookCache() {}

    private static FlowHookCache instance;
    private static final String TAG = "FlowHookCache";

    /**
     * Creation is lazy and unsynchronized, and the first call also builds timeoutHandler, which
     * binds to the calling thread's Looper.
     */
    public static FlowHookCache getInstance() {
        if (instance == null) {
            instance = new FlowHookCache();
        }
        return instance;
    }

    public void release() {
        if (consumers != null) {
            consumers.clear();
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }

        instance = null;
    }

    private Map<String, IFlowHookConsumer> consumers = new HashMap<String, IFlowHookConsumer>();


    public void addConsumer(IFlowHookConsumer consumer, FlowHookEnum.TYPE_FLOW_HOOK key) {
        consumers.put(key.name(), consumer);
    }

    public void removeConsumer(FlowHookEnum.TYPE_FLOW_HOOK key) {
        consumers.remove(key.name());
    }
    public boolean hasConsumer(FlowHookEnum.TYPE_FLOW_HOOK key) {
        return consumers.containsKey(key.name());
    }

    private Handler timeoutHandler=new Handler();
    public void consume(IFlowHookHandler handler, String msg)
	{
		String key=handler.getTAG();
		if (consumers.containsKey(key))
		{
			IFlowHookConsumer consumer=consumers.get(key);
			if (consumer!=null)
			{
				//设置Handler超时时间和处理时间
				handler.setTimeout(consumer.getHandlerTimeout());
				handler.setConsumeTime(System.currentTimeMillis());

				//启动超时任务
                timeoutHandler.postDelayed(handler.getTimeoutRunnable(), handler.getTimeout());
				Log.d(TAG, handler.getTAG()+" is timing,timeout="+handler.getTimeout());

                consumer.consume(handler, msg);
				Log.d(TAG, consumer.getTAG()+" is consume,handler="+handler.getTAG());

                // A FlowHookOneConsumer serves one handler, so a second consume with the same key
                // logs "not found consumer".
                if (consumer instanceof FlowHookOneConsumer) {
    				consumers.remove(key);
					Log.d(TAG, consumer.getTAG()+" is remove");
				}
            } else {
				Log.w(TAG, "consumer is null");
            }

		} else {
			Log.w(TAG, "not found consumer");
		}
	}


}
