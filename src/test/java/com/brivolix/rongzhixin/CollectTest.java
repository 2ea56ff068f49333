/*
 * Drives the collect flows through the app's screens and checks two things: what each screen
 * shows, and what the server's shared JSON state recorded in orders, collectCodes and signatures.
 * Each test opens the shell with ShellTest.openFirst or builds one screen directly, then moves
 * from screen to screen with next. Where rows, cards or replies load later, it waits with await.
 * The card's CardType and the server's lists are shared across tests, so restore puts them back
 * after each one. The helpers choose, lastOrder, qrPicture and payScanned hold the steps that
 * several tests repeat.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivolix.rongzhixin.activity.ChoosePayTypeActivity;
import com.brivolix.rongzhixin.activity.FenQiOneActivity;
import com.brivolix.rongzhixin.activity.FenQiTwoActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.KuaiJieActivity;
import com.brivolix.rongzhixin.activity.MoposPayActivity;
import com.brivolix.rongzhixin.activity.QRCodeActivtiy;
import com.brivolix.rongzhixin.activity.QianMingActivity;
import com.brivolix.rongzhixin.activity.ScanPayActivity;
import com.brivolix.rongzhixin.activity.ShoufkActivity;
import com.brivolix.rongzhixin.activity.StateActivity;
import com.brivolix.rongzhixin.activity.TongDaoActivity;
import com.brivolix.rongzhixin.activity.UpEwmActivity;
import com.brivolix.rongzhixin.activity.WebViewNoActivity;
import com.brivolix.rongzhixin.activity.ZftPayActivity;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Collecting a payment, from the home tab's tiles and the business tab's collect entry. */
public class CollectTest extends ServerTestBase {
    /**
     * The first card in the server's cards array, looked up once per test instance. One test
     * changes its CardType in place, and that is why restore sets the value back to 2.
     */
    private final JsonObject card = server.state.getAsJsonArray("cards").get(0).getAsJsonObject();

