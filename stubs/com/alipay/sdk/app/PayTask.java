package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment client. Payment is a billing service that is not rebuilt, so
 * every order answers unpaid: resultStatus 6001 (cancelled), empty result.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the real client; the answer map has resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.d("PayTaskStub", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment not made");
        result.put("result", "");
        return result;
    }
}
