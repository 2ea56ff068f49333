package com.brivolix.rongzhixin.utils.rlsb;

import android.content.Context;

/**
 * Face-API client. Stand-in: getting the face API's access token is an outside sign-in service
 * and is not rebuilt here; no network is used and the listener always gets onError.
 */
public class APIService {
    private static final APIService INSTANCE = new APIService();
    private Context mContext;

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, String ak, String sk) {
        listener.onError(new FaceException(FaceException.ACCESS_TOKEN_FAILED, "face API sign-in is not available"));
    }
}
