package cn.sharesdk.tencent.qq;

/** Stand-in for the ShareSDK QQ platform: only its name, used to hide it in OnekeyShare. */
public class QQ {
    public static final String NAME = "QQ";
}
