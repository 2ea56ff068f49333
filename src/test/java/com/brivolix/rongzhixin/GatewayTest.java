package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.activity.ScanTypeActivity;
import com.brivolix.rongzhixin.bean.MposOutBean;
import com.brivolix.rongzhixin.home.view.PayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlador.paysdk.PaySdkEnvionment;
import com.lanlador.paysdk.PaySdkListener;
import com.lanlador.paysdk.framework.BusiInfo;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.IndustrySet;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.loc.LocService;
import com.lanlador.paysdk.framework.mposdriver.MposDriverService;
import com.lanlador.paysdk.framework.mposdriver.daqu.DaQuBtDfbService;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum;
import com.lanlador.paysdk.framework.mposdriver.model.BtDeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceEnum;
import com.lanlador.paysdk.framework.mposdriver.model.ModelDrawable;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.ui.device.DeviceActiveActivity;
import com.lanlador.paysdk.ui.device.DeviceActiveConfirmActivity;
import com.lanlador.paysdk.ui.device.SelectDeviceNoActivity;
import com.lanlador.paysdk.ui.device.SelectDeviceTypeActivity;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.ui.card.AddCardFirstActivity;
import com.lanlador.paysdk.ui.card.AddCardIdentifyEntryActivity;
import com.lanlador.paysdk.ui.card.CardIdentityPhotoActivity;
import com.lanlador.paysdk.ui.card.CardIdentityListActivity;
import com.lanlador.paysdk.ui.card.TradeCardIdentifyStateActivity;
import com.lanlador.paysdk.ui.home.HomeActivity;
import com.lanlador.paysdk.ui.home.RootActivity;
import com.lanlador.paysdk.ui.payflow.HandSignActivity;
import com.lanlador.paysdk.ui.payflow.PayResultActivity;
import com.lanlador.paysdk.ui.payflow.SwipePayActivity;
import com.lanlador.paysdk.ui.utilpage.CustomMerchantActivity;
import com.lanlador.paysdk.ui.utilpage.CustomMerchantCityActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The pay SDK: MposTdView in PayActivity, the SDK's flow on the simulated reader, and its public calls as a caller makes them. */
public class GatewayTest extends ServerTestBase {
    private final JsonObject gw = server.state.getAsJsonObject("gateway");
    private final String seed = gw.toString();
    private JsonObject channels;

