package com.brivolix.rongzhixin.config;

import com.brivolix.rongzhixin.bean.LoginOutBean;

import java.util.Map;

/**
 * Global run-time state: the logged-in user, feature switches from the server, screen size,
 * the URL table (code -> URL) and the face-SDK settings.
 */
public class WholeConfig {
    /** Face SDK licence and face-API keys: vendor credentials, left blank. */
    public static String apiKey = "";
    public static String secretKey = "";
    public static String licenseID = "";
    public static String licenseFileName = "";

    public static LoginOutBean.UserData mLoginBean;
    /** Raw "Data" JSON of the user info, sent (encrypted) with pay orders. */
    public static String mPayNeed;
    public static boolean mHasGet;
    public static boolean mIsLoginIn;
    public static boolean mLoginInterMain;
    public static String mManagerInfo;
    public static String ShangHuNo;

    public static boolean mVoiceOpen = true;
    public static boolean IsServiceShow;
    public static int mScreenWidth;
    public static int mScreenHigth;
    public static int FaceDegree;
    public static Map<String, String> mUrlMap;

    // Switches from request 1022
    public static String mShowUpdate;
    public static String mShowShouFuKuan;
    public static String mShowYangKa;
    public static String mShowJingWai;
    public static String mShowMember;
    public static String IsFreeFace;
    public static String IsShowShoppingMall;
    // Switches from the merchant's IsShowForJson (request 1017)
    public static String mPosShow;
    public static String mShowFeedCard;
    public static String mShowQuickPay;
    public static String mShowScanPay;
    public static String mIsShowMember;
}
