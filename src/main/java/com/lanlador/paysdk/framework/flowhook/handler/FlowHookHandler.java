/*
 * Turns a consumer's answer into exactly one callback on the handler's thread. The handler starts
 * in WAIT. confirm or cancel moves it to HANDLE and posts message 1 or 2, so only the first of
 * them has any effect, while timeout and invalid mark it INVALID. The timeout runnable scheduled
 * by the cache calls timeout only while the status is still WAIT, so a handler that was answered
 * in time never times out. dispatchMessage routes codes 1, 2 and 3 to the abstract callbacks
 * unless the context is gone or its Activity is finishing.
 */
package com.lanlador.paysdk.framework.flowhook.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanlador.paysdk.framework.flowhook.FlowHookEnum;

/**
 * FlowHook消费回调Handler抽象类
 *
 */
public abstract class FlowHookHandler extends Handler implements IFlowHookHandler {
    private Context context;

    /**
     * No Looper is passed to the super constructor, so messages are delivered on the Looper of the
     * thread that constructs the handler.
     */
    public FlowHookHandler(Context context) {
        this.context = context;
    }
    
	private static final String TAG = "FlowHookHandler";
	
    private long consumeTime;
    private long timeout;
    private FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.WAIT;

    @Override
    public long getConsumeTime() {
        return consumeTime;
    }

    @Override
    public void setConsumeTime(long time) {
        this.consumeTime = time;
    }
    
	@Override
    public long getTimeout() {
		return timeout;
	}
    
	@Override
    public void setTimeout(long timeout) {
			this.timeout = timeout;
	}

	public Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (status == FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.WAIT) {
				timeout(null);
			}
		}
	};
	
	@Override
    public Runnable getTimeoutRunnable() {
		return timeoutRunnable;
	}

    @Override
    public FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS getStatus() {
        return status;
    }

    @Override
    public FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS confirm(String msg) {
    	Log.d(TAG, getTAG()+" confirm");
    	
		if (status == FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.WAIT) {
			status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.HANDLE;	
			
			// An empty or null msg is sent without an obj, so confirm("") ends in
			// onConfirmed(null) rather than receiving "".
			if (TextUtils.isEmpty(msg))
			{
				sendEmptyMessage(1);
			} else {
				sendMessage(obtainMessage(1,msg));
			}
		}
		Log.d(TAG, getTAG()+" is "+status.name());
		return status;
    }

    @Override
    public FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS cancel(String msg) {
    	Log.d(TAG, getTAG()+" cancel");
    	
		if (status == FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.WAIT) {
			status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.HANDLE;
			
			if (TextUtils.isEmpty(msg))
			{
				sendEmptyMessage(2);
			} else {
				sendMessage(obtainMessage(2,msg));
			}
		}
		Log.d(TAG, getTAG()+" is "+status.name());
		return status;
    }

    @Override
    public FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS timeout(String msg) {
    	Log.d(TAG, getTAG()+" timeout");
        // Unlike confirm and cancel, this sets INVALID and posts message 3 whatever the current
        // status is, so a direct call after confirm still delivers onTimedOut as well.
        status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.INVALID;

		if (TextUtils.isEmpty(msg))
		{
			sendEmptyMessage(3);
		} else {
			sendMessage(obtainMessage(3, msg));
		}
		Log.d(TAG, getTAG()+" is "+status.name());
        return status;
    }

    @Override
    public FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS invalid(String msg) {
    	Log.d(TAG, getTAG()+" invalid");
        // Marks the handler dead without posting anything, so no callback follows and the pending
        // timeout runnable will do nothing.
        status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.INVALID;
        Log.d(TAG, getTAG()+" is "+status.name());
        return status;
    }

    @Override
    public void dispatchMessage(Message msg) {
    	Log.d(TAG,"dispatchMessage,"+msg);
    	
		// The check happens at delivery, not at send time: a message posted while the Activity was
		// live is dropped, and the handler is marked INVALID, if the Activity is finishing when
		// the message is dispatched.
		if (context==null || (context instanceof Activity && ((Activity)context).isFinishing())) {
			status = FlowHookEnum.TYPE_FLOW_HOOK_HANDLER_STATUS.INVALID;
			Log.d(TAG, getTAG() + " is " + status.name());
			return;
		} else {
			switch (msg.what) {
				case 1:
					onConfirmed((String) msg.obj);
					break;

				case 2:
					onCancelled((String) msg.obj);
					break;

				case 3:
					onTimedOut((String) msg.obj);
					break;

				default:
					break;
			}
		}
    }

    public abstract void onConfirmed(String msg);

    public abstract void onCancelled(String msg);

    public abstract void onTimedOut(String msg);


}
