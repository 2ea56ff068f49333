// Stand-in for the phone-NFC bank-card library. readTag reads the card on the tag that the NFC intent carries
// (NfcAdapter.EXTRA_TAG; the card itself is SimCard): it selects the card's payment application, reads its record
// and parses it with the library's own codec (com.hx.nfc.library.codec); the IC data carries the amount, date and
// time passed in. No tag, or a card that refuses a command: onError.
package com.hx.nfc.library.intel;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.hx.nfc.library.codec.CharUtils;
import com.hx.nfc.library.codec.FrameBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RANFCController {
    private final RANFCControllerListener listener;
    private final Parcelable tag;
    private volatile boolean reading;
    private volatile boolean cancelled;

    private RANFCController(RANFCControllerListener listener, Parcelable tag) {
        this.listener = listener;
        this.tag = tag;
    }

    public static RANFCController createInstance(Activity activity, Intent intent, RANFCControllerListener listener) {
        return new RANFCController(listener, intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
    }

    /** the data of the card's answer to a command APDU; a status word other than 9000 fails */
    private static String command(SimCard card, String apdu) {
        String answer = card.transceive(apdu);
        if (!answer.endsWith("9000")) {
            throw new IllegalStateException(answer);
        }
        return answer.substring(0, answer.length() - 4);
    }

    /** 阻塞读卡（在工作线程调用）；amount 为元，date yyMMdd，time HHmmss */
    public void readTag(String amount, String transType, String date, String time) {
        reading = true;
        cancelled = false;
        try {
            if (tag == null) {
                throw new IllegalStateException("no tag");
            }
            SimCard card = new SimCard();
            command(card, FrameBuilder.appendShortField("00A40400", SimCard.AID) + "00");
            listener.onDectedCard();
            if (cancelled) {
                listener.onCancelCard();
                return;
            }
            String record = command(card, "00B2010C00");
            Map<String, String> tags = CharUtils.buildTlvMap(CharUtils.parseTlv(CharUtils.hexToBytes(
                    CharUtils.parseTlv(CharUtils.hexToBytes(record)).get(0).getValue())), 0);
            String pan = tags.get("5A").replace("F", "");
            String expiry = tags.get("5F24").substring(0, 4);
            String track2 = tags.get("57").replace("F", "");
            String amt = String.format("%012d", new BigDecimal(amount).movePointRight(2).longValue());
            Map<String, String> info = new HashMap<String, String>();
            info.put("CARDNUMBER", pan);
            info.put("TRACK2", track2);
            info.put("TRACK2LENGTH", String.valueOf(track2.length()));
            info.put("EXPIRED", expiry);
            info.put("CRDSQN", "0" + tags.get("5F34"));
            info.put("ICDATA", "9F0206" + amt + "9A03" + date + "9F2103" + time + "9C01" + "00" + "5F2A020156");
            listener.onReturnCardInfo(info);
        } catch (RuntimeException e) {
            listener.onError(0x6F00);
        } finally {
            reading = false;
        }
    }

    public boolean isReading() {
        return reading;
    }

    public void cancelReadTag() {
        cancelled = true;
    }
}
