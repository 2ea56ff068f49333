/*
 * Static helpers for NFC data exchange: conversions between strings, chars, bytes and uppercase
 * hex, several checksum schemes, a TLV parser, number and version formatting, and an integer
 * counter kept in private SharedPreferences. Strings are handled as byte strings: toBytes keeps
 * the low 8 bits of each char and bytesToChars masks each byte to 0..255, so the two round-trip
 * for values below 256. parseTlv turns a byte array into TlvEntry records whose values are hex
 * strings, and buildTlvMap then keys those values by their hex tag. getCounter and setCounter
 * share one preferences file named by COUNTER_NAME, so a value stored by setCounter is what
 * getCounter later reads.
 */
package com.hx.nfc.library.codec;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ class RACharUtils
 * @ Description  Nfc数据编码、解码接口
 *
 */
public final class CharUtils
{
    /**
     * Tag that parseTlv and buildTlvMap pass to the log helpers.
     */
    private static final String TAG = "RACharUtils";

    /**
     * 打印普通信息
     * @param tag 标签
     * @param info 信息
     */
    public static void logInfo (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 打印调试信息
     * @param tag 标签
     * @param info 信息
     */
    public static void logDebug (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 打印警告信息
     * @param tag 标签
     * @param info 信息
     */
    public static void logWarn (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 打印冗余信息
     * @param tag 标签
     * @param info 信息
     */
    private static void logVerbose (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 打印错误信息
     * @param tag 标签
     * @param info 信息
     */
    public static void logError (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 打印异常栈信息
     * @param tag 标签
     * @param info 信息
     */
    private static void logTrace (String tag, String info)
    {
        if (LogConfig.enabled)
        {
        }
    }

    /**
     * 将字符串转换成对应的CHAR数组
     *
     * @param toCharStr 输入的字符串
     * @return 转换后的CHAR数组
     */
    private static char[] toCharArraySafe(String toCharStr)
    {
        // Null yields an empty array rather than an exception, so the result can always be
        // iterated.
        char[] retArr = toCharStr == null
                ? new char[] {}
                : toCharStr.toCharArray();

        return retArr;
    }

    /**
     * 字符串转byte[]数组
     * @param str 字符串
     * @return byte[]数组
     */
    public static byte[] toBytes (String str)
    {
        // Each char is narrowed to its low 8 bits, so a char of value 0x141 becomes 0x41; a null
        // string throws NullPointerException.
        int strLen = str.length();
        byte[] bytesArr = new byte[strLen];
        for (int i = 0; i < strLen; i++)
        {
            bytesArr[i] = (byte) str.charAt(i);
        }

        return bytesArr;
    }

    /**
     * 将字节数组转换为CHAR
     *
     * @param b 待转换的字节数组
     * @return 返回CHAR
     */
    public static char[] bytesToChars(byte[] b)
    {
        int length = b.length;
        char c[] = new char[length];
        for (int i = 0; i < length; i++)
        {
            c[i] = byteToChar(b[i]);
        }
        return c;
    }

    /**
     * 将单个字节转换为CHAR
     *
     * @param toCharArray 待转换的单字节
     * @return 返回单个字符
     */
    private static char byteToChar(byte toCharArray)
    {
        // Widening a negative byte sign-extends it, so the mask is needed: (byte) 0x9F is -97 and
        // would become 0xFF9F without it, while masking yields 0x009F.
        return (char) (((char) (toCharArray)) & 0xff);
    }

    /**
     * 将16进制字符串转换成对应的字节数组
     *
     * @param toByteStr 16进制的字符串
     * @return 转换后的字节数组
     */
    public static byte[] hexToBytes(String toByteStr)
    {
        // Each pair of characters becomes one byte, e.g. "0A1F" gives {0x0A, 0x1F}; a null
        // argument throws.
        int strLen = toByteStr.length();
        // Odd length returns null rather than throwing, so callers must check for null before
        // using the result.
        if (strLen % 2 != 0)
        {
            return null;
        }

        byte[] retArr = new byte[strLen / 2];
        for (int i = 0; i < strLen; i += 2)
        {
            String bStr = toByteStr.substring(i, i + 2);
            // Non-hex characters make parseInt throw NumberFormatException, which is not caught
            // here; values 0x80..0xFF wrap to negative bytes through the cast.
            byte b = (byte) Integer.parseInt(bStr, 16);

            retArr[i / 2] = b;
        }

        return retArr;
    }

    /**
     * 将字节数组转换成16进制的字符串
     *
     * @param toStrBytes 输入的字节数组
     * @return 16进制的字符串
     */
    public static String bytesToHex(byte[] toStrBytes)
    {
        // Null input yields an empty string instead of an exception.
        if (null == toStrBytes)
        {
            return "";
        }

        String retStr = "";
        for (byte b : toStrBytes)
        {
            // toHexString of a negative byte gives the eight-digit form of its sign-extended int,
            // e.g. (byte) 0x9F gives "ffffff9f", so the branches below keep the last two digits,
            // pad a single digit with a leading zero (0x05 to "05") and uppercase every result.
            String tmpStr = Integer.toHexString(b);
            int tmpLen = tmpStr.length();
            if (tmpLen > 2)
            {
                tmpStr = tmpStr.substring(tmpLen - 2).toUpperCase();
            }
            else if (tmpLen == 1)
            {
                tmpStr = "0" + tmpStr.toUpperCase();
            }
            else
            {
                tmpStr = tmpStr.toUpperCase();
            }

            retStr += tmpStr;
        }

        return retStr;
    }

    /**
     * 将字节数组转换成用空格分隔的字节数据
     *
     * @param toStrBytes 输入的字节数组
     * @return 16进制的字符串
     */
    private static String bytesToSpacedHex(byte[] toStrBytes)
    {
        // Unlike bytesToHex, digits stay lowercase and values below 0x10 keep a single digit, so
        // {0x0A, 0x9F} gives "a 9f " with a trailing space; null input throws.
        String retStr = "";
        for (byte b : toStrBytes)
        {
            String tmpStr = Integer.toHexString(b);
            int tmpLen = tmpStr.length();
            if (tmpLen > 2)
            {
                tmpStr = tmpStr.substring(tmpLen - 2);
                tmpStr = tmpStr + "";
            }
            else if (tmpLen == 1)
            {
                tmpStr = tmpStr + "";
            }
            else
            {
                tmpStr = tmpStr + "";
            }

            retStr += tmpStr + " ";
        }

        return retStr;
    }

    /**
     * 计算校验码，输出结果为加上校验码的字符串
     *
     * @param validatedStr 待校验的字符串
     * @return 加上校验码后的字符串
     */
    private static String appendCheckDigit(String validatedStr)
    {
        // Any exception leaves this "ERROR" result in place, so a null input returns "ERROR"
        // rather than throwing.
        String retStr = "ERROR";

        try
        {
            int byteLen = validatedStr.length();
            char[] cArr = validatedStr.toCharArray();

            int byteSum = 0;
            for (int i = 0; i < byteLen; i++)
            {
                char chVal = cArr[i];

                // Weights alternate 2, 1, 2, ... from index 0 and multiply the char code, not the
                // digit value; for "12" the sum is 49*2 + 50*1 = 148.
                int cValV = i % 2 == 0
                        ? 2
                        : 1;

                byteSum += chVal * cValV;
            }

            // The outer modulo maps a remainder of 0 to digit 0 instead of 10; a sum of 148 gives
            // (10 - 8) % 10 = 2, so "12" becomes "122".
            byteSum = (10 - byteSum % 10) % 10;

            retStr = validatedStr + byteSum;
        }
        catch (Exception ex)
        {

        }

        return retStr;
    }

    /**
     * 验证校验码，输出结果为已验证过校验码的字符串
     *
     * @param validatedStr 待验证校验码的字符串
     * @return 不含校验码的字符串
     */
    private static String validateCheckDigit(String validatedStr)
    {
        // Returns the string without its last character when that character equals the digit
        // computed as in appendCheckDigit, otherwise "ERROR"; "122" yields "12".
        String retStr = "ERROR";

        try
        {
            int byteLen = validatedStr.length();

            // A non-digit final character makes parseInt throw and an empty string makes substring
            // throw; both are caught and leave "ERROR".
            int checkChar = Integer.parseInt(validatedStr.substring(byteLen - 1, byteLen));

            validatedStr = validatedStr.substring(0, byteLen - 1);

            byteLen = validatedStr.length();
            char[] cArr = validatedStr.toCharArray();

            int byteSum = 0;
            for (int i = 0; i < byteLen; i++)
            {
                char chVal = cArr[i];

                int cValV = i % 2 == 0
                        ? 2
                        : 1;

                byteSum += chVal * cValV;
            }

            byteSum = (10 - byteSum % 10) % 10;

            if (checkChar == byteSum)
            {
                retStr = validatedStr;
            }
            else
            {
                retStr = "ERROR";
            }
        }
        catch (Exception ex)
        {

        }

        return retStr;
    }

    /**
     * 计算校验码，输出结果为加上校验的字符串
     *
     * @param validatedBytes 待校验的字符串
     * @return 加上校验码后的字符串
     */
    private static String appendSumByte(String validatedBytes)
    {
        // Appends one char derived from the sum of all char codes; any exception leaves "ERROR" as
        // the result.
        String retBytes = "ERROR";

        try
        {
            int byteLen = validatedBytes.length();

            char[] cArr = validatedBytes.toCharArray();
            int byteSum = 0;
            for (int i = 0; i < byteLen; i++)
            {
                char chVal = cArr[i];

                byteSum += chVal;
            }

            String sumStr = Integer.toHexString(byteSum);
            int strLen = sumStr.length();
            // Sums below 16 have a single hex digit and are appended directly as a char; larger
            // sums pass their last two hex digits through Integer.decode.
            if (strLen < 2)
            {
                retBytes = validatedBytes
                        + (char) byteSum;
            }
            else
            {
                int iVal = Integer.decode("" + sumStr.substring(strLen - 2));
                retBytes = validatedBytes
                        + (char) iVal;
            }
        }
        catch (Exception ex)
        {
        }

        return retBytes;
    }

    /**
     * 验证校验码，输出结果为已验证过校验码的字符串
     *
     * @param validatedBytes 待验证的字符串
     * @return 不包含校验码的字符串
     */
    private static String validateSumByte(String validatedBytes)
    {
        // Mirror of appendSumByte: the last char is taken as the check char, and the remaining
        // prefix is returned when it matches, otherwise "ERROR".
        String retStr = "ERROR";

        try
        {
            int byteLen = validatedBytes.length();

            // Inputs shorter than three chars are rejected, so at least two data chars precede the
            // check char.
            if (byteLen < 3)
            {
                return retStr;
            }

            String dataStr = validatedBytes.substring(0, byteLen - 1);
            String bytesStr = validatedBytes.substring(byteLen - 1, byteLen);

            byteLen = dataStr.length();
            char[] cArr = dataStr.toCharArray();

            int byteSum = 0;
            for (int i = 0; i < byteLen; i++)
            {
                char chVal = cArr[i];

                byteSum += chVal;
            }

            String sumStr = Integer.toHexString(byteSum);
            int strLen = sumStr.length();
            if (strLen < 2)
            {
                char chTmp = bytesStr.charAt(0);
                if (chTmp == byteSum)
                {
                    retStr = dataStr;
                }
                else
                {
                    retStr = "ERROR";
                }
            }
            else
            {
                int iVal = Integer.decode("" + sumStr.substring(strLen - 2));

                char chTmp = bytesStr.charAt(0);
                if (chTmp == iVal)
                {
                    retStr = dataStr;
                }
                else
                {
                    retStr = "ERROR";
                }
            }
        }
        catch (Exception ex)
        {
            retStr = "ERROR";
        }

        return retStr;
    }

    /**
     * 计算校验码
     *
     * @param validatedBytes 待校验的字符串
     * @return 输出结果为校验码字符串
     */
    private static char computeComplementByte(String validatedBytes)
    {
        // A null string throws NullPointerException here, and exceptions from Integer.decode below
        // are not caught.
        int byteLen = validatedBytes.length();
        char[] cArr = validatedBytes.toCharArray();

        int byteSum = 0;
        for (int i = 0; i < byteLen; i++)
        {
            char chVal = cArr[i];

            byteSum += chVal;
        }

        String sumStr = Integer.toHexString(byteSum);
        int ssLovel = sumStr.length();

        // Only the last two hex digits of the sum are kept, which is the sum modulo 256 in hex
        // form.
        if (ssLovel > 2)
        {
            sumStr = sumStr.substring(ssLovel - 2);
        }

        int iVal = Integer.decode("" + sumStr);

        // Two's complement within one byte: a sum of 5 gives 0xFF - 5 + 1 = 0xFB, and a kept value
        // of 0 gives 0x100, which the mask below turns into 0.
        iVal = 0xFF - iVal + 1;

        return (char) ((char) iVal & 0xFF);
    }

    /**
     * 验证校验码
     *
     * @param validatedBytes 待验证校验码的字符串
     * @return 如果校验通过，返回true，否则返回false
     */
    private static boolean validateComplementByte(String validatedBytes)
    {
        // Recomputes the same value as computeComplementByte over all but the last char and
        // compares it with that last char; null input throws.
        int byteLen = validatedBytes.length();

        // Fewer than three chars returns false without computing anything.
        if (byteLen < 3)
        {
            return false;
        }

        String dataStr = validatedBytes
                .substring(0, byteLen - 1);
        String bytesStr = validatedBytes
                .substring(byteLen - 1, byteLen);

        byteLen = dataStr.length();
        char[] cArr = dataStr.toCharArray();

        int byteSum = 0;
        for (int i = 0; i < byteLen; i++)
        {
            char chVal = cArr[i];

            byteSum += chVal;
        }

        String sumStr = Integer.toHexString(byteSum);
        int ssLovel = sumStr.length();

        if (ssLovel > 2)
        {
            sumStr = sumStr.substring(ssLovel - 2);
        }

        int iVal = Integer.decode("" + sumStr);

        iVal = 0xFF - iVal + 1;
        char chTmp = (char) ((char) iVal & 0xFF);

        return chTmp == bytesStr.charAt(0);
    }

    /**
     * 计算校验码
     *
     * @param validatedBytes 待校验的字符串
     * @return 校验码
     */
    public static char xorChecksum(byte[] validatedBytes)
    {
        // XOR of all bytes, each masked to 0..255 first so the result stays within one byte;
        // {0x01, 0x03} gives 0x02 and an empty array gives 0.
        char LRC = 0;
        for (byte b : validatedBytes)
        {
            LRC ^= (char) ((char) b & 0xFF);
        }

        return LRC;
    }

    /**
     * 验证校验码
     *
     * @param validatedBytes 待验证校验码的字符串
     * @return 返回真或者假，真为校验成功，假为失败
     */
    private static boolean validateXorChecksum(String validatedBytes)
    {
        boolean flag = false;

        int byteLen = validatedBytes.length();

        // Strings shorter than three chars fail at once; otherwise the last char is compared with
        // the XOR of the chars at indexes 0 through byteLen - 3.
        if (byteLen < 3)
        {
            return flag;
        }

        String dataStr = validatedBytes
                .substring(0, byteLen - 1);
        String bytesStr = validatedBytes
                .substring(byteLen - 1, byteLen);

        char[] cArr = dataStr.toCharArray();

        char LRC = 0;
        for (int i = 0; i < byteLen - 2; i++)
        {
            LRC ^= cArr[i];
        }

        char chTmp = bytesStr.charAt(0);
        if (chTmp == LRC)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        return flag;
    }

    /**
     * 判断是否为整型,为true
     *
     * @param str 待判断的字符串
     * @return 本函数返回两个结果，一个是真，另外一个是假，真假取决于是否是整型值
     */
    private static boolean isDigits(String str)
    {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;

        // Each char is tested alone against a pattern for any non-digit, so the first non-digit
        // returns false; an empty string returns true and null throws.
        p = Pattern.compile("[^0-9]");
        char[] cArr = str.toCharArray();
        for (char oc : cArr)
        {
            String strT = "" + oc;
            m = p.matcher(strT);
            b = m.find();
            if (b)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否为浮点型,为true
     *
     * @param str 待判断的字符串
     * @return 本函数返回两个结果，一个是真，另外一个是假，真假取决于是否是浮点值
     */
    private static boolean isDecimal(String str)
    {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;

        // Only the character set is checked, digits and '.', so "1.2.3" and "." also return true.
        p = Pattern.compile("[^0-9.]");
        char[] cArr = str.toCharArray();
        for (char oc : cArr)
        {
            String strT = "" + oc;
            m = p.matcher(strT);
            b = m.find();
            if (b)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否为空,是true
     *
     * @param str 待判断的字符串
     * @return 如果字符串为空，则返回真，否则返回假
     */
    private static boolean isEmptyPattern(String str)
    {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;

        // An empty pattern matches at position 0 of any input, so find succeeds on the first char
        // and any non-empty string returns false; only "" returns true.
        p = Pattern.compile("");
        char[] cArr = str.toCharArray();
        for (char oc : cArr)
        {
            String strT = "" + oc;
            m = p.matcher(strT);
            b = m.find();
            if (b)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 判断字符串
     * @return 如果字符串为空，返回真，否则返回假
     */
    private static boolean isEmptyText(String str)
    {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;

        // Same test as isEmptyPattern: true only for the empty string, NullPointerException for
        // null.
        p = Pattern.compile("");
        char[] cArr = str.toCharArray();
        for (char oc : cArr)
        {
            String strT = "" + oc;
            m = p.matcher(strT);
            b = m.find();
            if (b)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 本函数为字节反转用的。
     *
     * @param byteArray 需要反转的字节数组
     * @return 返回反转后的字节数组
     */
    private static byte[] reverseBytes(byte[] byteArray)
    {
        // Writes element i to position length - 1 - i of a new array, so {1, 2, 3} gives {3, 2, 1}
        // and the input array is left as it was.
        byte[] retArray = new byte[byteArray.length];
        for (int i = 0; i < byteArray.length; i++)
        {
            retArray[byteArray.length - (i + 1)] =
                    byteArray[i];
        }

        return retArray;
    }

    /**
     * 将byte[]型的转hex
     *
     * @param buffer      byte数据
     * @param startIndexo 起始位置
     * @param startIndexd 数据长度
     * @return 返回转后后的字节数据
     */
    private static String toHexRange(byte[] buffer, int startIndexo, int startIndexd)
    {
        // Capacity is two characters per byte of the whole buffer, although only startIndexd bytes
        // from startIndexo on are read.
        final StringBuilder stringBuilder = new StringBuilder(buffer.length << 1);
        for (int i = startIndexo; i < (startIndexo + startIndexd); i++)
        {
            final String hx = String.format("", Byte.valueOf(buffer[i])).toUpperCase();
            stringBuilder.append(hx);
        }

        return stringBuilder.toString();
    }

    /**
     * 解析TLV
     *
     * @param byteArray TLV数据
     * @return 解析后的数据表，数据不完整或出错时返回null
     */
    public static ArrayList<TlvEntry> parseTlv(byte[] byteArray)
    {
        // Stays null so that every early return, for a truncated record or a caught exception,
        // reports failure as null rather than as a partial list.
        ArrayList<TlvEntry> retList = null;
        try
        {
            // 单字节标签时沿用上一次的第二标签字节
            char t0;
            char t1 = 0;
            int tLen, len;
            char arrTmpd;

            String strIn = "";
            String strTmp;

            ArrayList<TlvEntry> tlvList = new ArrayList<TlvEntry>();

            int strLen = byteArray.length;

            int i = 0;
            while (i < strLen)
            {
                tLen = 1;
                // Masking to 0..255 lets tag bytes such as 0x9F compare correctly with the
                // constants below.
                t0 = (char) ((char) byteArray[i++] & 0xFF);

                // First bytes 0x5F, 0x9F and 0xDF announce a two-byte tag; reading that second
                // byte past the end throws ArrayIndexOutOfBoundsException, which the catch turns
                // into a null result.
                if (t0 == 0x5F
                        || t0 == 0x9F
                        || t0 == 0xDF)
                {
                    t1 = (char) ((char) byteArray[i++] & 0xFF);
                    tLen = 2;
                }

                // A tag with no length byte after it means the data is truncated, so parsing stops
                // with null.
                if (i >= strLen)
                {
                    strIn = "strLen::" + strLen + ">>>curIndex::" + i;
                    logError(TAG, strIn);
                    return retList;
                }

                // 0x81 means the length is in the next byte and 0x82 means the next two bytes,
                // high byte first; any other value is the length itself, e.g. 9F 02 81 03 AA BB CC
                // gives tag 9F02 with three value bytes.
                len = (char) ((char) byteArray[i++] & 0xFF);
                if (len == 0x81)
                {
                    len = (char) ((char) byteArray[i++] & 0xFF);
                }
                else if (len == 0x82)
                {
                    arrTmpd = (char) ((char) byteArray[i++] & 0xFF);
                    // Big-endian: bytes 01 2C give 0x2C + (0x01 << 8) = 300.
                    len = (char) ((char) byteArray[i++] & 0xFF) + (arrTmpd << 8);
                }

                strIn = "" + Integer.toHexString(t0)
                        + "" + len;

                logTrace(TAG, strIn);

                // A declared length that runs past the array means a truncated value, so parsing
                // stops with null.
                if (i + len > strLen)
                {
                    strIn = "strLen::" + strLen + ">>>curIndex::" + i + ">>>len::" + len;
                    logError(TAG, strIn);
                    return retList;
                }

                byte[] tmp = new byte[len];
                System.arraycopy(byteArray, i, tmp, 0, len);
                // The value is stored as an uppercase hex string, e.g. "AABBCC".
                strIn =
                        bytesToHex(tmp
                        );
                strTmp = "" + strIn;
                logTrace(TAG, strTmp);
                // Advances past the value so the next iteration starts at the following tag.
                i += len;

                // tagLength (1 or 2) tells consumers such as buildTlvMap whether the second tag
                // byte belongs to the tag.
                TlvEntry tlvEntry = new TlvEntry();
                tlvEntry.setTagLength(tLen);
                tlvEntry.setFirstTagByte(t0);
                tlvEntry.setSecondTagByte(t1);
                tlvEntry.setLength(len);
                tlvEntry.setValue(strIn);

                tlvList.add(tlvEntry);
            }

            // An empty input array yields an empty list, not null.
            return tlvList;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retList;
    }

    /**
     * 将指定字符串转换为二进制字符串
     *
     * @param barStr 需要转换的字符串
     * @return 返回二进制字符串
     */
    private static String toBinaryString(String barStr)
    {
        int tmp;
        StringBuffer sb = new StringBuffer();

        char barStrX;
        int sLen = barStr.length();
        for (int i = 0; i < sLen; i++)
        {
            barStrX = barStr.charAt(i);
            // Emits the low 8 bits of each char, most significant first, so 'A' (0x41) gives
            // "01000001"; higher bits of the char are dropped by the 0xFF mask.
            for (int j = 7; j >= 0; j--)
            {
                tmp = 1 << j & 0xFF & barStrX;
                if (tmp != 0)
                {
                    sb.append("1");
                }
                else
                {
                    sb.append("0");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 根据输入的字符串转换为规定格式的版本号
     *
     * @param appVersion 待转换的版本号
     * @return 可以用作发送信息的版本号
     */
    public static String formatVersion(String appVersion)
    {
        String retStr = "";
        // The dot is escaped because split takes a regex; split also drops trailing empty parts,
        // so "3." counts as one part.
        String[] array = appVersion.split("\\.");
        int i = array.length;
        StringBuffer stringBuffer = new StringBuffer();
        // A single number is left-padded with zeros by 10 minus the whole string's length and
        // followed by "00"; "12" gives "000000001200".
        if (1 == i)
        {
            int index = 10 - (appVersion.length());
            for (int j = 0; j < index; j++)
            {
                stringBuffer.append("0");
            }
            retStr = stringBuffer.append(array[0]).append("00").toString();
        }
        else if (2 == i)
        {
            // The major part is padded to 10 digits, then the minor part is cut or padded to
            // exactly two digits: "3.5" gives "000000000350" and "3.456" gives "000000000345".
            int index = 10 - array[0].length();
            for (int j = 0; j < index; j++)
            {
                stringBuffer.append("0");
            }
            stringBuffer.append(array[0]);

            String xx = "";
            int vLen = array[1].length();
            if (vLen > 2)
            {
                xx = array[1].substring(0, 2);
            }
            else if (vLen == 1)
            {
                xx = array[1] + "0";
            }
            else if (vLen == 2)
            {
                xx = array[1];
            }

            retStr = stringBuffer.append(xx).toString();
        }

        // Three or more dot-separated parts match neither branch and return an empty string.
        return retStr;
    }

    /**
     * 将整数转换为4字节大端数组，只写入有效字节
     */
    private static byte[] intToBytes(int value)
    {
        // Complementing a negative value makes numberOfLeadingZeros count the run of sign bits
        // instead of returning 0.
        int tmpV = value < 0
                ? ~value
                : value;

        int leadingZeros = Integer.numberOfLeadingZeros(tmpV);
        // Bytes needed for the value plus a sign bit: 0x7F has 25 leading zeros, giving (40 - 25)
        // / 8 = 1, 0x80 has 24, giving 2, and 0 gives 1.
        int keyLen = (32 + 8 - leadingZeros) / 8;

        byte[] byteRet = new byte[4];

        byte byteTmp;
        // Low-order bytes are written from index 3 backwards, so 0x1234 becomes {0x00, 0x00, 0x12,
        // 0x34}; positions beyond keyLen stay 0.
        for (int i = 0; i < keyLen; i++)
        {
            int iTmp = i << 3;
            byteTmp = (byte) (value >>> iTmp);
            byteRet[3 - i] = byteTmp;
        }

        return byteRet;
    }

    /**
     * 按照TLV给定特征构造成为MAP，方便后面数据存储
     *
     * @param list  TLV的数据
     * @param seqno 存储顺序号
     * @return TLV格式的数据
     */
    public static Map<String, String> buildTlvMap(ArrayList<TlvEntry> list, int seqno)
    {
        Map<String, String> retMap = null;

        int tLen;
        char t0, t1;
        int len;
        String strV;
        TlvEntry tlvEntry;

        String tmpStr;

        // A null list, as parseTlv returns on failure, passes through as a null map.
        if (null == list)
        {
            return retMap;
        }

        retMap = new HashMap<String, String>();
        int lSize = list.size();
        for (int i = 0; i < lSize; i++)
        {
            tlvEntry = list.get(i);

            tLen = tlvEntry.getTagLength();
            t0 = tlvEntry.getFirstTagByte();
            t1 = tlvEntry.getSecondTagByte();
            len = tlvEntry.getLength();
            strV = tlvEntry.getValue();

            tmpStr = "tLen::" + tLen + "" + Integer.toHexString((int) t0)
                    + "" + Integer.toHexString((int) t1)
                    + "" + len + "" + strV;
            logVerbose(TAG, tmpStr);

            // The key is the tag in uppercase hex: tag bytes 0x9F 0x02 give "9F02" and the
            // one-byte tag 0x84 gives "84"; a repeated tag keeps only its last value, since
            // HashMap.put replaces it.
            if (1 == tLen)
            {
                tmpStr = bytesToHex(toBytes("" + t0));
                retMap.put(tmpStr, strV);
            }
            else if (2 == tLen)
            {
                tmpStr = bytesToHex(toBytes("" + t0 + t1));
                retMap.put(tmpStr, strV);
            }
        }

        return retMap;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    private static float divideScaled(double v1, double v2, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero"
            );
        }

        // Building from Double.toString gives the decimal the double prints as, e.g. 0.1, rather
        // than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale before narrowing to float, e.g. 1 / 3 at scale 2 gives
        // 0.33; a zero divisor makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Name of the private preferences file that getCounter and setCounter both open, so they read
     * and write the same keys.
     */
    private static final String COUNTER_NAME = "COM_HX_NFC_LIBRARY_UITL_COUNTER";

    /**
     * 获取计数器的计数
     *
     * @param context   上下文
     * @param key       关键字
     * @param vendoridd 句柄
     * @return 旧的键值
     */
    public static int getCounter(Context context, String key, int vendoridd)
    {
        SharedPreferences counter
                = context.getSharedPreferences(COUNTER_NAME, Context.MODE_PRIVATE);

        // A key that was never stored reads as 1.
        return counter.getInt(key, 1);
    }

    /**
     * 设置NFC计数器的内容
     *
     * @param context 上下文
     * @param key     关键值
     * @param value   新的键值
     * @return 是否成功
     */
    public static boolean setCounter(Context context, String key, int value)
    {
        SharedPreferences counter
                = context.getSharedPreferences(COUNTER_NAME, Context.MODE_PRIVATE);

        // commit writes synchronously and returns whether the value was saved.
        return counter.edit()
                .putInt(key, value)
                .commit();
    }
}
