/*
 * Values set here are never read, so they steer no detection, unlike the real SDK's settings.
 */
package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face SDK's detection settings: holds what the app sets. */
public class FaceConfig {

    private float blurness, brightness, notFace, occlusion;
    private int cropFace, headPitch, headRoll, headYaw, minFaceSize, decodeThreads;
    private boolean checkQuality;

    public void setBlurnessValue(float v) { blurness = v; }
    public void setBrightnessValue(float v) { brightness = v; }
    public void setCropFaceValue(int v) { cropFace = v; }
    public void setHeadPitchValue(int v) { headPitch = v; }
    public void setHeadRollValue(int v) { headRoll = v; }
    public void setHeadYawValue(int v) { headYaw = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setNotFaceValue(float v) { notFace = v; }
    public void setOcclusionValue(float v) { occlusion = v; }
    public void setCheckFaceQuality(boolean v) { checkQuality = v; }
    public void setFaceDecodeNumberOfThreads(int v) { decodeThreads = v; }
}
