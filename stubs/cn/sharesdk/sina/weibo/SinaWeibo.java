package cn.sharesdk.sina.weibo;

/** Stand-in for the ShareSDK SinaWeibo platform: only its name, used to hide it in OnekeyShare. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
