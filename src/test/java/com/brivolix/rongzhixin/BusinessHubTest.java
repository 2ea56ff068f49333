/*
 * Drives the business tab's member, merchant-hub, manager, agent-level, certification and
 * shareholder screens in Robolectric against the test server. Each test asserts on both on-screen
 * text and what the server recorded in its state and request log. Tests mutate the shared
 * server.state JSON, so saveState snapshots the business and merchants entries before every test
 * and restoreState puts the copies back after it. Navigation starts from businessTab, imported
 * from BusinessTest, and hub() adds the step into the merchant hub that most merchant tests share.
 */
package com.brivolix.rongzhixin;

import static com.brivolix.rongzhixin.BusinessTest.businessTab;
import static com.brivolix.rongzhixin.BusinessTest.find;
import static com.brivolix.rongzhixin.BusinessTest.rows;
import static com.brivolix.rongzhixin.BusinessTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivolix.rongzhixin.activity.BussinessManagerActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.ManagerActivity;
import com.brivolix.rongzhixin.activity.SearchActivity;
import com.brivolix.rongzhixin.activity.ZhiShuActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.HuiYuanFragment;
import com.brivolix.rongzhixin.home.BusinessCertificationActivity;
import com.brivolix.rongzhixin.home.BusinessUplevelActivity;
import com.brivolix.rongzhixin.home.MemberDetailsActivity;
import com.brivolix.rongzhixin.home.MerchantPayActivity;
import com.brivolix.rongzhixin.home.MyMerchantsActivity;
import com.brivolix.rongzhixin.home.QiaoMeiManagerRootActivity;
import com.brivolix.rongzhixin.home.view.MerchantEchoActivity;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Members, the business hub with my merchants, merchant screens, manager page, agent levels, certification, shareholder. */
public class BusinessHubTest extends ServerTestBase {
    /**
     * Deep copies of server.state's business object and merchants array, taken before each test so
     * edits such as a changed CheckSate or a cleared MerchantNo do not leak into the next test.
     */
    private JsonObject business;
    private JsonArray merchants;

