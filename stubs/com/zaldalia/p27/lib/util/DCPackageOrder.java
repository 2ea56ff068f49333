// Stand-in for the p27 reader vendor's packet helpers: the PIN block without PAN.
package com.zaldalia.p27.lib.util;

public class DCPackageOrder {
    /** "0" + PIN长度 + PIN，补F到16位 */
    public static String getPinBlockNoPan(String pin) {
        StringBuilder sb = new StringBuilder(String.format("%02d", pin.length())).append(pin);
        while (sb.length() < 16) {
            sb.append('F');
        }
        return sb.toString();
    }
}
