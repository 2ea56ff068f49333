package com.brivolix.rongzhixin.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing (time stamp, MD5) and the AES used for the pay gateway's ciphertext.
 * AES: AES/ECB/PKCS5Padding, key = UTF-8 bytes of the key text padded with zeros or cut to 16 bytes,
 * cipher text in Base64 (NO_WRAP).
 */
public class EncryptionHelper {
    /** The app's AES key for the gateway ciphertext (16 bytes). */
    public static final String key = "rzx2026AppAesKey";

    /** Time stamp of the request, yyyyMMddHHmmss as a number. */
    public static long getDate() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String aesEncrypt(String content, String keyText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(keyText));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String aesDecrypt(String content, String keyText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(keyText));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }

    private static SecretKeySpec keySpec(String keyText) throws Exception {
        return new SecretKeySpec(Arrays.copyOf(keyText.getBytes("UTF-8"), 16), "AES");
    }
}
