/*
 * Builds transport frames for NFC commands from char-valued fields and a payload, and encodes
 * response codes and length-prefixed hex fields. Char fields are narrowed to one byte through
 * CharUtils.toBytes and hex text comes from CharUtils.bytesToHex, so this class relies on the
 * byte-per-char convention of CharUtils. buildFrame lays out the command chars, a header holding a
 * length and four single-byte fields, the payload, the checksum-mode char and an XOR check byte
 * computed over header and payload. encodeCode and decodeCode translate between response codes and
 * index values from 0x01 to 0x19.
 */
package com.hx.nfc.library.codec;

/**
 * 构建和解开发送的字节数组<br/>
 *
 * @ Description  Nfc命令传输层封包、解包接口
 *
 */
public final class FrameBuilder
{
    /**
     * 构造bus包
     *
     * @param c1       命令字1
     * @param c2       命令字2
     * @param code1    响应码1
     * @param code2    响应码2
     * @param lrc      校验码
     * @param stx      起始字节
     * @param value    数据
     * @param checksum 校验方式
     * @return bus包
     */
    private static byte[] buildFrame(char c1, char c2, char code1, char code2, char lrc, char stx, byte[] value, char checksum)
    {
        // A null value is treated as an empty payload here and below.
        int count = value == null
                ? 0
                : value.length;

        // The count covers the payload plus four more bytes.
        count += 4;
        String binData = "" + count;
        int binDataLen = binData.length();

        for (int i = binDataLen; i < 4; i++)
        {
            binData = "" + binData;
        }

        char[] binDataArray = CharUtils.bytesToChars(CharUtils.hexToBytes(binData));

        // Header: the first two chars of the converted count, then code1, code2, lrc and stx,
        // giving six bytes before the payload.
        binData = "" + binDataArray[0]
                + binDataArray[1]
                + code1 + code2 + lrc + stx;

        byte[] tmp = CharUtils.toBytes(binData);
        int nL = tmp.length;

        int tmpLen = value == null
                ? 0
                : value.length;

        byte[] byteData = new byte[nL + tmpLen];
        System.arraycopy(tmp, 0, byteData, 0, nL);

        if (value != null)
        {
            System.arraycopy(value, 0, byteData, nL, tmpLen);
        }

        // The XOR check covers header and payload only; the command chars c1 and c2 and the
        // trailing bytes are outside it.
        char LCR = CharUtils.xorChecksum(byteData);

        tmp = CharUtils.toBytes("" + c1 + c2);
        nL = tmp.length;

        // The checksum-mode char and the computed XOR byte close the frame; lrc is the caller's
        // header byte and is separate from this computed one.
        byte[] infRet = CharUtils.toBytes("" + checksum + LCR);
        int infLen = infRet.length;
        // The frame is 2 command bytes + 6 header bytes + payload + 2 trailing bytes, so a 3-byte
        // payload gives 13 bytes.
        int frameLen = nL + byteData.length + infLen;

        byte[] frameData = new byte[frameLen];
        System.arraycopy(tmp, 0, frameData, 0, nL);
        System.arraycopy(byteData, 0, frameData, nL, byteData.length);
        System.arraycopy(infRet, 0, frameData, nL + byteData.length, infLen);


        return frameData;
    }

    private static final String PREFIX = "";

    /**
     * 用长度属性修饰字节数据的长度属性
     *
     * @param lfPanName 前缀
     * @param value     数据
     * @return 修饰后的数据
     */
    private static String appendLengthPrefixed(String lfPanName, String value)
    {
        // cVLen counts hex characters, so cVLen / 2 is the byte length written in the prefix.
        int cVLen = value.length();

        String retStr = "";
        // Up to 254 hex chars (127 bytes) take one length byte: "A1B2" gives lfPanName + "02" +
        // "A1B2".
        if (cVLen <= 254)
        {
            retStr = lfPanName
                    + CharUtils.bytesToHex(CharUtils.toBytes("" + (char) (cVLen / 2)))
                    + value;
        }
        else if (256 <= cVLen && cVLen <= 510)
        {
            // 256 to 510 hex chars still use a single length byte, reaching 0xFF at 510.
            retStr = lfPanName
                    + ""
                    + CharUtils.bytesToHex(CharUtils.toBytes("" + (char) (cVLen / 2)))
                    + value;
        }
        else
        {
            // Two length bytes, high then low: 600 hex chars are 300 bytes, giving 0x01 and 300 -
            // 256 = 0x2C; exactly 255 chars also lands here and gives 00 7F.
            int iVal1 = (cVLen / 2) >> 8;
            int iVal2 = (cVLen / 2) - (iVal1 << 8);

            retStr = lfPanName
                    + ""
                    + CharUtils.bytesToHex(CharUtils.toBytes("" + (char) iVal1))
                    + CharUtils.bytesToHex(CharUtils.toBytes("" + (char) iVal2))
                    + value;
        }

        return retStr;
    }

