// Stand-in for the bank card held to the phone (a device is not rebuilt): a plain simulated IC card that answers the
// phone-NFC library's APDUs: SELECT of its payment application (AID), and READ RECORD 1 of SFI 1, a template 70 with
// track 2 (57), card number (5A), expiry (5F24) and card sequence number (5F34). Any other command: 6D00.
// Settings are those of the simulated readers: stub.card.pan (6222021234567890128), stub.card.expiry YYMM (3012),
// stub.card.track2 (<pan>=<expiry>2010000000000).
package com.hx.nfc.library.intel;

class SimCard {
    static final String AID = "A000000333010101";

    private static String setting(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** tag, one length byte, value (hex) */
    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    /** BCD digits padded with F to whole bytes */
    private static String bcd(String digits) {
        return digits.length() % 2 == 0 ? digits : digits + "F";
    }

    /** the answer to a command APDU, both hex: data and status word */
    String transceive(String apdu) {
        if (apdu.startsWith("00A40400") && apdu.contains(AID)) {
            return tlv("6F", tlv("84", AID)) + "9000";
        }
        if (apdu.startsWith("00B2010C")) {
            String pan = setting("stub.card.pan", "6222021234567890128");
            String expiry = setting("stub.card.expiry", "3012");
            String track2 = setting("stub.card.track2", pan + "=" + expiry + "2010000000000").replace('=', 'D');
            return tlv("70", tlv("57", bcd(track2)) + tlv("5A", bcd(pan)) + tlv("5F24", expiry + "31") + tlv("5F34", "01")) + "9000";
        }
        return "6D00";
    }
}
