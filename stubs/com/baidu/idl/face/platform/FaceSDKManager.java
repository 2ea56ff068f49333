package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu face SDK manager: the licensed face engine is a service that is not
 * rebuilt; it only keeps the settings and logs the initialisation.
 */
public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig mConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        Log.d("FaceSDKStub", "initialize " + licenseId + " " + licenseFileName);
    }

    public FaceConfig getFaceConfig() {
        return mConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mConfig = config;
    }
}
