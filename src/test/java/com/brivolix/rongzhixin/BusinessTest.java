/*
 * Covers FirstActivity's business tab and the profit-share, balance, Alipay binding and withdrawal
 * screens reached from it. Shown text is checked against fixed seed values and against the test
 * server's state and request log. It also provides static helpers that BusinessHubTest imports:
 * businessTab reaches the logged-in tab, and fragmentView and rows read fragment views and
 * pull-to-refresh lists. The business and merchants entries of server.state are deep-copied before
 * each test and put back after it, so withdrawals and bindings made here do not carry over.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.AlipayTiXianActivity;
import com.brivolix.rongzhixin.activity.EarningRecordActivity;
import com.brivolix.rongzhixin.activity.FenRunActivity;
import com.brivolix.rongzhixin.activity.FenRunDetailActivity;
import com.brivolix.rongzhixin.activity.FenRunYueActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.LingQuPosActivity;
import com.brivolix.rongzhixin.activity.MoreFenRunActivity;
import com.brivolix.rongzhixin.activity.TixianActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.TwoFragment;
import com.brivolix.rongzhixin.fragment.YueFragment;
import com.brivolix.rongzhixin.mvp.view.MoreFenRunView;
import com.brivolix.rongzhixin.utils.MResource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Business tab, profit share, balance, Alipay binding, withdrawal and its receipt. */
public class BusinessTest extends ServerTestBase {
    /**
     * Snapshots restored after each test. The withdrawal tests change business.balances and
     * business.withdrawals, and the Alipay test edits merchants[0].
     */
    private JsonObject business;
    private JsonArray merchants;

    /**
     * Grants CALL_PHONE so the customer-service test can start an ACTION_CALL intent with that
     * permission held.
     */
    @Before
    public void saveState() {
        business = server.state.getAsJsonObject("business").deepCopy();
        merchants = server.state.getAsJsonArray("merchants").deepCopy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void restoreState() {
        server.state.add("business", business);
        server.state.add("merchants", merchants);
    }

    /** FirstActivity, logged in, on the business tab. */
    static FirstActivity businessTab() throws Exception {
        // Waiting for WholeConfig.mLoginBean ensures the login has been applied before the
        // business tab (part_2) is selected.
        FirstActivity first = ShellTest.openFirst();
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "part_2");
        return first;
    }

    /**
     * Returns the view of the first attached fragment of the given class that has a view, and
     * fails with the class's simple name otherwise. Unlike BusinessHubTest.page, it cannot tell
     * apart several fragments of one class.
     */
    static View fragmentView(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows a pull-to-refresh list shows, each as its texts. */
    static String rows(View list) {
        // The cast requires a PullToRefreshListView; any other view throws ClassCastException.
        ListView lv = ((PullToRefreshListView) list).getRefreshableView();
        Adapter a = lv.getAdapter();
        // Unwraps the HeaderViewListAdapter so that the count and the rows are those of the data
        // adapter, with no header or footer views.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        StringBuilder sb = new StringBuilder();
        // Each row is inflated fresh via getView(i, null, lv) and flattened by texts into one
        // newline-ended line. Two rows give "a\nb\n", and a null adapter gives an empty string.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            sb.append(texts(a.getView(i, null, lv))).append('\n');
        }
        return sb.toString();
    }