    /**
     * 求响应码
     *
     * @param code 响应码
     * @return 求得的响应码
     */
    private static char encodeCode(int code)
    {
        char codeRet = 0;
        // Maps each supported code to its index, e.g. 39 to 0x16; unsupported codes give 0xFF00,
        // which lies outside the one-byte range of the mapped values.
        switch (code)
        {
            case 4:
                codeRet = 0x01;
                break;
            case 5:
                codeRet = 0x02;
                break;
            case 8:
                codeRet = 0x03;
                break;
            case 9:
                codeRet = 0x04;
                break;
            case 10:
                codeRet = 0x05;
                break;
            case 11:
                codeRet = 0x06;
                break;
            case 12:
                codeRet = 0x07;
                break;
            case 13:
                codeRet = 0x08;
                break;
            case 14:
                codeRet = 0x09;
                break;
            case 15:
                codeRet = 0x0A;
                break;
            case 16:
                codeRet = 0x0B;
                break;
            case 17:
                codeRet = 0x0C;
                break;
            case 19:
                codeRet = 0x0D;
                break;
            case 20:
                codeRet = 0x0E;
                break;
            case 24:
                codeRet = 0x0F;
                break;
            case 25:
                codeRet = 0x10;
                break;
            case 26:
                codeRet = 0x11;
                break;
            case 28:
                codeRet = 0x12;
                break;
            case 33:
                codeRet = 0x13;
                break;
            case 34:
                codeRet = 0x14;
                break;

            case 39:
                codeRet = 0x16;
                break;

            case 251:
                codeRet = 0x17;
                break;

            case 252:
                codeRet = 0x18;
                break;
            case 255:
                codeRet = 0x19;
                break;
            default:
                codeRet = 0xFF00;
        }
        return codeRet;
    }

    /**
     * 求响应码
     *
     * @param code 响应码
     * @return 求得的响应码
     */
    private static int decodeCode(char code)
    {
        // Only the low six bits select the case, so 0x56 is read as 0x16 (22) and decodes to 39;
        // unknown indexes give 0.
        char cC = (char) (code & 0x3F);
        int itmp = 0;

        switch (cC)
        {
            case 1:
                itmp = 4;
                break;

            case 2:
                itmp = 5;
                break;

            case 3:
                itmp = 8;
                break;

            case 4:
                itmp = 9;
                break;
            case 5:
                itmp = 10;
                break;
            case 6:
                itmp = 11;
                break;
            case 7:
                itmp = 12;
                break;

            case 8:
                itmp = 13;
                break;
            case 9:
                itmp = 14;
                break;
            case 10:
                itmp = 15;
                break;
            case 11:
                itmp = 16;
                break;
            case 12:
                itmp = 17;
                break;
            case 13:
                itmp = 19;

                break;
            case 14:
                itmp = 20;
                break;
            case 15:
                itmp = 24;
                break;
            case 16:
                itmp = 25;
                break;
            case 17:
                itmp = 26;
                break;
            case 18:
                itmp = 28;
                break;
            case 19:
                itmp = 33;
                break;
            case 20:
                itmp = 34;
                break;
            case 21:
                itmp = 36;
                break;
            case 22:
                itmp = 39;
                break;
            case 23:
                itmp = 251;

                break;

            case 24:

                itmp = 252;
                break;

            case 25:
                itmp = 255;
                break;
            default:
                itmp = 0;
        }

        return itmp;
    }

    /**
     * 增加y指定长度的前缀
     *
     * @param lfPanName 增加的前缀
     * @param ccValue   数据
     * @return 前缀后的数据
     */
    public static String appendShortField(String lfPanName, String ccValue)
    {
        String retData = "";

        // Always one length byte holding the hex length halved: "0102" gives lfPanName + "02" +
        // "0102"; above 255 bytes toBytes keeps only the low 8 bits of the count.
        retData = lfPanName
                + CharUtils.bytesToHex(CharUtils.toBytes("" + (char) (ccValue.length() / 2)))
                + ccValue;

        return retData;
    }
}
