// Stand-in for the phone-NFC bank-card library (reading an IC card over the phone's NFC is a device: not rebuilt).
// readTag answers with the card given by Java system properties: stub.card.pan (6222021234567890128),
// stub.card.expiry YYMM (3012), stub.card.track2 (<pan>=<expiry>2010000000000); the IC data carries the
// amount, date and time passed in.
package com.hx.nfc.library.intel;

import android.app.Activity;
import android.content.Intent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RANFCController {
    private final RANFCControllerListener listener;
    private volatile boolean reading;
    private volatile boolean cancelled;

    private RANFCController(RANFCControllerListener listener) {
        this.listener = listener;
    }

    public static RANFCController createInstance(Activity activity, Intent intent, RANFCControllerListener listener) {
        return new RANFCController(listener);
    }

    private static String setting(String name, String def) {
        String v = System.getProperty(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** 阻塞读卡（在工作线程调用）；amount 为元，date yyMMdd，time HHmmss */
    public void readTag(String amount, String transType, String date, String time) {
        reading = true;
        cancelled = false;
        try {
            listener.onDectedCard();
            if (cancelled) {
                listener.onCancelCard();
                return;
            }
            String pan = setting("stub.card.pan", "6222021234567890128");
            String expiry = setting("stub.card.expiry", "3012");
            String track2 = setting("stub.card.track2", pan + "=" + expiry + "2010000000000").replace('=', 'D');
            String amt = String.format("%012d", new BigDecimal(amount).movePointRight(2).longValue());
            Map<String, String> info = new HashMap<String, String>();
            info.put("CARDNUMBER", pan);
            info.put("TRACK2", track2);
            info.put("TRACK2LENGTH", String.valueOf(track2.length()));
            info.put("EXPIRED", expiry);
            info.put("CRDSQN", "001");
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
