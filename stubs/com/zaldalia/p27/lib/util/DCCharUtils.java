// Stand-in for the p27 reader vendor's char/hex/log helpers; the conversions are the app's own
// com.hx.nfc.library.codec.CharUtils (same work under another name).
package com.zaldalia.p27.lib.util;

import android.util.Log;

import com.hx.nfc.library.codec.CharUtils;

public class DCCharUtils {
    public static void showLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static byte[] hexString2ByteArray(String hex) {
        return CharUtils.hexToBytes(hex);
    }

    public static String showResult16Str(byte[] data) {
        return CharUtils.bytesToHex(data);
    }

    public static byte[] StringToByteArray(String s) {
        return CharUtils.toBytes(s);
    }
}