    /** The MPOS tile (lkl_pay) is on Tab1View, the first tab in hide mode. */
    @BeforeClass
    public static void hide() {
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "隐藏");
    }

    @AfterClass
    public static void show() {
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "1.0");
    }

    /** The merchant is signed up on channel 3001; the phone has granted location and knows the reader. */
    @Before
    public void setUp() {
        PaySdkEnvionment.destorySdk(); // an SDK started by an earlier class holds that test's Application
        channels = server.state.getAsJsonObject("channels");
        channels.getAsJsonArray("records").add(JsonParser.parseString("{\"MerchantNo\":\"M0001\",\"Channel\":\"3001\",\"STATUS\":\"1\"}"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("DQM2-0001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
    }

    @After
    public void restore() {
        for (java.util.Iterator<JsonElement> it = channels.getAsJsonArray("records").iterator(); it.hasNext(); ) {
            if ("M0001".equals(it.next().getAsJsonObject().get("MerchantNo").getAsString())) {
                it.remove();
            }
        }
        for (String k : new String[]{"users", "sessions", "devices", "functions", "cards", "keys", "sms", "orders", "hostOrders"}) {
            gw.add(k, JsonParser.parseString(seed).getAsJsonObject().get(k));
        }
        PaySdkEnvionment.destorySdk();
        System.clearProperty("stub.card.pin");
    }

    /** The reader bound here before, as the SDK's store keeps it. */
    static void boundBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("paysdk_db", Context.MODE_PRIVATE).edit()
                .putString("devices_13800000001", "[{\"posId\":\"DQM2000000000001\",\"termId\":\"T0000001\",\"termMac\":\"\",\"devType\":21}]")
                .commit();
    }

    /** Tab1's MPOS tile, channel 3001: the SDK is started and PayActivity opens with its channels (1211). */
    static PayActivity openPay() throws Exception {
        await(() -> APPConfig.ISHIDE); // the 1022 reply of this test's App
        FirstActivity first = ShellTest.openFirst();
        await(() -> view(first, "lkl_pay") != null);
        tap(first, "lkl_pay");
        ScanTypeActivity scan = next(first, ScanTypeActivity.class);
        ListView rows = ((PullToRefreshListView) view(scan, "listview")).getRefreshableView();
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof MposOutBean.DataBean && "3001".equals(((MposOutBean.DataBean) row).getRoutingType())) {
                rows.performItemClick(rows, i, 0);
            }
        }
        PayActivity pay = next(scan, PayActivity.class);
        await(() -> ((ListView) view(pay, "listview")).getAdapter() != null);
        return pay;
    }

    /** Amount, channel row: the host's order (1212), the SDK's log-in and startPay lead to the collection page. */
    private static HomeActivity order(PayActivity pay, String amount) throws Exception {
        type(pay, "money", amount);
        ListView channels = (ListView) view(pay, "listview");
        channels.performItemClick(channels, 0, 0);
        RootActivity root = next(pay, RootActivity.class);
        return next(root, HomeActivity.class);
    }

    /** The host's listener, and what its finishPayListener was told. */
    private static PaySdkListener told(final PaySdkListener host, final BusiInfo[] told) {
        return new PaySdkListener() {
            public void initedSdkListener() {
                host.initedSdkListener();
            }

            public void bindDeviceListener(boolean last, String type, String address, String version) {
                host.bindDeviceListener(last, type, address, version);
            }

            public void startFlowListener(BusiInfo b) {
                host.startFlowListener(b);
            }

            public void interruptFlowListener(BusiInfo b) {
                told[0] = b;
                host.interruptFlowListener(b);
            }

            public void finishPayListener(BusiInfo b) {
                told[0] = b;
                host.finishPayListener(b);
            }

            public void destoryedSdkListener() {
                host.destoryedSdkListener();
            }
        };
    }

    static void sign(HandSignActivity a) {
        View pad = ((ViewGroup) view(a, "layout_sign")).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        tap(a, "btnSubmit");
    }

    /** The reader from the scan dialog (once; later the driver stays connected), then the page it leads to. */
    private static <T extends Activity> T afterReader(Activity from, Class<T> type) throws Exception {
        await(() -> readers() != null || shadowOf(from).peekNextStartedActivity() != null);
        ListView readers = readers();
        if (readers != null) {
            readers.performItemClick(readers, 0, 0);
        }
        return next(from, type);
    }

    /** The view with that id in a shown dialog. */
    static View inDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private static ListView readers() {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d == null || !d.isShowing() ? null : (ListView) d.findViewById(com.lanlador.paysdk.R.id.lv_btdev);
        return l != null && l.getCount() > 0 ? l : null;
    }

    /** Order, swipe on the reader, sign: the result page of the payment. */
    private PayResultActivity pay(String amount) throws Exception {
        boundBefore();
        PayActivity pay = openPay();
        assertTrue(texts(view(pay, "listview")).contains("导音宝刷卡"));
        HomeActivity home = order(pay, amount);
        await(() -> texts(home.getWindow().getDecorView()).contains("实际到账 96.40"));
        assertEquals("100.00", gw.getAsJsonArray("hostOrders").get(0).getAsJsonObject().get("Money").getAsString());
        return swipeAndSign(home);
    }

    /** Submit on the collection page, swipe on the reader, sign: the result page of the payment of 100.00. */
    private static PayResultActivity swipeAndSign(HomeActivity home) throws Exception {
        tap(home, "btnSubmit");
        HandSignActivity hand = afterReader(next(home, SwipePayActivity.class), HandSignActivity.class);
        assertTrue(texts(hand.getWindow().getDecorView()).contains("￥100.00"));
        sign(hand);
        return next(hand, PayResultActivity.class);
    }

    /** A caller's own reader: the simulated DaQu reader, whose card number the gateway reads from the track (BBPOS64). */
    public static class TrackReader extends DaQuBtDfbService {
        public TrackReader() {
            preprocessCardInfoType = DevApiEnum.TYPE_PREPROCESS_CARDINFO.BBPOS64;
        }
    }

    /** The caller's session token from the gateway's log-in. */
    private String token;

    /**
     * The caller's part, with no host screen: initSdk with its reader model, the gateway's log-in, startPay of 100.00
     * from its own screen; the reader was bound before. The SDK's collection page.
     */
    private HomeActivity startPay(Class<?> reader, EnumClass.TYPE_GETFUND type) throws Exception {
        initSdk(reader);
        token = PaySdkEnvionment.getNetInterfaceController().login("13800000001", "PAYSDK_PASSWORD").getToken();
        boundBefore();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaySdkEnvionment.startPay(caller, "C" + System.nanoTime(), "100.00", EnumClass.TYPE_OPEMODE.TYPE_NORMAL, type, null,
                null, null, null, token);
        HomeActivity home = next(next(caller, RootActivity.class), HomeActivity.class);
        await(() -> texts(home.getWindow().getDecorView()).contains("实际到账"));
        return home;
    }

    /** initSdk as the caller makes it, with its reader model. */
    private static void initSdk(Class<?> reader) {
        ModelDrawable icon = new ModelDrawable(R.drawable.jinhonglin_m60, false);
        BtDeviceModel model = new BtDeviceModel(new DeviceEnum.EnumDeviceType[]{DeviceEnum.EnumDeviceType.DeviceType_Daqu_DfbBluetooth_GENWK},
                reader, "蓝牙点付宝-M2", icon, new String[]{"DQM2"});
        Map<FlowEnum.EnumAnim, ModelDrawable> anim = new HashMap<>();
        for (FlowEnum.EnumAnim a : FlowEnum.EnumAnim.values()) {
            anim.put(a, icon);
        }
        model.setDevAnim(anim);
        PaySdkEnvionment.initSdk(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", "YOUR_APP_SECRET", "caller", -1, -1, "M2",
                new MposDriverService(Collections.singletonList(model)), null, false);
    }

    /** Taps the row of the list that shows that text, once it shows. */
    private static void tapRow(AdapterView<?> list, String text) throws Exception {
        final int[] row = {-1};
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        list.performItemClick(list.getChildAt(row[0]), list.getFirstVisiblePosition() + row[0], 0);
    }

    /** Order and swipe on the reader: the page the swiped card leads to. */
    private <T extends Activity> T swipe(Class<T> type) throws Exception {
        boundBefore();
        HomeActivity home = order(openPay(), "100.00");
        await(() -> texts(home.getWindow().getDecorView()).contains("实际到账 96.40"));
        tap(home, "btnSubmit");
        return afterReader(next(home, SwipePayActivity.class), type);
    }

    /** An amount under the channel's minimum is refused before any order. */
    @Test
    public void amountUnderTheChannelMinimumIsRefused() throws Exception {
        PayActivity pay = openPay();
        type(pay, "money", "5");
        ListView channels = (ListView) view(pay, "listview");
        channels.performItemClick(channels, 0, 0);
        assertEquals("单笔交易金额不能小于10.00元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gw.getAsJsonArray("hostOrders").size());
    }

    /** The amount checked on the channel's tap is the one ordered and paid, though the field changes while locating. */
    @Test
    public void checkedAmountIsOrderedAndPaid() throws Exception {
        boundBefore();
        PayActivity pay = openPay();
        type(pay, "money", "100.00");
        ListView channels = (ListView) view(pay, "listview");
        channels.performItemClick(channels, 0, 0);
        type(pay, "money", "5");
        HomeActivity home = next(next(pay, RootActivity.class), HomeActivity.class);
        await(() -> texts(home.getWindow().getDecorView()).contains("实际到账 96.40"));
        assertEquals("100.00", gw.getAsJsonArray("hostOrders").get(0).getAsJsonObject().get("Money").getAsString());
    }

    /** A payer card not yet verified: payment blocked, the holder's four elements and the SMS code verify it. */
    @Test
    public void unverifiedCardIsCheckedBeforeSigning() throws Exception {
        gw.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("identity", 0);
        TradeCardIdentifyStateActivity state = swipe(TradeCardIdentifyStateActivity.class);
        assertTrue(texts(state.getWindow().getDecorView()).contains("信用卡未认证"));
        AddCardFirstActivity check = next(state, AddCardFirstActivity.class);
        inDialog(com.lanlador.paysdk.R.id.tv_no_mine).performClick();
        type(check, "ed_cardHolder", "李四");
        type(check, "ed_cardofnumber_sf", "110101198501011234");
        type(check, "ed_cardofnumber_tel", "13900000002");
        tap(check, "tvGet");
        await(() -> gw.getAsJsonObject("sms").has("13900000002"));
        type(check, "edTel", gw.getAsJsonObject("sms").get("13900000002").getAsString());
        tap(check, "btnSubmit");
        await(() -> inDialog(com.lanlador.paysdk.R.id.tv_desription) != null
                && "认证成功".equals(((TextView) inDialog(com.lanlador.paysdk.R.id.tv_desription)).getText().toString()));
        assertEquals(2, gw.getAsJsonArray("cards").get(0).getAsJsonObject().get("identity").getAsInt());
        inDialog(com.lanlador.paysdk.R.id.btn_go).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(state).receiveResult(check.getIntent(), Activity.RESULT_OK, null);
        SwipePayActivity swipe = (SwipePayActivity) UiEnvService.getInstance().findActivity(35);
        shadowOf(swipe).receiveResult(state.getIntent(), Activity.RESULT_OK, null);
        next(swipe, HandSignActivity.class);
    }

    /** The collection page's menu item with that text. */
    private static void menu(HomeActivity home, String item) {
        tap(home, "img_dial");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return ((View) (v.hasOnClickListeners() ? v : v.getParent())).performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A card to be checked by photos: the camera's two shots go to the gateway, the card is under review. */
    @Test
    public void unverifiedCardIsCheckedByPhotos() throws Exception {
        gw.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("identity", 0);
        gw.getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("sgsi", 1);
        TradeCardIdentifyStateActivity state = swipe(TradeCardIdentifyStateActivity.class);
        CardIdentityPhotoActivity photos = next(state, CardIdentityPhotoActivity.class);
        for (String side : new String[]{"btnIdPic", "btnMyPic"}) {
            tap(photos, side);
            inDialog(com.lanlador.paysdk.R.id.goPictures).performClick();
            Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
            // no external storage here: the camera answers with its picture in "data"
            shadowOf(photos).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)));
        }
        tap(photos, "btnSubmit");
        JsonObject card = gw.getAsJsonArray("cards").get(0).getAsJsonObject();
        await(() -> card.get("identity").getAsInt() == 1);
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The menu's device list shows the reader the store and the gateway both know. */
    @Test
    public void deviceListShowsTheBoundReader() throws Exception {
        boundBefore();
        HomeActivity home = order(openPay(), "100.00");
        menu(home, "绑定设备");
        SelectDeviceNoActivity devices = next(home, SelectDeviceNoActivity.class);
        await(() -> texts(view(devices, "deviceNoList")).contains("DQM2000000000001"));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/gateway/queryPosDevices")));
    }

    /** The card number read and the identity entry (80, 85): the card number is read on the reader, then verified by four elements. */
    @Test
    public void cardNumberIsReadForTheIdentityCheck() throws Exception {
        boundBefore();
        HomeActivity home = order(openPay(), "100.00");
        menu(home, "信用卡认证");
        CardIdentityListActivity list = next(home, CardIdentityListActivity.class);
        tap(list, "btnSubmit");
        AddCardIdentifyEntryActivity entry = next(list, AddCardIdentifyEntryActivity.class);
        tap(entry, "tvGet");
        SwipePayActivity swipe = next(entry, SwipePayActivity.class);
        await(() -> readers() != null || swipe.isFinishing());
        if (readers() != null) {
            readers().performItemClick(readers(), 0, 0);
        }
        await(swipe::isFinishing);
        assertEquals(273, shadowOf(swipe).getResultCode());
        shadowOf(entry).receiveResult(swipe.getIntent(), 273, shadowOf(swipe).getResultIntent());
        assertEquals("6222021234567890128", ((TextView) view(entry, "ed_cardofnumber_1")).getText().toString());
        tap(entry, "btnSubmit");
        AddCardFirstActivity check = next(entry, AddCardFirstActivity.class);
        assertTrue(texts(check.getWindow().getDecorView()).replace(" ", "").contains("6222021234567890128"));
    }

    /** Swipe pay (order, pay, sign, result): the signed payment is paid from the card; the host's listener is told. */
    @Test
    public void swipePayIsSentSignedAndTheHostIsTold() throws Exception {
        PayResultActivity result = pay("100.00");
        assertTrue(texts(result.getWindow().getDecorView()).contains("交易成功"));
        JsonObject order = gw.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("6222021234567890128", order.get("payer").getAsString());
        assertEquals("4900.00", gw.getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString());
        final BusiInfo[] told = new BusiInfo[1];
        PaySdkEnvionment.setPaySdkListener(told(PaySdkEnvionment.getPaySdkListener(), told));
        tap(result, "tvSubmit");
        assertEquals(EnumClass.RET_CODE.RET_CODE_NONE, told[0].getRetCode());
        assertEquals(order.get("serialNo").getAsString(), told[0].getSerialNo());
        assertFalse(PaySdkEnvionment.isPaySdkLocked());
    }

    /** A wrong PIN typed on the reader: the gateway refuses, the result page says why, nothing is paid. */
    @Test
    public void wrongPinIsRefused() throws Exception {
        System.setProperty("stub.card.pin", "000000");
        PayResultActivity result = pay("100.00");
        assertTrue(texts(result.getWindow().getDecorView()).contains("交易失败 | [55]密码错误"));
        assertEquals("unpaid", gw.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("5000.00", gw.getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString());
        final BusiInfo[] told = new BusiInfo[1];
        PaySdkEnvionment.setPaySdkListener(told(PaySdkEnvionment.getPaySdkListener(), told));
        tap(result, "tvSubmit");
        assertEquals(EnumClass.RET_CODE.RET_CODE_INTERRUPT, told[0].getRetCode()); // by interruptFlowListener, not as paid
        assertFalse(PaySdkEnvionment.isPaySdkLocked());
    }

    /** startPay with a caller's reader that leaves the card number to the gateway (queryCardNumber): the card is paid. */
    @Test
    public void cardNumberOfACallersReaderComesFromTheGateway() throws Exception {
        PayResultActivity result = swipeAndSign(startPay(TrackReader.class, EnumClass.TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0));
        assertTrue(texts(result.getWindow().getDecorView()).contains("交易成功"));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/gateway/queryCardNumber")));
        assertEquals("paid", gw.getAsJsonArray("orders").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** NetInterface.getIndustryList in a started flow: the member's bound reader, the gateway's industries for D0. */
    @Test
    public void industriesReachTheCaller() throws Exception {
        startPay(DaQuBtDfbService.class, EnumClass.TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0);
        IndustrySet set = PaySdkEnvionment.getNetInterfaceController().getIndustryList(token,
                EnumClass.TYPE_ARRIVE.TYPE_ARRIVE_D0, EnumClass.TYPE_OPEMODE.TYPE_NORMAL);
        assertEquals(0, set.code);
        assertEquals("[百货(5311,3300), 餐饮(5812,3300)]", set.getIndustryList().toString());
    }

    /**
     * The merchant picker (CHOICE_INDUSTRY): the areas at the phone's position (Shenzhen), another city chosen
     * (Guangzhou), its industries and merchants; the chosen merchant is named in the order, which is paid.
     */
    @Test
    public void merchantIsPickedByAreaAndIndustry() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.543);
        here.setLongitude(114.057);
        HomeActivity home = startPay(DaQuBtDfbService.class, EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here); // a new fix, not a stale one
        await(() -> AppEnvService.getInstance().locService.getLocation() != null);
        tap(home, "layout_merchant");
        CustomMerchantActivity picker = next(home, CustomMerchantActivity.class);
        ListView merchants = (ListView) view(picker, "lv_merchant");
        View industries = view(picker, "gv_industry");
        await(() -> texts(merchants).equals("华强北百货 | 东门百货  休息中 | ") && texts(industries).endsWith("百货 | "));
        assertEquals("深圳市", text(view(picker, "tv_city")));
        tap(picker, "tv_city");
        CustomMerchantCityActivity cities = next(picker, CustomMerchantCityActivity.class);
        tapRow((ListView) view(cities, "lv_merchant"), "广东省");
        tapRow((ListView) view(cities, "lv_merchant"), "广州市");
        assertEquals(336, shadowOf(cities).getResultCode());
        shadowOf(picker).receiveResult(cities.getIntent(), 336, shadowOf(cities).getResultIntent());
        await(() -> texts(merchants).equals("天河城百货 | 广州酒家 | "));
        tapRow((AdapterView<?>) industries, "餐饮"); // Guangzhou's industries
        await(() -> texts(merchants).equals("广州酒家 | "));
        tapRow(merchants, "广州酒家");
        assertEquals(273, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(picker.getIntent(), 273, shadowOf(picker).getResultIntent());
        assertEquals("广州酒家", text(view(home, "tv_merchant")));
        assertTrue(texts(swipeAndSign(home).getWindow().getDecorView()).contains("交易成功"));
        JsonObject order = gw.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("SH0003", JsonParser.parseString(order.get("extra").getAsString()).getAsJsonObject().get("mercId").getAsString());
        assertEquals("paid", order.get("status").getAsString());
    }

    /** The SDK's location, paused while its caller is away: a fix is heard again only once resumed. */
    @Test
    public void pausedLocationHearsNoFixUntilResumed() throws Exception {
        initSdk(DaQuBtDfbService.class);
        LocService loc = AppEnvService.getInstance().locService;
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.543);
        here.setLongitude(114.057);
        loc.pause();
        manager.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loc.getLocation());
        loc.resume();
        manager.simulateLocation(here);
        await(() -> loc.getLocation() != null);
    }

    /** Binding a reader: no reader bound yet: reader type, identify it on the reader, confirm; the gateway binds it. */
    @Test
    public void readerIsBoundFromTheCollectionPage() throws Exception {
        gw.add("devices", new JsonArray());
        HomeActivity home = order(openPay(), "100.00");
        await(() -> view(home, "layout_notbind_dev").getVisibility() == View.VISIBLE);
        tap(home, "layout_notbind_dev");
        SelectDeviceTypeActivity types = next(home, SelectDeviceTypeActivity.class);
        ListView models = (ListView) view(types, "list_device");
        assertTrue(texts(models).contains("蓝牙点付宝-M2"));
        models.performItemClick(models, 0, 0);
        tap(types, "btnSubmit");
        DeviceActiveActivity active = next(types, DeviceActiveActivity.class);
        DeviceActiveConfirmActivity confirm = afterReader(active, DeviceActiveConfirmActivity.class);
        assertEquals("DQM2000000000001", ((TextView) view(confirm, "tvPosid")).getText().toString());
        tap(confirm, "btnSubmit");
        await(confirm::isFinishing);
        JsonObject bound = gw.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("DQM2000000000001", bound.get("posId").getAsString());
        assertEquals(13800000001L, bound.get("memberId").getAsLong());
        assertEquals("DQM2000000000001", AppEnvService.getInstance().user.getPosId());
        assertEquals(bound.get("termId").getAsString(), AppEnvService.getInstance().user.getTermId());
    }
}
