/*
 * Base64-encodes bytes onto a single line, because NO_WRAP leaves out line breaks.
 */
package com.lanlador.paysdk.framework.util;

import android.util.Base64;

/**
 * Base64编码（上传图片）
 */
public class EncodeUtil {
    public String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
