package com.brivolix.rongzhixin.utils;

/**
 * Result of a platform request; both methods are called on the main thread.
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String errmsg);
}