    /**
     * Takes the snapshots and grants call and camera permissions, so the tests that start a phone
     * call or the camera run with those permissions already held.
     */
    @Before
    public void saveState() {
        business = server.state.getAsJsonObject("business").deepCopy();
        merchants = server.state.getAsJsonArray("merchants").deepCopy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    /**
     * JsonObject.add replaces an existing member under the same key, so the mutated objects are
     * dropped in favour of the saved copies rather than merged with them.
     */
    @After
    public void restoreState() {
        server.state.add("business", business);
        server.state.add("merchants", merchants);
    }

    /**
     * MemberDetailsActivity holds several HuiYuanFragment instances told apart only by their
     * "type" argument, so this returns the view of the one asked for. Fragments with no view yet
     * are skipped, and a missing page fails the test with an AssertionError naming the type.
     */
    private static View page(MemberDetailsActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HuiYuanFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Opens the member list. Page 1 shows 3 total, 2 direct and 1 other, and clicking "two"
     * removes one member from the list while another stays. Page 3 holds a single member, and
     * calling that member goes through the row's phone link and a confirm dialog to a tel: intent.
     */
    @Test
    public void membersByStateAndDirectAndCallOne() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "hygl_layout");
        MemberDetailsActivity members = next(first, MemberDetailsActivity.class);
        View all = page(members, 1);
        // Waits for the row first, so the counters below are read only after the page has loaded
        // its data.
        await(() -> rows(find(all, "listview")).contains("孙七"));
        assertEquals("3", text(find(all, "total_txt")));
        assertEquals("2", text(find(all, "direct_txt")));
        assertEquals("1", text(find(all, "other_txt")));
        assertEquals("3", text(view(members, "fans_total_num")));
        find(all, "two").performClick();
        await(() -> !rows(find(all, "listview")).contains("孙七"));
        assertTrue(rows(find(all, "listview")).contains("赵六"));
        // under review (审核中): only 赵六
        tap(members, "clik_3");
        View review = page(members, 3);
        await(() -> rows(find(review, "listview")).contains("赵六"));
        // rows() gives one newline-ended line per adapter item, so this equality also proves that
        // the page holds exactly one row.
        assertEquals("赵六  VIP1 | 2026-10-05 10:00:00 | 13900000002 | \n", rows(find(review, "listview")));
        // calling a member: the adapter's phone link, then the dialog's confirm
        android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) find(review, "listview")).getRefreshableView();
        // This cast assumes the ListView's adapter is a HeaderViewListAdapter, which rows() treats
        // as optional. getView(0, null, lv) then inflates a fresh view for the first row, and that
        // view's "right" element carries the phone click.
        android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        find(a.getView(0, null, lv), "right").performClick();
        // The latest dialog is the confirmation opened by that click. Confirming it starts the
        // call, which the shadow records as the next started activity instead of launching it.
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_dialog_confirm").performClick();
        Intent call = shadowOf(members).getNextStartedActivity();
        assertEquals("tel:13900000002", call.getDataString());
    }

    /**
     * Searches first by a name fragment, expecting exactly one row, and then by a full phone
     * number, which must appear in a 1054 request in the server log.
     */
    @Test
    public void searchFindsMembersByNameOrPhone() throws Exception {
        // Called only for its effects: the app is logged in and WholeConfig.mLoginBean is set
        // before SearchActivity starts.
        businessTab();
        // nothing in the app opens the search screen
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        EditText key = (EditText) view(search, "key");
        key.setText("赵");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(view(search, "listview")).contains("赵六"));
        // split("\n") drops the trailing empty string, so "X\n" splits to length 1, meaning
        // exactly one row.
        assertEquals(1, rows(view(search, "listview")).split("\n").length);
        key.setText("13900000003");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(view(search, "listview")).startsWith("孙七"));
        // Log lines are matched by a leading request code plus a space, and by a JSON fragment of
        // the request's body.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("1054 ") && l.contains("\"PhoneNumber\":\"13900000003\"")));
    }

    /**
     * Shared path into BussinessManagerActivity: the logged-in business tab, then the sjgl_layout
     * entry.
     */
    private static BussinessManagerActivity hub() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "sjgl_layout");
        return next(first, BussinessManagerActivity.class);
    }

    @Test
    public void myMerchantsListsTheMerchantsIOwn() throws Exception {
        BussinessManagerActivity hub = hub();
        tap(hub, "shangjia_layout");
        MyMerchantsActivity mine = next(hub, MyMerchantsActivity.class);
        // The header text is awaited rather than read at once, because it fills in only after the
        // screen has loaded.
        await(() -> "你当前拥有：2商户".equals(text(view(mine, "head"))));
        String rows = rows(view(mine, "listview"));
        // The whole row text is passed as the assertion message, so a failure shows what the list
        // actually held.
        assertTrue(rows, rows.startsWith("东城便利店  13700000001 | 商户号：M0201 | "));
        assertTrue(rows, rows.contains("西城水果店"));
    }

    /**
     * With the seeded merchant state, the zhanggui_layout entry leads to MerchantEchoActivity.
     * Other tests change CheckSate or MerchantNo to reach MerchantPayActivity or
     * QiaoMeiManagerRootActivity from the same entry.
     */
    @Test
    public void openedMerchantUnderReviewShowsItsState() throws Exception {
        BussinessManagerActivity hub = hub();
        tap(hub, "zhanggui_layout");
        MerchantEchoActivity echo = next(hub, MerchantEchoActivity.class);
        assertEquals("资料审核中，请耐心等待", text(view(echo, "content")));
        assertEquals("返回", text(view(echo, "submit")));
    }

    /**
     * Waits until WholeConfig.mManagerInfo holds the manager page's URL. It then checks that the
     * WebView found in the window loaded exactly that URL and that a 1106 request was sent.
     */
    @Test
    public void managerPageOpensTheAgentsAddress() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "qmgj_layout");
        ManagerActivity manager = next(first, ManagerActivity.class);
        await(() -> "http://localhost:18089/page/manager".equals(WholeConfig.mManagerInfo));
        assertEquals("http://localhost:18089/page/manager", shadowOf(webView(manager.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("1106 ")));
    }

    /**
     * Depth-first search for the first WebView under v, returning null when there is none. The
     * loop condition itself tests for ViewGroup, so leaf views fall straight through to null.
     */
    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * The upgrade button opens a list dialog, and picking item 0 creates an order that
     * PayCodeActivity shows as ￥998.
     */
    @Test
    public void agentLevelOrderShowsTheChosenLevelsAmount() throws Exception {
        BussinessManagerActivity hub = hub();
        tap(hub, "daili_layout");
        BusinessUplevelActivity up = next(hub, BusinessUplevelActivity.class);
        // The submit view may not exist when the activity first opens, so its presence is awaited
        // before its label is read.
        await(() -> view(up, "submit") != null);
        assertEquals("我要升级", text(view(up, "submit")));
        tap(up, "submit");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PayCodeActivity pay = next(up, PayCodeActivity.class);
        assertEquals("￥998", text(view(pay, "money")));
        JsonArray orders = server.state.getAsJsonArray("orders");
        // The last element of the orders array is read as the order this flow just placed.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // Three fields are joined into one string so that a single assertion reports all of them
        // on mismatch. Money comes back as a number, hence 998.0 rather than 998.
        assertEquals("Z0 998.0 M0001", order.get("Type").getAsString() + " " + order.get("Money").getAsString() + " " + order.get("MchtNo").getAsString());
    }

    @Test
    public void approvedMerchantRechargesByAlipayBeforeItsFirstUse() throws Exception {
        // merchant() is the live first element of the merchants array; restoreState undoes this
        // change. A CheckSate of 2 routes zhanggui_layout to MerchantPayActivity.
        merchant().getAsJsonObject("BuesinessMerchantInfo").addProperty("CheckSate", 2);
        BussinessManagerActivity hub = hub();
        tap(hub, "zhanggui_layout");
        MerchantPayActivity pay = next(hub, MerchantPayActivity.class);
        type(pay, "et_money", "5000");
        tap(pay, "zfb");
        await(() -> "交易金额超出通道限额".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        type(pay, "et_money", "100");
        tap(pay, "zfb");
        // After the 5000 attempt ends in the limit toast, the amount is retyped as 100, which
        // reaches PayCodeActivity and leaves an A0 order for B0001.
        assertEquals("￥100", text(view(next(pay, PayCodeActivity.class), "money")));
        JsonArray orders = server.state.getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("A0 100.0 B0001", order.get("Type").getAsString() + " " + order.get("Money").getAsString() + " " + order.get("MchtNo").getAsString());
    }

    /**
     * An empty MerchantNo routes the hub into certification. Submitting with no photos gives the
     * first missing-photo toast. Each of the six slots then goes through popup, camera intent, a
     * JPEG written to the slot's file and the activity result. The final submit leaves the
     * merchant under review with six image URLs.
     */
    @Test
    public void certificationUploadsSixPhotosAndGoesUnderReview() throws Exception {
        merchant().getAsJsonObject("BuesinessMerchantInfo").addProperty("MerchantNo", "");
        BussinessManagerActivity hub = hub();
        tap(hub, "zhanggui_layout");
        QiaoMeiManagerRootActivity root = next(hub, QiaoMeiManagerRootActivity.class);
        tap(root, "submit");
        BusinessCertificationActivity cert = next(root, BusinessCertificationActivity.class);
        tap(cert, "submit");
        assertEquals("请上传营业执照照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The order of targets matches the file1..file6 fields and img_1..img_6 views used in the
        // loop, so index i ties one tap target to one file and one thumbnail.
        String[] targets = {"img_yyzz", "img_jycjz", "img_sfzz", "img_sfzf", "img_scsfz", "img_yhkz"};
        for (int i = 0; i < 6; i++) {
            tap(cert, targets[i]);
            // pw and file1..file6 are private fields of the activity, read by reflection. The
            // popup's submit starts the camera with an image-capture intent.
            Field pw = BusinessCertificationActivity.class.getDeclaredField("pw");
            pw.setAccessible(true);
            find(((PopupWindow) pw.get(cert)).getContentView(), "submit").performClick();
            Intent camera = shadowOf(cert).getNextStartedActivity();
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            Field file = BusinessCertificationActivity.class.getDeclaredField("file" + (i + 1));
            file.setAccessible(true);
            File photo = (File) file.get(cert);
            assertEquals(cert.getExternalFilesDir(null), photo.getParentFile()); // the app's own folder
            // A real 40x40 JPEG is written to the slot's file before RESULT_OK is delivered,
            // standing in for the camera's output.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            shadowOf(cert).receiveResult(camera, android.app.Activity.RESULT_OK, null);
            // The expected stored path for slot i is cert/M0001_(i+1).jpg; for example, i=0 gives
            // cert/M0001_1.jpg. The test waits until the thumbnail's content description holds it.
            final String path = "cert/M0001_" + (i + 1) + ".jpg";
            final View img = view(cert, "img_" + (i + 1));
            await(() -> path.equals(String.valueOf(img.getContentDescription())));
            assertFalse(photo.exists()); // read, then deleted
        }
        tap(cert, "submit");
        FirstActivity first = next(cert, FirstActivity.class);
        // The server now holds CheckSate 0 and six ImagelistUrl entries. The login bean is then
        // awaited to carry M0001 before the hub is reopened.
        assertEquals(0, merchant().getAsJsonObject("BuesinessMerchantInfo").get("CheckSate").getAsInt());
        assertEquals(6, merchant().getAsJsonArray("ImagelistUrl").size());
        // the next visit of the hub shows the merchant under review
        await(() -> WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null
                && "M0001".equals(WholeConfig.mLoginBean.getBuesinessMerchantInfo().getMerchantNo()));
        // The business tab is reselected on the returned FirstActivity before a new hub instance
        // is opened.
        tap(first, "part_2");
        tap(first, "sjgl_layout");
        BussinessManagerActivity again = next(first, BussinessManagerActivity.class);
        tap(again, "zhanggui_layout");
        assertEquals("资料审核中，请耐心等待", text(view(next(again, MerchantEchoActivity.class), "content")));
    }

    /**
     * Returns a live reference, not a copy: changes made through it edit server.state directly
     * until restoreState replaces the array.
     */
    private static JsonObject merchant() {
        return server.state.getAsJsonArray("merchants").get(0).getAsJsonObject();
    }

    /**
     * ZhiShuActivity is started directly after login. Its name and phone fields are checked once
     * the name has filled in.
     */
    @Test
    public void shareholderIsTheRecommender() throws Exception {
        businessTab();
        // nothing in the app opens this screen
        ZhiShuActivity zhiShu = Robolectric.setupActivity(ZhiShuActivity.class);
        await(() -> "李小四".equals(text(view(zhiShu, "name"))));
        assertEquals("13900000002", text(view(zhiShu, "phone")));
    }
}