    @Before
    public void grantLocation() {
        // The shadow application reports these permissions as granted whenever a screen checks
        // them. This matters because the flows touch location, the camera and picture files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs after every test, whether it passed or failed. Later tests assert on orders.size() ==
     * 0, so they need empty orders, collectCodes and signatures to start from.
     */
    @After
    public void restore() {
        // amountOverLimitAndRefusedCardShowTheirMessages sets 1 to get the refusal. Putting 2 back
        // keeps later tests from seeing that card as refused.
        card.addProperty("CardType", 2);
        server.state.add("orders", new JsonArray());
        server.state.add("collectCodes", new JsonObject());
        server.state.add("signatures", new JsonArray());
        // payScanned sets this to a generated picture's path; clearing it keeps the next test from
        // reading that frame.
        System.clearProperty("stub.qrcode.frame");
    }

    /** The pay-type screen with its channel rows (1060) loaded. */
    private static ChoosePayTypeActivity choose(Activity from, int rows) throws Exception {
        // The rows argument is the number of channels expected for the flow: 2 from the quick-pay
        // tile, 1 for installment and scan pay. Waiting for that count means getChildAt(0) or
        // getChildAt(1) exists before a test clicks it.
        ChoosePayTypeActivity c = next(from, ChoosePayTypeActivity.class);
        await(() -> ((ViewGroup) view(c, "liner2")).getChildCount() == rows);
        return c;
    }

    private static JsonObject lastOrder() {
        // Precondition: at least one order was recorded. On an empty array, get(-1) throws, so
        // tests that expect no order check size() instead.
        JsonArray orders = server.state.getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text as a 300x300 ZXing BitMatrix. The loops then copy it pixel by pixel:
        // set modules become opaque black 0xFF000000, the rest opaque white. The result goes to a
        // temp PNG, which serves both as the camera frame in payScanned and as the gallery pick in
        // collectionCodeIsDecodedAndUploaded.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Home quick-pay tile, amount, card (1067), channel with routing 27, payer's form. */
    @Test
    public void quickPayOrderOpensPayerFormWithItsChecks() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        tap(first, "kuaijie_layout");
        ChoosePayTypeActivity c = choose(first, 2);
        // The card list loads apart from the channel rows, so the test waits for the card whose
        // text contains 1234 before ordering.
        await(() -> texts(view(c, "linear")).contains("1234"));
        assertTrue(texts(view(c, "liner2")).contains("快捷A"));
        type(c, "et_money", "100");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        KuaiJieActivity k = next(c, KuaiJieActivity.class);
        // Clicking the first row records an order on ChannelID 101. Its OutTradeNo is handed to
        // KuaiJieActivity as the NO extra.
        assertEquals("101", lastOrder().get("ChannelID").getAsString());
        assertEquals(lastOrder().get("OutTradeNo").getAsString(), k.getIntent().getStringExtra("NO"));
        assertTrue(texts(view(k, "write_sk_name")).contains("张三"));
        // A seven-digit phone makes submit stop at the toast instead of sending.
        type(k, "write_sk_phone", "1380000");
        tap(k, "submit");
        assertEquals("预留手机不正确", ShadowToast.getTextOfLatestToast());
    }

    /** The quick-pay form's limit check, and a card the gateway (0924) can't take. */
    @Test
    public void amountOverLimitAndRefusedCardShowTheirMessages() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        tap(first, "kuaijie_layout");
        ChoosePayTypeActivity c = choose(first, 2);
        await(() -> texts(view(c, "linear")).contains("1234"));
        // 30000 is above the 20000 limit the toast names, so the first row refuses without an
        // order.
        type(c, "et_money", "30000");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        assertEquals("单笔交易金额为20000元内", ShadowToast.getTextOfLatestToast());
        // With CardType 1 the second row is refused after a reply. That is why the test awaits the
        // toast instead of asserting it right away.
        card.addProperty("CardType", 1);
        type(c, "et_money", "100");
        ((ViewGroup) view(c, "liner2")).getChildAt(1).performClick();
        await(() -> "该卡不支持此通道".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal left an order behind.
        assertEquals(0, server.state.getAsJsonArray("orders").size());
    }

    /** An amount that is no number, such as ".", ends the tap without an order. */
    @Test
    public void amountThatIsNoNumberSendsNoOrder() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        tap(first, "kuaijie_layout");
        ChoosePayTypeActivity c = choose(first, 2);
        // A lone dot is accepted as text but is no amount, so the click ends without recording
        // anything.
        type(c, "et_money", ".");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        assertEquals(0, server.state.getAsJsonArray("orders").size());
    }

    /** Installment order (0924) opens the payment page, whose success address closes it. */
    @Test
    public void installmentOrderOpensPaymentPage() throws Exception {
        ShellTest.openFirst();
        // Set up directly rather than from a home tile, after openFirst has prepared the shell.
        FenQiOneActivity one = Robolectric.setupActivity(FenQiOneActivity.class);
        tap(one, "btn");
        ChoosePayTypeActivity c = choose(one, 1);
        await(() -> texts(view(c, "linear")).contains("1234"));
        type(c, "et_money", "1000");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        FenQiTwoActivity two = next(c, FenQiTwoActivity.class);
        String shown = texts(two.getWindow().getDecorView());
        // For an amount of 1000: 8.00 + 992.00 = 1000, and 1000 / 12 = 83.333…, which is shown as
        // 83.33.
        assertTrue(shown, shown.contains("8.00") && shown.contains("992.00") && shown.contains("83.33"));
        tap(two, "btn");
        WebViewNoActivity web = next(two, WebViewNoActivity.class);
        assertEquals("FQ", lastOrder().get("Type").getAsString());
        assertTrue(web.getIntent().getStringExtra("url").endsWith("pay/page?no=" + lastOrder().get("OutTradeNo").getAsString()));
        WebView w = (WebView) view(web, "webView");
        // Calls the page's WebViewClient directly with a paySuccess.jsp address, as the WebView
        // would when navigating. The activity is expected to finish.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://portal.example/onlinepay/paySuccess.jsp?no=1");
        assertTrue(web.isFinishing());
    }