    /**
     * Checks the balance, the banner image and the customer-service call in one pass. The expected
     * tel: URI is rebuilt from the tip_my_service_tel string through MResource, so it follows the
     * resource.
     */
    @Test
    public void businessTabShowsBalanceBannersAndCallsService() throws Exception {
        FirstActivity first = businessTab();
        View two = fragmentView(first, TwoFragment.class);
        await(() -> "128.50".equals(text(find(two, "part_money"))));
        // the one banner of type 1 (1057) shows as an image that opens its screen (KMSH: free POS)
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("1057 ")) && find(two, "img").hasOnClickListeners());
        // With the banner shown as an image, the pager must be GONE.
        assertEquals(View.GONE, find(two, "viewpager").getVisibility());
        find(two, "img").performClick();
        next(first, LingQuPosActivity.class);
        tap(first, "kefu");
        // The latest popup recorded by the application shadow is the one that kefu opened.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(pop, "phone_1").performClick();
        Intent call = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + first.getString(MResource.getIdByName(first, "string", "tip_my_service_tel")), call.getDataString());
    }

    /**
     * FenRunActivity opens on the personal tab. Switching to mops_layout shows 9.00 and sends a
     * 1079 request with MerchantType 4.
     */
    @Test
    public void profitShareShowsTodayPerTab() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "frmx_layout");
        FenRunActivity fenRun = next(first, FenRunActivity.class);
        // personal (type 1): 3.50 + 0.40 today
        await(() -> "3.90".equals(text(view(fenRun, "day_profit"))));
        tap(fenRun, "mops_layout");
        await(() -> "9.00".equals(text(view(fenRun, "day_profit"))));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("1079 ") && l.contains("\"MerchantType\":\"4\"")));
    }

    /**
     * Seven-day list: today's row sums to 1200.00 and +3.90, another day shows 500.00 and +1.75,
     * and the header total is 3.90 + 1.75 = 5.65.
     */
    @Test
    public void moreProfitSumsTheLastSevenDaysPerDay() throws Exception {
        MoreFenRunActivity more = moreFenRun();
        String rows = rows(view(more, "listView"));
        assertTrue(rows, rows.startsWith(today() + " | 交易金额：1200.00 | +3.90 | "));
        assertTrue(rows, rows.contains("交易金额：500.00 | +1.75"));
        assertEquals("¥5.65", text(view(more, "money")));
    }

    @Test
    public void profitDetailOfOneDayListsItsRecords() throws Exception {
        MoreFenRunActivity more = moreFenRun();
        ((PullToRefreshListView) view(more, "listView")).getRefreshableView().performItemClick(null, 1, 0);
        // The detail rows for today add up to the day row: 1000.00 + 200.00 = 1200.00 traded and
        // 3.50 + 0.40 = 3.90 profit. The other day's 500.00 trade must be absent.
        FenRunDetailActivity detail = next(more, FenRunDetailActivity.class);
        await(() -> rows(view(detail, "listview")).contains("赵六  微信收款"));
        String rows = rows(view(detail, "listview"));
        assertTrue(rows, rows.startsWith("王五  快捷收款 | 交易金额：1000.00 | +3.50 | "));
        assertFalse(rows, rows.contains("500.00"));
    }

    /**
     * The custom-range page is the third entry of MoreFenRunView's private mPages array, read by
     * reflection from the singleton. The custom tab is found by its label among the touchable
     * views.
     */
    @Test
    public void customRangeFiltersByPayWay() throws Exception {
        MoreFenRunActivity more = moreFenRun();
        Field pages = MoreFenRunView.class.getDeclaredField("mPages");
        pages.setAccessible(true);
        View custom = ((View[]) pages.get(MoreFenRunView.getInstance()))[2];
        for (View tab : more.getWindow().getDecorView().getTouchables()) {
            if (tab instanceof TextView && "自定义".equals(text(tab))) {
                tab.performClick();
            }
        }
        // the start date's wheels, confirmed as they stand (today)
        find(custom, "start_time").performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "sure").performClick();
        assertEquals(today(), text(find(custom, "start_txt")));
        ((GridView) find(custom, "gridview1")).performItemClick(null, 2, 2);
        find(custom, "btn").performClick();
        // Grid position 2 picks the pay way sent as Type Z0. Of today's two records, only the
        // 200.00 one with 0.40 profit matches it, so the total becomes ¥0.40.
        await(() -> "¥0.40".equals(text(view(more, "money"))));
        assertEquals("赵六  微信收款 | 交易金额：200.00 | +0.40 | \n", rows(find(custom, "listView")));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("1079 ") && l.contains("\"Type\":\"Z0\"")));
    }

    /**
     * Shared path into MoreFenRunActivity through the profit-share screen's top_layout. It returns
     * only once the 5.65 total shows, so callers read a loaded list.
     */
    private MoreFenRunActivity moreFenRun() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "frmx_layout");
        FenRunActivity fenRun = next(first, FenRunActivity.class);
        tap(fenRun, "top_layout");
        MoreFenRunActivity more = next(fenRun, MoreFenRunActivity.class);
        await(() -> text(view(more, "money")).equals("¥5.65"));
        return more;
    }

    /**
     * Formats the current date in the default time zone as yyyy-MM-dd, the form the profit rows
     * and start_txt are compared with.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The balance screen's first page. */
    private static View yue(FenRunYueActivity yue) throws Exception {
        // The page counts as loaded once it shows the seeded 128.50, so this is awaited before any
        // of its buttons is clicked.
        View page = fragmentView(yue, YueFragment.class);
        await(() -> "128.50".equals(text(find(page, "money"))));
        return page;
    }

    /**
     * Binding an Alipay account: the binding screen saves the typed account and finishes. The test
     * hands its result to the balance screen, after which the login bean, the server's merchant
     * record and the withdrawal screen all carry the account.
     */
    @Test
    public void boundAlipayAccountIsHandedBackAndOfferedForWithdrawal() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "layout_fenrun");
        FenRunYueActivity yue = next(first, FenRunYueActivity.class);
        find(yue(yue), "bind_alipay").performClick();
        AlipayTiXianActivity alipay = next(yue, AlipayTiXianActivity.class);
        assertEquals("张三", text(view(alipay, "username")));
        type(alipay, "edittext", "zhangsan@example.com");
        tap(alipay, "btn");
        await(alipay::isFinishing);
        // receiveResult replays the finished activity's request intent, result code and result
        // data into the balance screen, as a real return would.
        shadowOf(yue).receiveResult(alipay.getIntent(), shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        assertEquals("zhangsan@example.com", WholeConfig.mLoginBean.getMerchant().getAlipay());
        assertEquals("zhangsan@example.com", server.state.getAsJsonArray("merchants").get(0).getAsJsonObject()
                .getAsJsonObject("Merchant").get("Alipay").getAsString());
        find(yue(yue), "tixian").performClick();
        TixianActivity tixian = next(yue, TixianActivity.class);
        assertEquals("zhangsan@example.com", text(view(tixian, "alipay")));
    }

    /**
     * Shared path to TixianActivity from the balance screen. It returns once the available balance
     * of 128.50 is shown.
     */
    private TixianActivity tixian() throws Exception {
        FirstActivity first = businessTab();
        tap(first, "layout_fenrun");
        FenRunYueActivity yue = next(first, FenRunYueActivity.class);
        find(yue(yue), "tixian").performClick();
        TixianActivity tixian = next(yue, TixianActivity.class);
        await(() -> "128.50".equals(text(view(tixian, "money"))));
        return tixian;
    }

    /**
     * A 50 withdrawal at 1% plus 2 costs 0.50 + 2 = 2.50, so 47.50 arrives and the server balance
     * drops to 128.50 − 50 = 78.50. The new record shows before the seeded 20.00 entry.
     */
    @Test
    public void withdrawalShowsReceiptAndRecord() throws Exception {
        TixianActivity tixian = tixian();
        type(tixian, "et_money", "50");
        type(tixian, "alipay", "zhangsan@example.com");
        tap(tixian, "submit");
        // The receipt views exist only once the receipt is shown, so tx_money's presence is what
        // the test waits for.
        await(() -> view(tixian, "tx_money") != null);
        // fee 1% + 2 yuan
        assertEquals("¥50.00", text(view(tixian, "tx_money")));
        assertEquals("1%+2元", text(view(tixian, "tx_rate")));
        assertEquals("47.50", text(view(tixian, "sj_money")));
        assertTrue(text(view(tixian, "card")).endsWith(".com"));
        assertEquals("78.50", server.state.getAsJsonObject("business").getAsJsonObject("balances").get("M0001").getAsString());
        tap(tixian, "tixiain_record");
        EarningRecordActivity record = next(tixian, EarningRecordActivity.class);
        await(() -> rows(view(record, "listView")).contains("提现到支付宝 zhangsan@example.com | 50.00"));
        assertTrue(rows(view(record, "listView")).endsWith("提现到支付宝 | 20.00 | \n"));
    }

    /** Offline, a pull on the withdrawal records ends at once, and a pull for more keeps its page. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void offlinePullsOnTheRecordsEndAndKeepThePage() throws Exception {
        // Started directly, without login, so only the list's pull handlers are exercised.
        EarningRecordActivity record = Robolectric.setupActivity(EarningRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) view(record, "listView");
        // Keeps the current network info for restoring later. Setting it to null makes the screen
        // see no active network.
        ConnectivityManager net = (ConnectivityManager) record.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // The refresh listener is a private field of PullToRefreshBase, so it is fetched by
        // reflection and its callbacks are called directly instead of simulating drags.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 pull = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        list.setRefreshing(false); // the spinner shows, as when the list is pulled down
        pull.onPullDownToRefresh(list);
        assertFalse(list.isRefreshing());
        // The offline pull-up must leave the page counter unchanged, so the first pull-up after
        // going back online asks for PageIndex 2.
        pull.onPullUpToRefresh(list);
        shadowOf(net).setActiveNetworkInfo(online);
        pull.onPullUpToRefresh(list);
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("1040") && l.endsWith("\"PageIndex\":\"2\"}")));
    }

    /** A fee rate under 1% is shown as it is, not cut to a whole percent. */
    @Test
    public void withdrawalReceiptShowsAFractionalRate() throws Exception {
        // Seeds a rate of 0.006, which should show as 0.006 × 100 = 0.6%. restoreState replaces
        // the whole business object afterwards, this value included.
        server.state.getAsJsonObject("business").getAsJsonObject("cashRate").addProperty("CashRate", "0.006");
        TixianActivity tixian = tixian();
        type(tixian, "et_money", "50");
        type(tixian, "alipay", "zhangsan@example.com");
        tap(tixian, "submit");
        await(() -> view(tixian, "tx_rate") != null);
        assertEquals("0.6%+2元", text(view(tixian, "tx_rate")));
    }

    /**
     * Two refusals. Locally, 500 exceeds the 128.50 the screen read. After the server's balance is
     * cut to 10.00, 50 passes the local check, but no receipt appears and the withdrawals array
     * still has one entry.
     */
    @Test
    public void withdrawalPastTheBalanceIsRefused() throws Exception {
        TixianActivity tixian = tixian();
        type(tixian, "alipay", "zhangsan@example.com");
        type(tixian, "et_money", "500");
        tap(tixian, "submit");
        // The local refusal's toast is asserted without waiting, unlike the later server-side
        // case.
        assertEquals("提现金额不能大于可提现余额", ShadowToast.getTextOfLatestToast());
        // the balance shrank on the server since the screen read it
        server.state.getAsJsonObject("business").getAsJsonObject("balances").addProperty("M0001", "10.00");
        type(tixian, "et_money", "50");
        tap(tixian, "submit");
        // Waits for either a receipt or the server's toast, so the assertions below decide which
        // one happened.
        await(() -> view(tixian, "tx_money") != null || "提现金额超过可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, view(tixian, "tx_money"));
        assertEquals(1, server.state.getAsJsonObject("business").getAsJsonArray("withdrawals").size());
    }
}
