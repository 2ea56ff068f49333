/*
 * Runs one phone-NFC card payment end to end through the pay SDK, against the gateway part of the
 * shared server state. Setup: the SDK is set up afresh, NFC hardware is switched on through
 * Robolectric shadows, and an SDK log-in yields a token. The pay then starts from a bare host
 * activity and is followed through `RootActivity`, `HomeActivity`, the NFC pay page, the PIN keys
 * dialog, hand sign and the result page. The test ends by checking the gateway's first order.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanlador.paysdk.PaySdkEnvionment;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.ui.home.HomeActivity;
import com.lanlador.paysdk.ui.home.RootActivity;
import com.lanlador.paysdk.ui.payflow.HandSignActivity;
import com.lanlador.paysdk.ui.payflow.MobileNfcEmvSwipePayActivity;
import com.lanlador.paysdk.ui.payflow.PayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

/** Phone NFC pay, as a caller of the pay SDK starts it (TYPE_MOBILE_NFC). */
public class NfcPayTest extends ServerTestBase {
    /** The card tapped on the phone is read, its PIN typed, the keys signed (devSignDoubleKey), then signed and paid. */
    @Test
    public void cardTappedOnThePhoneIsPaid() throws Exception {
        PaySdkEnvionment.destorySdk(); // an SDK started by an earlier class holds that test's Application
        GatewayTest.boundBefore();
        // The feature flag, hardware flag and enabled state are all set before `App.initPaySdk`
        // and before the pay page starts. This way `getDefaultAdapter` returns an adapter the page
        // can register foreground dispatch on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(nfc).setEnabled(true);
        App.initPaySdk();
        String token = PaySdkEnvionment.getNetInterfaceController().login("13800000001", "PAYSDK_PASSWORD").getToken();
        // A plain, fully set-up Activity is the caller `startPay` launches from, so the SDK's
        // first screen is its next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySdkEnvionment.startPay(host, "NFC0001", "100.00", EnumClass.TYPE_OPEMODE.TYPE_MOBILE_NFC,
                EnumClass.TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0, null, null, null, null, token);
        HomeActivity home = next(next(host, RootActivity.class), HomeActivity.class);
        await(() -> texts(home.getWindow().getDecorView()).contains("实际到账"));
        tap(home, "btnSubmit");
        // The pay page is built with its own controller from the intent `HomeActivity` started,
        // instead of being followed with `next`. This lets the test call `newIntent` on it to
        // deliver the tag.
        ActivityController<MobileNfcEmvSwipePayActivity> pay = Robolectric.buildActivity(MobileNfcEmvSwipePayActivity.class, started(home)).setup();
        // The card is only presented once `DevApi.isTpk` is true for the logged-in phone number.
        await(() -> DevApi.isTpk("13800000001"));
        // the card comes near: the system hands the tag to the page's foreground dispatch
        pay.newIntent(new Intent(shadowOf(shadowOf(nfc).getIntent()).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        await(() -> GatewayTest.inDialog(com.lanlador.paysdk.framework.R.id.layout_pay_keys) != null);
        // The keys dialog is looked up again for every digit. Each key is found by its tag text
        // and clicked in order.
        for (char digit : "123456".toCharArray()) {
            GatewayTest.inDialog(com.lanlador.paysdk.framework.R.id.layout_pay_keys).findViewWithTag(String.valueOf(digit)).performClick();
        }
        HandSignActivity hand = next(pay.get(), HandSignActivity.class);
        GatewayTest.sign(hand);
        PayResultActivity result = next(hand, PayResultActivity.class);
        assertTrue(texts(result.getWindow().getDecorView()).contains("交易成功"));
        // The first order in the gateway state is the one this pay created. It must be paid, with
        // the expected card number as payer.
        JsonObject order = server.state.getAsJsonObject("gateway").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("6222021234567890128", order.get("payer").getAsString());
    }
}
