package com.brivolix.rongzhixin.config;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;

/**
 * Default addresses: the photo base URL (replaced by the server's FileUrl) and the help, about
 * and loan-market pages, all under the server address.
 */
public class UrlConfig {
    public static String PHOTO_URI;
    public static String help;
    public static String about;
    public static String xindaiMart;

    public UrlConfig(Context context) {
        String server = context.getString(MResource.getIdByName(context, "string", "server_url"));
        String fileUrl = SharedPreferencesUtil.getShare(context, "FileUrl");
        PHOTO_URI = TextUtils.isEmpty(fileUrl) ? server : fileUrl;
        help = server + "help.html";
        about = server + "about.html";
        xindaiMart = server + "xindai.html";
    }
}
