/*
 * Hashes bytes with MD5 and returns the 16-byte digest as 32 upper-case hex characters.
 */
package com.lanlador.paysdk.framework.util;

import java.security.MessageDigest;

/**
 * 摘要：MD5，32位大写十六进制（可作3DES双倍长密钥）
 */
public class DigestUtil {
    public static String digest(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Each byte becomes exactly two hex digits; for example, 0x0A becomes "0A".
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked exception is rethrown as an unchecked one, so callers need no catch
            // block.
            throw new IllegalStateException(e);
        }
    }
}
