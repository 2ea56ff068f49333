package cn.sharesdk.wechat.favorite;

/** Stand-in for the ShareSDK WechatFavorite platform: only its name, used to hide it in OnekeyShare. */
public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
