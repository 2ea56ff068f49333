/*
 * Drives the card screens of the Me tab against the test server's shared JSON state and checks
 * both the rows on screen and the state the server keeps. Each test opens a screen through
 * MeTabTest, acts on its views, and then waits with await until the server's answer shows up.
 * Dialogs and popups live in windows of their own, so window finds views there by walking the
 * window manager's root views. The cards, channelCards and smsCodes entries of server.state are
 * changed by the tests, and restore puts them back after each one.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brivolix.rongzhixin.activity.*;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Bound cards and unbinding, adding a card (BIN 1201, SMS 1202/1203, 1204), card change (1210, 1117) with its branches (1152). */
public class CardsTest extends ServerTestBase {
    /**
     * Serialized once, when the class loads, so that the seeded arrays are kept as text that later
     * changes to the live JSON cannot reach.
     */
    private static final String CARDS = server.state.getAsJsonArray("cards").toString();
    private static final String CHANNEL = server.state.getAsJsonArray("channelCards").toString();

    @After
    public void restore() {
        // Parsing the snapshot again builds new arrays each time, so the next test starts from the
        // seeded cards even if this one removed or added some.
        server.state.add("cards", JsonParser.parseString(CARDS));
        server.state.add("channelCards", JsonParser.parseString(CHANNEL));
        // A fresh empty object drops any code that sending an SMS stored during the test.
        server.state.add("smsCodes", new JsonObject());
    }

