package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.brivolix.rongzhixin.activity.*;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.TwoFragment;
import com.google.gson.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.*;

import java.lang.reflect.Field;
import java.time.LocalDate;

/** Monthly transactions (1012) and one transaction; today's bills and the bill history with its date wheels and filters. */
public class BillsTest extends ServerTestBase {
    private static final String BILLS = server.state.getAsJsonArray("bills").toString();
    private static final String TODAY = LocalDate.now().toString();

    @Before
    public void todaysBills() {
        JsonArray bills = new JsonArray();
        server.state.add("bills", bills);
        bills.add(bill("T1", "K0", "快捷支付", "100.00", TODAY, "00000"));
        bills.add(bill("T2", "Z0", "微信支付", "20.50", TODAY, "00000"));
        bills.add(bill("T3", "A0", "支付宝支付", "7.00", TODAY, "00001"));
        bills.add(bill("T4", "K0", "快捷支付", "300.00", LocalDate.now().minusMonths(2).toString(), "00000"));
    }

    @After
    public void restore() {
        server.state.add("bills", JsonParser.parseString(BILLS));
    }

    private static JsonObject bill(String no, String type, String name, String money, String day, String state) {
        JsonObject b = new JsonObject();
        b.addProperty("MerchantNo", "M0001");
        b.addProperty("OrderNo", no);
        b.addProperty("Type", type);
        b.addProperty("TypeName", name);
        b.addProperty("TransMoney", money);
        b.addProperty("TransDate", day + " 09:30:00");
        b.addProperty("PayTime", day + " 09:30:05");
        b.addProperty("OrderState", state);
        return b;
    }

    /** The texts of the list's rows (its adapter's views). */
    static String rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = findText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void monthsTransactionsAndOneOfThem() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "trade_record_layout").performClick();
        TradeRecordActivity record = next(first, TradeRecordActivity.class);
        ListView list = ((PullToRefreshListView) view(record, "listView")).getRefreshableView();
        // this month's paid bills (state 0): not the closed one, not the one of two months ago
        await(() -> rows(list).contains("T1") || rows(list).contains("快捷支付"));
        String shown = rows(list);
        assertTrue(shown, shown.contains("微信支付") && shown.contains("支付成功"));
        assertFalse(shown, shown.contains("订单关闭") || shown.contains("300.00"));
        assertEquals("总交易量：¥120.50", text(view(record, "sum_money")));
        list.performItemClick(null, 1, 1);
        JiaoYiDetailActivity detail = next(record, JiaoYiDetailActivity.class);
        assertEquals("张三", text(view(detail, "jy_name")));
        assertTrue(text(view(detail, "jy_No")).startsWith("T"));
        assertEquals("支付成功", text(view(detail, "jy_zt")));
    }

    @Test
    public void todaysBillsThenHistoryByDateAndPayWay() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "part_2");
        View two = null;
        for (android.support.v4.app.Fragment f : first.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFragment) {
                two = f.getView();
            }
        }
        find(two, "wdzd_layout").performClick();
        MyBillActivity bills = next(first, MyBillActivity.class);
        // today's paid bills and their total
        await(() -> "120.50".equals(text(view(bills, "money"))));
        // the history: the last 7 days first
        findText(bills.getWindow().getDecorView(), "历史账单").performClick();
        ViewGroup pages = (ViewGroup) find(((ViewGroup) view(bills, "container")).getChildAt(1), "container");
        ListView week = ((PullToRefreshListView) find(pages.getChildAt(0), "listView")).getRefreshableView();
        await(() -> rows(week).contains("快捷支付"));
        // a range of my own: from the first of the month to today, WeChat only
        findText(bills.getWindow().getDecorView(), "自定义").performClick();
        View custom = pages.getChildAt(2);
        find(custom, "start_time").performClick();
        View sure = CardsTest.window(bills, "sure");
        NumberPicker day = (NumberPicker) find(((View) sure.getRootView()), "weel3");
        day.setValue(0);
        Field scroll = NumberPicker.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((NumberPicker.OnScrollListener) scroll.get(day)).onScrollStateChange(day, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        sure.performClick();
        String start = LocalDate.now().withDayOfMonth(1).toString();
        assertEquals(start, text(find(custom, "start_txt")));
        GridView ways = find(custom, "gridview");
        ways.performItemClick(null, 2, 2); // 微信
        find(custom, "btn").performClick();
        ListView found = ((PullToRefreshListView) find(custom, "listView")).getRefreshableView();
        await(() -> rows(found).contains("微信支付"));
        assertFalse(rows(found).contains("快捷支付"));
        View more = ((ViewGroup) view(bills, "container")).getChildAt(1);
        assertEquals(start + "—" + TODAY, text(find(more, "range")));
        assertEquals("￥20.50", text(find(more, "money")));
    }
}