    /** Home scan tile, scan-pay types (1060), WeChat order (0925), its QR code. */
    @Test
    public void scanPayWeChatShowsPayCode() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        tap(first, "scan_layout");
        ScanPayActivity scan = next(first, ScanPayActivity.class);
        // PullToRefreshListView wraps the real ListView, so the adapter and the clicks go through
        // getRefreshableView.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(scan, "listview")).getRefreshableView();
        // The adapter stays null until the six scan-pay types have loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Position 1 is the type whose order is recorded with Type Z0.
        list.performItemClick(null, 1, 0);
        ChoosePayTypeActivity c = choose(scan, 1);
        // The card picker is hidden here, so unlike the quick-pay tests there is no wait for a
        // card.
        assertEquals(View.GONE, view(c, "choosecard_layout").getVisibility());
        type(c, "et_money", "50");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        PayCodeActivity pay = next(c, PayCodeActivity.class);
        assertEquals("Z0", lastOrder().get("Type").getAsString());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("￥50.00"));
        // The code image is checked only for holding a bitmap; it is not decoded.
        assertNotNull(((BitmapDrawable) ((ImageView) view(pay, "img")).getDrawable()).getBitmap());
    }

    /** From the home scan tile, the scan-pay channel, to the result page after the payer's code is read. */
    private static StateActivity payScanned(String code) throws Exception {
        // Set before any screen opens, so the scan screen finds the generated picture named by
        // this property.
        System.setProperty("stub.qrcode.frame", qrPicture(code).getPath());
        FirstActivity first = ShellTest.openFirst();
        tap(first, "scan_layout");
        ScanPayActivity scan = next(first, ScanPayActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(scan, "listview")).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Position 4 is the type whose single channel leads to QRCodeActivtiy rather than a
        // pay-code page.
        list.performItemClick(null, 4, 0);
        ChoosePayTypeActivity c = choose(scan, 1);
        type(c, "et_money", "20");
        ((ViewGroup) view(c, "liner2")).getChildAt(0).performClick();
        QRCodeActivtiy qr = next(c, QRCodeActivtiy.class);
        // No tap is made on the scan screen: the result page follows once the picture's code is
        // read.
        return next(qr, StateActivity.class);
    }

    /** Scan the payer's code (the picture the run gives), pay (0925), result page. */
    @Test
    public void scannedPayerCodePaysAndShowsState() throws Exception {
        // The 18-digit code read from the picture reaches the order as its AuthCode.
        StateActivity state = payScanned("134567890123456789");
        assertEquals("134567890123456789", lastOrder().get("AuthCode").getAsString());
        assertTrue(texts(state.getWindow().getDecorView()).contains("支付中"));
    }

    /** A code that is no payer's code is refused, and the result page says why. */
    @Test
    public void refusedPayerCodeShowsFailure() throws Exception {
        // A URL is not accepted as a payer code, so no order is stored.
        StateActivity state = payScanned("https://not.a.payer/code");
        assertTrue(texts(state.getWindow().getDecorView()).contains("支付失败"));
        // The popup with the reason only appears after the window gains focus, so the test calls
        // onWindowFocusChanged itself.
        state.onWindowFocusChanged(true);
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("付款码无效"));
        assertEquals(0, server.state.getAsJsonArray("orders").size());
    }

    /** Channel list and a disabled channel, then an Alipay order to its code page. */
    @Test
    public void tongDaoListsChannelsAndOrders() throws Exception {
        ShellTest.openFirst();
        // money goes in as the double 12.5 and is shown formatted as ¥12.50. Type A0 from the
        // extra is copied into the order.
        TongDaoActivity t = Robolectric.buildActivity(TongDaoActivity.class,
                new Intent().putExtra("type", "A0").putExtra("money", 12.5)).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(t, "listView")).getRefreshableView();
        // The three channel rows load after setup, so the test waits for them.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(texts(t.getWindow().getDecorView()).contains("¥12.50"));
        list.performItemClick(null, 1, 0);
        PayCodeActivity pay = next(t, PayCodeActivity.class);
        assertEquals("A0", lastOrder().get("Type").getAsString());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("12.50"));
    }

    /** Business tab collect entry, my collection code picture decoded and uploaded (1111). */
    @Test
    public void collectionCodeIsDecodedAndUploaded() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        // sfk_layout exists only once the second tab's view is built, hence the wait after
        // switching the pager.
        ShellTest.pager(first).setCurrentItem(1);
        await(() -> view(first, "sfk_layout") != null);
        tap(first, "sfk_layout");
        ShoufkActivity s = next(first, ShoufkActivity.class);
        tap(s, "ewm_layout");
        UpEwmActivity up = next(s, UpEwmActivity.class);
        tap(up, "center_layout");
        // The popup's part_2 entry starts a picker activity. The test then answers it with the QR
        // picture's file URI, as if the user had picked it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.brivolix.rongzhixin.utils.MResource.getIdByName(up, "id", "part_2")).performClick();
        Intent pick = shadowOf(up).getNextStartedActivity();
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture("https://qr.example/pay/M0001"))));
        // The preview is set once the picked picture has been read. Tapping btn before then would
        // have nothing to upload.
        await(() -> ((ImageView) view(up, "ewm_img")).getDrawable() != null);
        tap(up, "btn");
        await(up::isFinishing);
        // The server keeps the decoded text under M0001, the last path segment of the encoded URL.
        assertEquals("https://qr.example/pay/M0001", server.state.getAsJsonObject("collectCodes").get("M0001").getAsString());
    }

    /** The signature is uploaded (1112), then MoposPayActivity. */
    @Test
    public void signatureIsUploadedThenPaymentDone() throws Exception {
        ShellTest.openFirst();
        QianMingActivity q = Robolectric.buildActivity(QianMingActivity.class,
                new Intent().putExtra("money", "88.00")).setup().get();
        assertTrue(texts(q.getWindow().getDecorView()).contains("您本次消费：¥88.00"));
        tap(q, "sure_btn");
        // Submitting before anything is drawn shows the no-signature toast and stays on the
        // screen.
        assertEquals("您没有签名", ShadowToast.getTextOfLatestToast());
        View pad = view(q, "paintview");
        // The pad has no size until it is laid out. 400x200 keeps every touch point, up to (300,
        // 150), inside it.
        pad.layout(0, 0, 400, 200);
        // One stroke: down at 10 ms steps through move to up.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 150, 0));
        tap(q, "sure_btn");
        MoposPayActivity done = next(q, MoposPayActivity.class);
        assertEquals(1, server.state.getAsJsonArray("signatures").size());
        assertTrue(texts(done.getWindow().getDecorView()).contains("签名已提交"));
    }

    /** A paired reader is listed and chosen; the signature screen's search asks to swipe on it. */
    @Test
    public void deviceIsChosenForThePayment() throws Exception {
        android.bluetooth.BluetoothAdapter bt = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothDevice reader = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("MPOS-01");
        // Only bonded devices are listed, so the single bonded reader gives the count of 1.
        shadowOf(bt).setBondedDevices(java.util.Collections.singleton(reader));
        ZftPayActivity z = Robolectric.setupActivity(ZftPayActivity.class);
        ListView list = (ListView) view(z, "listview");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(texts(view(z, "state")).contains("已连接：MPOS-01"));
        // A fresh QianMingActivity still names MPOS-01, so the choice made on ZftPayActivity
        // outlives that activity.
        QianMingActivity q = Robolectric.setupActivity(QianMingActivity.class);
        tap(q, "btn_search");
        assertEquals("请在设备 MPOS-01 上刷卡", ShadowToast.getTextOfLatestToast());
    }
}
