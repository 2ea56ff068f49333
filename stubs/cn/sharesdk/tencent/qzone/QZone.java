package cn.sharesdk.tencent.qzone;

/** Stand-in for the ShareSDK QZone platform: only its name, used to hide it in OnekeyShare. */
public class QZone {
    public static final String NAME = "QZone";
}
