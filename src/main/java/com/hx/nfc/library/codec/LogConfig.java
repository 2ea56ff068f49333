/*
 * Global switch for codec logging, off unless code sets it at run time.
 */
package com.hx.nfc.library.codec;

/**
 * codec 日志开关
 */
public class LogConfig {
    public static boolean enabled = false;
}
