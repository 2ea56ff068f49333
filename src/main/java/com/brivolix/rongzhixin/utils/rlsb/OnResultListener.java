package com.brivolix.rongzhixin.utils.rlsb;

/**
 * Result of a face-API call.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