    /** The newest window (dialog or popup) that holds a view with that id. */
    @SuppressWarnings("unchecked")
    static View window(Activity a, String id) throws Exception {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection; its
        // mViews list holds the root view of every attached window, which includes dialogs and
        // popups as well as activities.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> roots = (List<View>) f.get(global);
        // The list is walked from its end, so when several windows hold a view with this id, the
        // one added last wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), id);
            // A root that is no longer shown is skipped, so a dismissed dialog that still holds
            // the id is not returned.
            if (v != null && roots.get(i).isShown()) {
                return v;
            }
        }
        return null;
    }

    static String rows(Activity a) {
        // Idling the main looper first runs any pending posts, such as an adapter refresh that
        // follows a server answer, so the text reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) view(a, "listview")).getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Each row is built anew through getView with no recycled view, and its texts are joined;
        // a list with no adapter yet gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /**
     * The entry is the id of a Me-tab row: cxk_layout leads to the debit cards and yhk_layout to
     * the credit cards, and both open XinYongKaActivity.
     */
    private static XinYongKaActivity cards(String entry) throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, entry).performClick();
        return next(first, XinYongKaActivity.class);
    }

    @Test
    public void debitCardsShowSettlementAndChannelCards() throws Exception {
        XinYongKaActivity debit = cards("cxk_layout");
        // Rows load from the server, so the test waits for the seeded card's last digits before it
        // checks the channel row.
        await(() -> rows(debit).contains("0001"));
        assertTrue(rows(debit).contains("快捷通道"));
    }

    @Test
    public void creditCardIsUnbound() throws Exception {
        XinYongKaActivity credit = cards("yhk_layout");
        await(() -> rows(credit).contains("**** **** **** 1234"));
        ListView list = ((PullToRefreshListView) view(credit, "listview")).getRefreshableView();
        list.performItemClick(null, 1, 1); // select the card
        tap(credit, "btn");
        // The unbind confirmation is a dialog, so its button is found through window and not
        // through the activity's own views.
        window(credit, "btn_dialog_confirm").performClick();
        // The card has to be gone both from the server's state and from the refreshed list.
        await(() -> server.state.getAsJsonArray("cards").size() == 0 && !rows(credit).contains("1234"));
    }

    @Test
    public void creditCardIsAddedWithSmsCode() throws Exception {
        XinYongKaActivity credit = cards("yhk_layout");
        await(() -> rows(credit).contains("1234"));
        ListView list = ((PullToRefreshListView) view(credit, "listview")).getRefreshableView();
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0); // the "add" footer
        // The started intent is read before next, because receiveResult needs it later to hand
        // AddCardActivity's result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(credit).peekNextStartedActivityForResult();
        AddCardActivity add = next(credit, AddCardActivity.class);
        assertEquals("张三", text(view(add, "write_sk_name")));
        type(add, "write_bank_number", "4392250000005678");
        tap(add, "submit");
        // Submitting before the BIN look-up has filled in the bank is refused with a toast, and
        // nothing is sent.
        assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());
        // the BIN look-up names the bank 1.5 s after typing stops
        await(() -> "招商银行".equals(text(view(add, "write_bank_type"))));
        type(add, "et_cv2", "123");
        type(add, "et_valid_term", "1230");
        type(add, "write_psw_two2", "000000");
        tap(add, "send");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        tap(add, "submit");
        // The six zeros typed above are not the code the server stored, so the first submit is
        // refused.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each sent code under its phone number in smsCodes, so the right code is
        // read back from there.
        type(add, "write_psw_two2", server.state.getAsJsonObject("smsCodes").get("13800000001").getAsString());
        tap(add, "submit");
        await(add::isFinishing);
        assertEquals(2, shadowOf(add).getResultCode());
        // Robolectric does not deliver the result by itself; passing result code 2 back is what
        // makes the list reload and show the new card.
        shadowOf(credit).receiveResult(started.intent, 2, null);
        await(() -> rows(credit).contains("**** **** **** 5678"));
    }

    @Test
    public void settlementCardIsChangedThenUnderReview() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "change_layout").performClick();
        CardChangeActivity change = next(first, CardChangeActivity.class);
        assertEquals("快捷通道", text(view(change, "td_name")));
        tap(change, "bank_layout");
        // The bank picker is a wheel in its own window; confirming it without turning the wheel
        // takes its first item.
        await(() -> window(change, "btn_myinfo_sure") != null);
        window(change, "btn_myinfo_sure").performClick();
        assertEquals("工商银行", text(view(change, "bank_name")));
        tap(change, "adress_layout");
        window(change, "btn_myinfo_sure").performClick();
        assertEquals("北京市北京市", text(view(change, "bank_adress")));
        tap(change, "detail_layout");
        // Read before next so that ZhActivity's result code and intent can be forwarded by hand
        // once a branch is picked.
        ShadowActivity.IntentForResult started = shadowOf(change).peekNextStartedActivityForResult();
        ZhActivity zh = next(change, ZhActivity.class);
        ListView branches = (ListView) view(zh, "listview");
        // The branch list fills from the server; the two rows it waits for are a header plus one
        // branch, or two branches.
        await(() -> branches.getAdapter().getCount() == 2);
        branches.performItemClick(null, 1, 1);
        shadowOf(change).receiveResult(started.intent, shadowOf(zh).getResultCode(), shadowOf(zh).getResultIntent());
        assertEquals("中国工商银行北京西城支行", text(view(change, "detail_txt")));
        type(change, "bank_card_no", "6222020000009999");
        type(change, "phone", "13800000001");
        tap(change, "btn");
        CardResultActivity result = next(change, CardResultActivity.class);
        String shown = texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("6222020000009999") && shown.contains("中国工商银行北京西城支行") && shown.contains("张三"));
        // The server records the change on the first channel card, including the branch number
        // picked in ZhActivity.
        JsonObject card = server.state.getAsJsonArray("channelCards").get(0).getAsJsonObject();
        assertEquals("102100000002", card.get("OpenStlno").getAsString());
        // the next change is refused while this one is under review
        MeTabTest.me(first, "change_layout").performClick();
        await(() -> window(first, "content") != null && "结算卡变更审核中，请耐心等待".equals(text(window(first, "content"))));
        // While the change is under review, only a dialog appears and no screen is started.
        assertFalse(shadowOf(first).getNextStartedActivity() != null);
    }

    /** Another bank drops the branch chosen for the old one, so it must be chosen again. */
    @Test
    public void anotherBankDropsTheBranch() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "change_layout").performClick();
        CardChangeActivity change = next(first, CardChangeActivity.class);
        tap(change, "bank_layout");
        await(() -> window(change, "btn_myinfo_sure") != null);
        window(change, "btn_myinfo_sure").performClick();
        tap(change, "adress_layout");
        window(change, "btn_myinfo_sure").performClick();
        tap(change, "detail_layout");
        // The branch screen is not opened; a result carrying a branch name and number is handed
        // straight back, as ZhActivity would do.
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "中国工商银行北京西城支行").putExtra("OPEN_STLNO", "102100000002"));
        tap(change, "bank_layout");
        await(() -> window(change, "btn_myinfo_sure") != null);
        ((WheelView) window(change, "wv_address_city")).setCurrentItem(1);
        window(change, "btn_myinfo_sure").performClick();
        assertEquals("建设银行", text(view(change, "bank_name")));
        // Choosing another bank clears the branch chosen before, so an empty text is expected.
        assertEquals("", text(view(change, "detail_txt")));
    }
}
