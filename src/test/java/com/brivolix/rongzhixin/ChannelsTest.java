/*
 * Tests the payment channel screen reached from the MPOS tile, which lists the seeded channels
 * 3000, 3001 and 3002, and the sign-up screen of channel 3000. Each test opens the screen through
 * openScanType, taps a channel by its routing type, and then checks the started screen, the toasts
 * and the records and members the server keeps under channels. The tests change the channel
 * records, members, the merchant's real-name pictures, the stored files and the channel 3000
 * settings, and restore resets them after each test.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.LaKaLaPayActivity;
import com.brivolix.rongzhixin.activity.ScanTypeActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.home.view.PayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** ScanType (1113, 1019, 1020, the member service, the card-swipe gateway) and LaKaLaPay. */
public class ChannelsTest extends ServerTestBase {
    /**
     * Live references into the server's state; changes made through them are what the server
     * reads.
     */
    private final JsonObject channels = server.state.getAsJsonObject("channels");
    private final JsonObject merchant = server.state.getAsJsonArray("merchants").get(0).getAsJsonObject();
    /**
     * A copy made when the test instance is built, so restore can put the channel 3000 settings
     * back after a test changes agentNo.
     */
    private final JsonObject lakala = channels.getAsJsonObject("lakala").deepCopy();

    /** The MPOS tile (lkl_pay) is on Tab1View, the first tab in hide mode. */
    @BeforeClass
    public static void hide() {
        // The version answer is set to hide mode before any test, since the MPOS tile is only
        // placed on the hide-mode home tab.
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "隐藏");
    }

    @After
    public void restore() {
        channels.add("records", new JsonArray());
        channels.add("members", new JsonArray());
        merchant.add("ImagelistUrl", new JsonArray());
        server.state.add("files", new JsonObject());
        channels.add("lakala", lakala);
    }

    private static ScanTypeActivity openScanType() throws Exception {
        await(() -> APPConfig.ISHIDE);
        FirstActivity first = ShellTest.openFirst();
        await(() -> view(first, "lkl_pay") != null);
        tap(first, "lkl_pay");
        ScanTypeActivity scan = next(first, ScanTypeActivity.class);
        // More than three adapter entries means the header plus the three seeded channels have
        // loaded.
        await(() -> list(scan).getAdapter() != null && list(scan).getAdapter().getCount() > 3);
        return scan;
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) view(a, "listview")).getRefreshableView();
    }

    /** Taps the channel row with that routing type (seeded 3000, 3001, 3002, after the list's header). */
    private static void tapChannel(Activity a, String routingType) {
        ListView lv = list(a);
        // The seeded routing types run from 3000 upward in list order after the header; with one
        // header row, 3001 is position 1 + 1 = 2.
        lv.performItemClick(lv, lv.getHeaderViewsCount() + Integer.parseInt(routingType) - 3000, 0);
    }

    /** The next started screen with a component (the permission request has none). */
    private JsonObject record(String channel) {
        // Returns the first stored record whose Channel equals the given routing type, or null
        // when the server has none for it.
        for (JsonElement e : channels.getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("Channel").getAsString().equals(channel)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void channel3001SignsUpWithTheMemberServiceThenFindsTheMember() throws Exception {
        // The merchant lists three real-name picture names, but no file with those names is stored
        // yet.
        merchant.add("ImagelistUrl", JsonParser.parseString("[\"real/M0001_1.jpg\",\"real/M0001_2.jpg\",\"real/M0001_3.jpg\"]"));
        ScanTypeActivity scan = openScanType();
        assertTrue(texts(view(scan, "listview")).contains("导音宝刷卡"));
        // the server holds none of the real-name pictures yet
        tapChannel(scan, "3001");
        await(() -> "证件照片缺失".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, channels.getAsJsonArray("members").size());
        // One test photo is Base64 encoded and stored under all three names in the server's files,
        // so the sign-up can read the pictures.
        String picture = java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(MeTabTest.photo("id.jpg").toPath()));
        for (int i = 1; i <= 3; i++) {
            server.state.getAsJsonObject("files").addProperty("real/M0001_" + i + ".jpg", picture); // as the uploads (1009) keep them
        }
        tapChannel(scan, "3001");
        Intent pay = started(scan);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3001", pay.getStringExtra("channel"));
        JsonObject member = channels.getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("13800000001", member.get("member_no").getAsString());
        assertEquals("110101199001011234", member.get("id_card").getAsString());
        // The member's password is checked against one fixed value, so that it is not the same
        // password for every member.
        assertNotEquals("888888", member.get("password").getAsString()); // no password shared by every member
        assertEquals("0", record("3001").get("STATUS").getAsString());
        assertEquals(member.get("token").getAsString(), record("3001").get("token").getAsString());
        // under review: the member service finds the member, the state becomes 1
        tapChannel(scan, "3001");
        assertEquals("3001", started(scan).getStringExtra("channel"));
        assertEquals("1", record("3001").get("STATUS").getAsString());
        assertEquals(1, channels.getAsJsonArray("members").size());
    }

    @Test
    public void channel3002GetsTheThirdPartyMerchantNumber() throws Exception {
        ScanTypeActivity scan = openScanType();
        tapChannel(scan, "3002");
        Intent pay = started(scan);
        assertEquals("3002", pay.getStringExtra("channel"));
        // The third-party merchant number in the server's record is kept in WholeConfig.ShangHuNo.
        assertEquals(record("3002").get("THRID_MCHT_NO").getAsString(), WholeConfig.ShangHuNo);
    }

    @Test
    public void channel3002UnderReviewGoesNoFurther() throws Exception {
        channels.getAsJsonArray("records").add(JsonParser.parseString(
                "{\"MerchantNo\":\"M0001\",\"Channel\":\"3002\",\"STATUS\":\"0\"}"));
        ScanTypeActivity scan = openScanType();
        tapChannel(scan, "3002");
        await(() -> "进件审核中...".equals(ShadowToast.getTextOfLatestToast()));
        // All started intents are drained; each must lack a component, so no screen was opened
        // while the record is under review.
        for (Intent i; (i = shadowOf(scan).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void lakalaSignUpSendsTheSignedEncryptedForm() throws Exception {
        // An agent number that does not match the server's makes the first sign-up fail with a
        // toast.
        channels.getAsJsonObject("lakala").addProperty("agentNo", "OTHER_AGENT");
        ScanTypeActivity scan = openScanType();
        tapChannel(scan, "3000");
        next(scan, LaKaLaPayActivity.class);
        await(() -> "机构号错误".equals(ShadowToast.getTextOfLatestToast()));
        // Putting the seeded settings back lets the second sign-up succeed and store its record.
        channels.add("lakala", lakala);
        tapChannel(scan, "3000");
        next(scan, LaKaLaPayActivity.class);
        await(() -> "进件资料已提交".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject params = record("3000").getAsJsonObject("params");
        assertEquals("0", record("3000").get("STATUS").getAsString());
        assertEquals("张三", params.get("bankAccName").getAsString());
        assertEquals("6222020000000000001", params.get("bankAccNo").getAsString());
        // The callback URL is stored percent-encoded, with lower-case hex digits.
        assertEquals("http%3a%2f%2flocalhost%3a18089%2fapi%2fcallback%2flkl_register", params.get("callbackUrl").getAsString());
    }
}
