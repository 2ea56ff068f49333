/*
 * Exercises the "me" tab of `FirstActivity` against the shared server state: profile and masked
 * recommender, pull-to-refresh profit, the daily sign-in popups, gallery avatar upload, and the
 * entries that open other screens. `openMe` is the common way in: it logs in via
 * `ShellTest.openFirst`, switches tab and waits for the shown name. `me` limits id lookups to
 * `MineNewFragment`'s view. `pull` and `popup` read private fields by reflection to fire a refresh
 * or reach popups. `merchant`, `openMe`, `me` and `photo` are reused by `RealNameTest`.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.brivolix.rongzhixin.Other.view.ModifyPwdActivity;
import com.brivolix.rongzhixin.activity.*;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.MineNewFragment;
import com.brivolix.rongzhixin.mvp.view.MineNewView;
import com.brivolix.rongzhixin.utils.MResource;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/** The "me" tab: profile, recommender, profit, daily sign-in, avatar upload and its entries. */
public class MeTabTest extends ServerTestBase {

    /**
     * Returns the live object inside `server.state`, so `addProperty` on it changes what later
     * server answers contain.
     */
    static JsonObject merchant() {
        return server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("Merchant");
    }

    @After
    public void restore() {
        // The sign-in and avatar tests both change these fields. Resetting them after every test
        // lets the sign-in popup appear again and lets the avatar wait start from an empty
        // `HeadImage`.
        merchant().addProperty("Sign", false);
        merchant().addProperty("HeadImage", "");
    }

    /** FirstActivity on the "me" tab, its profile shown. */
    static FirstActivity openMe() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "part_4");
        // Waiting for the name as well as the view instance makes sure the profile answer has been
        // shown before tests read the phone or check state.
        await(() -> MineNewView.getInstance() != null && "张三".equals(text(me(first, "name"))));
        return first;
    }

    /** The view of the "me" tab with that id (other tabs use some of the same ids). */
    static View me(FirstActivity first, String id) {
        // Looks through every fragment of the support manager and takes only a `MineNewFragment`
        // whose view exists. It returns null if the tab was never shown, so a caller's
        // `performClick` or `text` on the result would then fail.
        for (Fragment f : first.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineNewFragment && f.getView() != null) {
                return find(f.getView(), id);
            }
        }
        return null;
    }

    /** What a pull down on the list or scroll view does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase list) throws Exception {
        // Takes the private `OnRefreshListener2` from `PullToRefreshBase` and calls
        // `onPullDownToRefresh` directly. This runs the screen's own handler without touch events,
        // which only works if a two-way listener was registered.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullDownToRefresh(list);
    }

    /** A small JPEG on disk, the "photo" a camera or gallery gives. */
    static File photo(String name) throws Exception {
        // The file goes in the application cache directory under the given name, so a second call
        // with the same name overwrites the first.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Draws a 64 by 40 RGB image with a filled rectangle and encodes it as JPEG with ImageIO.
        // The app therefore gets real image bytes it can decode and upload.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(8, 8, 30, 20);
        javax.imageio.ImageIO.write(img, "jpg", f);
        return f;
    }

    @Test
    public void profileRecommenderAndProfit() throws Exception {
        FirstActivity first = openMe();
        assertEquals("13800000001", text(me(first, "phone")));
        assertEquals("审核通过", text(me(first, "check_txt")));
        // the recommender (1017 of M0002), masked
        await(() -> text(me(first, "tjr_txt")).equals("李*四\t\t139****0002"));
        // a pull asks for the profit (1039)
        pull((PullToRefreshScrollView) me(first, "scroll"));
        await(() -> "128.50".equals(text(me(first, "part_money"))));
    }

    @Test
    public void dailySignInAddsPoints() throws Exception {
        FirstActivity first = openMe();
        PopupWindow[] pop = new PopupWindow[1];
        // The one-element array lets the lambda keep the popup it found. The wait ends once
        // `MineNewView`'s `mPopWindow` is set and showing.
        await(() -> (pop[0] = popup("mPopWindow")) != null && pop[0].isShowing());
        find(pop[0].getContentView(), "btn_sign").performClick();
        await(() -> popup("mPop") != null);
        // the day's points (1128) go to the merchant's income (1129)
        com.google.gson.JsonArray points = server.state.getAsJsonArray("points");
        // Sign-in appends to the server's points array, so the last entry is the one this click
        // made. Its `Integral` value builds the expected popup text instead of a fixed amount.
        JsonObject last = points.get(points.size() - 1).getAsJsonObject();
        assertEquals("M0001 每日签到", last.get("MerchantNo").getAsString() + " " + last.get("Remark").getAsString());
        assertEquals("恭喜你已签到，积分+" + last.get("Integral").getAsString(), text(find(popup("mPop").getContentView(), "integral")));
        // the merchant reloaded (1017) says signed
        await(() -> "已签到".equals(text(me(first, "tv_intergral"))));
    }

    private static PopupWindow popup(String field) throws Exception {
        Field f = MineNewView.class.getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(MineNewView.getInstance());
    }

    @Test
    public void avatarFromGalleryIsUploaded() throws Exception {
        FirstActivity first = openMe();
        // Granted before the tap so that choosing the gallery leads straight to the pick intent
        // rather than to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        me(first, "img_head").performClick();
        // Earlier dialogs may still be listed. Only those that are showing and contain the choose
        // view get clicked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View choose = d.findViewById(MResource.getIdByName(first, "id", "choose"));
            if (d.isShowing() && choose != null) {
                choose.performClick();
            }
        }
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result is a file Uri of a freshly written JPEG, so the activity's result
        // handling has real bytes to upload.
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("head.jpg"))));
        // First waits for the merchant's `HeadImage` to start with the merchant's head prefix,
        // then checks that the same key exists in the server's files map. Together these show that
        // both the upload and the profile update happened.
        await(() -> merchant().get("HeadImage").getAsString().startsWith("head/M0001_"));
        assertTrue(server.state.getAsJsonObject("files").has(merchant().get("HeadImage").getAsString()));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        FirstActivity first = openMe();
        String[] ids = {"huiyuan", "ewm_layout", "mima_layout", "yhk_layout", "cxk_layout", "setting", "zhanghu",
                "intergral_layout", "trade_record_layout"};
        Class<?>[] screens = {HuiYuanActivity.class, UpEwmActivity.class, ModifyPwdActivity.class, XinYongKaActivity.class,
                XinYongKaActivity.class, SettingActivity.class, FenRunYueActivity.class, SignIntergralDetailActivity.class,
                TradeRecordActivity.class};
        // Drops activities started during start-up and log-in, so each `getNextStartedActivity` in
        // the loop returns the intent of the click just made. The `ids` and `screens` arrays are
        // paired by index, and the two card entries open the same screen.
        shadowOf(first).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            me(first, ids[i]).performClick();
            Intent started = shadowOf(first).getNextStartedActivity();
            // The id is passed as the failure message, so a mismatch names the entry that opened
            // the wrong screen.
            assertEquals(ids[i], screens[i].getName(), started.getComponent().getClassName());
        }
        // the service line popup
        me(first, "kefu_layout").performClick();
        assertTrue(popup("mPopupWindow").isShowing());
        // the service line, once the call permission is granted (an earlier request of the start-up answered)
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.setBoolean(first, false);
        find(popup("mPopupWindow").getContentView(), "phone_1").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted in the shadow application first, so the activity's own check
        // passes. Then the answer is delivered with the recorded request code and permissions,
        // after which the call intent is started.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
    }
}
