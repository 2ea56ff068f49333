/*
 * Plain mutable holder with no checks; whatever parses the TLV data fills it through the setters
 * and reads it back through the getters.
 */
package com.hx.nfc.library.codec;

/**
 * 一个TLV项：标签字节数、标签的第一/第二字节、值长度与十六进制值
 */
public class TlvEntry {
    private int tagLength;
    /**
     * char is unsigned, so a tag byte 0x9F stays 159 instead of the -97 a Java byte would give.
     */
    private char firstTagByte;
    private char secondTagByte;
    private int length;
    private String value;

    public int getTagLength() { return tagLength; }
    public void setTagLength(int tagLength) { this.tagLength = tagLength; }
    public char getFirstTagByte() { return firstTagByte; }
    public void setFirstTagByte(char firstTagByte) { this.firstTagByte = firstTagByte; }
    public char getSecondTagByte() { return secondTagByte; }
    public void setSecondTagByte(char secondTagByte) { this.secondTagByte = secondTagByte; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
