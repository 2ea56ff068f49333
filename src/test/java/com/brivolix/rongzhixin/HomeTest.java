/*
 * Exercises the normal-mode shell's home tab against the local test server. Each test opens the
 * shell, taps a tile, banner or list row found by resource name, then checks the started intent,
 * the screen text or the server state the request changed. Tests share one mutable server.state,
 * so keepState deep-copies the parts they edit and restoreState puts them back after each test.
 * Tests that tap pager banners use openShell, which keeps the controller so destroyShell can tear
 * the shell down. anyStarted and popup poll until an intent or a showing popup appears.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.BannerAdapter;
import com.brivolix.rongzhixin.activity.BangFujhActivity;
import com.brivolix.rongzhixin.activity.CardTestActivity;
import com.brivolix.rongzhixin.activity.FenQiOneActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.InfoActivity;
import com.brivolix.rongzhixin.activity.InfoDetailActivity;
import com.brivolix.rongzhixin.activity.LingQuPosActivity;
import com.brivolix.rongzhixin.activity.ManagerActivity;
import com.brivolix.rongzhixin.activity.MposXiaDanActivity;
import com.brivolix.rongzhixin.activity.SignIntergralDetailActivity;
import com.brivolix.rongzhixin.activity.WebViewActivity;
import com.brivolix.rongzhixin.fragment.TheOneFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The home tab and what it leads to: banners, free POS, installment intro, help plan, messages, points, share tab, web pages, ThreeView. */
public class HomeTest extends ServerTestBase {
    /**
     * Deep copies taken before each test; merchant holds only the first merchants entry, which is
     * the one the tests edit.
     */
    private JsonElement points;
    private JsonElement messages;
    private JsonElement merchant;
    private JsonElement banners;
    /**
     * Set only by openShell; while it is null, destroyShell has nothing to tear down.
     */
    private ActivityController<FirstActivity> shell;

    @Before
    public void keepState() {
        // deepCopy matters because tests change these JSON trees in place, so a plain reference
        // would change along with them and restore nothing.
        points = server.state.get("points").deepCopy();
        messages = server.state.get("messages").deepCopy();
        merchant = server.state.getAsJsonArray("merchants").get(0).deepCopy();
        banners = server.state.get("banners").deepCopy();
    }

    @After
    public void restoreState() {
        // JsonObject.add replaces an existing member, so each saved tree takes the place of
        // whatever the test left behind, including a list swapped in by banners().
        server.state.add("points", points);
        server.state.add("messages", messages);
        server.state.getAsJsonArray("merchants").set(0, merchant);
        server.state.add("banners", banners);
    }

    /**
     * Returns the root view of the fragment at that pager position, which is null while the
     * fragment has no view yet; the share-tab test polls for that.
     */
    static View tab(FirstActivity first, int index) {
        return ((Fragment) ((FragmentStatePagerAdapter) ShellTest.pager(first).getAdapter()).getItem(index)).getView();
    }

    /** The next activity the screen starts (past the system's permission screen), not brought up. */
    static Intent anyStarted(Activity from) throws Exception {
        // A one-element array lets the lambda hand back the intent it took.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll consumes one start; a
        // permission-request intent is dropped and polling goes on to the next.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    private static PopupWindow popup() throws Exception {
        // Only a popup that is also showing counts, so an older, dismissed popup does not end the
        // wait.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tapBanner(FirstActivity first, int index) {
        // Each banner page comes from the adapter's instantiateItem at that position, so a banner
        // can be tapped without swiping the pager to it.
        ViewPager banners = (ViewPager) find(tab(first, 0), "viewpager");
        ((View) banners.getAdapter().instantiateItem(banners, index)).performClick();
    }

    @Test
    public void homeShowsCityNoticeBannersAndSchedulesBillReminders() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // a past log-in stored the phone number
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                .edit().putString("phone", "13800000001").commit();
        View home = tab(ShellTest.openFirst(), 0);
        // Both labels fill asynchronously, so the test polls until the city and the scrolling
        // notice both hold the expected text.
        await(() -> "北京市".equals(((TextView) find(home, "tv_city")).getText().toString())
                && "您的分润已到账".equals(((TextView) find(home, "paomadeng")).getText().toString()));
        // the one banner shows as a picture that opens its offer
        await(() -> find(home, "img").hasOnClickListeners());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // The trigger time is read in GMT+8, so the asserted day 15 and hour 9 do not depend on
        // the JVM's default zone.
        Calendar when = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        when.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(15, when.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, when.get(Calendar.HOUR_OF_DAY));
    }

    /** The shell built here, so that @After can destroy it and stop the banner carousels' threads. */
    private FirstActivity openShell() throws Exception {
        // The merchant number is stored before IndexActivity is set up, so the launch flow has it
        // from its first step.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                .edit().putString("mchtNo", "M0001").commit();
        IndexActivity index = Robolectric.setupActivity(IndexActivity.class);
        final Intent[] first = new Intent[1];
        // Each poll pops one started intent and only one that names a component ends the wait;
        // FirstActivity is then built from exactly that intent.
        await(() -> (first[0] = shadowOf(index).getNextStartedActivity()) != null && first[0].getComponent() != null);
        // Built through a controller rather than setupActivity, so the test keeps a handle to
        // pause, stop and destroy it afterwards.
        shell = Robolectric.buildActivity(FirstActivity.class, first[0]).setup();
        return shell.get();
    }

    @After
    public void destroyShell() {
        if (shell != null) {
            // Takes the shell back through pause, stop and destroy in lifecycle order.
            shell.pause().stop().destroy();
            shell = null;
        }
    }

    /**
     * Replaces the server's banner list with one banner per target, each with the same image URL,
     * Type "1" and its target in PonitUrl; list order is pager order, so targets[0] becomes banner
     * 0.
     */
    private static void banners(String... targets) {
        JsonArray list = new JsonArray();
        for (String target : targets) {
            JsonObject banner = new JsonObject();
            banner.addProperty("BannerUrl", "http://localhost:18089/files/banner.png");
            banner.addProperty("PonitUrl", target);
            banner.addProperty("Type", "1");
            list.add(banner);
        }
        server.state.add("banners", list);
    }

    @Test
    public void bannersRouteToTheirScreensAndPages() throws Exception {
        // The four targets line up with the screens array below: KMSH leads to LingQuPosActivity,
        // KJFQ to FenQiOneActivity, "1" to BangFujhActivity and a web URL to WebViewActivity.
        banners("KMSH", "KJFQ", "1", "http://localhost:18089/page/news");
        FirstActivity first = openShell();
        await(() -> ((ViewPager) find(tab(first, 0), "viewpager")).getAdapter() instanceof BannerAdapter);
        String[] screens = {LingQuPosActivity.class.getName(), FenQiOneActivity.class.getName(),
                BangFujhActivity.class.getName(), WebViewActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            tapBanner(first, i);
            // anyStarted consumes the intent it returns, so each round checks only the start that
            // its own tap caused.
            assertEquals(screens[i], anyStarted(first).getComponent().getClassName());
        }
    }

    @Test
    public void posBannerLeadsToTheFreePosOrder() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        View banner = find(tab(first, 0), "img");
        // The img banner gets its click listener only once the banners load, so the click waits
        // for it.
        await(banner::hasOnClickListeners);
        banner.performClick();
        LingQuPosActivity pos = next(first, LingQuPosActivity.class);
        tap(pos, "lingqu");
        MposXiaDanActivity order = next(pos, MposXiaDanActivity.class);
        tap(order, "return_main");
        // return_main on the order screen must start FirstActivity again.
        assertEquals(FirstActivity.class.getName(), anyStarted(order).getComponent().getClassName());
    }

    @Test
    public void installmentBannerLeadsToPayTypeFQ() throws Exception {
        // One banner only, so the tab shows it in the single img view rather than in the pager.
        banners("KJFQ");
        FirstActivity first = ShellTest.openFirst();
        View banner = find(tab(first, 0), "img");
        await(banner::hasOnClickListeners);
        banner.performClick();
        FenQiOneActivity fenqi = next(first, FenQiOneActivity.class);
        tap(fenqi, "btn");
        // The installment intro's button must pass type "FQ" on to the next screen.
        assertEquals("FQ", anyStarted(fenqi).getStringExtra("type"));
    }

    @Test
    public void helpPlanBannerJoinsThePlan() throws Exception {
        // Starts the merchant at HelpMemberLeave "0"; after the button tap the server record must
        // read "1".
        server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("Merchant").addProperty("HelpMemberLeave", "0");
        // Two banners put the list in the pager, and banner 1, with target "1", opens the help
        // plan screen.
        banners("KMSH", "1");
        FirstActivity first = openShell();
        await(() -> ((ViewPager) find(tab(first, 0), "viewpager")).getAdapter() instanceof BannerAdapter);
        tapBanner(first, 1);
        BangFujhActivity help = next(first, BangFujhActivity.class);
        assertEquals("立即参与", ((TextView) view(help, "btn")).getText().toString());
        tap(help, "btn");
        await(() -> "1".equals(server.state.getAsJsonArray("merchants").get(0).getAsJsonObject()
                .getAsJsonObject("Merchant").get("HelpMemberLeave").getAsString()));
        // After joining, the latest dialog must ask whether to call customer service.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定拨打客服电话？"));
    }

    @Test
    public void dailySignInAddsTodaysPoints() throws Exception {
        View home = tab(ShellTest.openFirst(), 0);
        find(home, "sign_layout").performClick();
        find(popup().getContentView(), "btn_sign").performClick();
        Calendar now = Calendar.getInstance();
        // signPoints is read Monday-first: DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so
        // Monday gives (2 + 5) % 7 = 0 and Sunday gives (1 + 5) % 7 = 6.
        String today = server.state.getAsJsonArray("signPoints").get((now.get(Calendar.DAY_OF_WEEK) + 5) % 7).getAsString();
        await(() -> "恭喜你已签到，积分+".concat(today).equals(
                ((TextView) find(popup().getContentView(), "integral")).getText().toString()));
        // Index 3 is the record the sign-in appended after the three kept ones; its Integral must
        // equal today's points, and the merchant's Sign flag must be set.
        JsonObject last = server.state.getAsJsonArray("points").get(3).getAsJsonObject();
        assertEquals(today, last.get("Integral").getAsString());
        assertTrue(server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("Merchant").get("Sign").getAsBoolean());
    }

    @Test
    public void serviceTileAsksTheTabForCallPermissionThenCalls() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FirstActivity first = ShellTest.openFirst();
        find(tab(first, 0), "kefu_layout").performClick();
        // Confirming the dialog makes the shell request CALL_PHONE, and the request code it used
        // is read back next.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_dialog_confirm").performClick();
        int code = shadowOf(first).getLastRequestedPermission().requestCode;
        // Robolectric does not answer permission requests by itself, so the test grants the
        // permission and then delivers the result with the same request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.onRequestPermissionsResult(code, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = anyStarted(first);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
    }

    @Test
    public void repayTileRegistersTheManagerThenOpensItsPage() throws Exception {
        // With IsSupport at 0, the tile must first register the merchant, so the server holds 1
        // afterwards, and only then open the manager page with the phone in its URL.
        server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("Merchant").addProperty("IsSupport", 0);
        FirstActivity first = ShellTest.openFirst();
        find(tab(first, 0), "huankuan_layout").performClick();
        Intent manager = anyStarted(first);
        assertEquals(ManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("http://localhost:18089/manager?phone=13800000001", manager.getStringExtra("url"));
        assertEquals(1, server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("Merchant").get("IsSupport").getAsInt());
    }

    @Test
    public void messagesListAndOpeningOneMarksItRead() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        find(tab(first, 0), "message_layout").performClick();
        InfoActivity info = next(first, InfoActivity.class);
        ListView list = ((PullToRefreshListView) view(info, "info_lv")).getRefreshableView();
        // Both titles must be in the list before its rows are read; row 0 is the list header.
        await(() -> texts(list).contains("到账通知") && texts(list).contains("欢迎使用"));
        // row 2 (after the header) is the older, unread message: its title is blue, the read one's grey
        assertEquals(0xFF2480D2, ((TextView) find(list.getAdapter().getView(2, null, list), "title")).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) find(list.getAdapter().getView(1, null, list), "title")).getCurrentTextColor());
        // Position 2 is the older message, stored as the server's messages[0], and opening it must
        // mark that entry IsRead.
        list.performItemClick(null, 2, 0);
        InfoDetailActivity detail = next(info, InfoDetailActivity.class);
        assertEquals("欢迎", ((TextView) view(detail, "titles")).getText().toString());
        // The detail body is shown with two leading tab characters before the message text.
        assertEquals("\t\t欢迎使用", ((TextView) view(detail, "msg")).getText().toString());
        await(() -> server.state.getAsJsonArray("messages").get(0).getAsJsonObject().get("IsRead").getAsBoolean());
    }

    private static SignIntergralDetailActivity openPoints() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        find(tab(first, 0), "mine_intergral_layout").performClick();
        SignIntergralDetailActivity points = next(first, SignIntergralDetailActivity.class);
        // Waits until the balance reads 120, the starting figure the exchange tests count from.
        await(() -> "120".equals(((TextView) view(points, "money")).getText().toString()));
        return points;
    }

    /**
     * Opens the exchange popup, types the amount into et_intergral and submits it; the caller
     * waits for the outcome.
     */
    private static void exchange(SignIntergralDetailActivity points, String amount) throws Exception {
        tap(points, "btn_intergral_exchange");
        View pop = popup().getContentView();
        ((TextView) find(pop, "et_intergral")).setText(amount);
        find(pop, "btn_exchange").performClick();
    }

    @Test
    public void pointsShowBalanceAndExchangeSpendsThem() throws Exception {
        SignIntergralDetailActivity points = openPoints();
        assertTrue(texts(view(points, "viewpager")).contains("注册奖励"));
        exchange(points, "20");
        // 120 - 20 = 100: the balance must drop by the amount, and the server must hold one new
        // record, four in all.
        await(() -> "100".equals(((TextView) view(points, "money")).getText().toString()));
        assertEquals(4, server.state.getAsJsonArray("points").size());
    }

    @Test
    public void exchangeBeyondTheServersBalanceIsRefused() throws Exception {
        SignIntergralDetailActivity points = openPoints();
        // spent elsewhere after the screen showed 120
        JsonObject spent = server.state.getAsJsonArray("points").get(2).getAsJsonObject().deepCopy();
        spent.addProperty("Integral", "100");
        server.state.getAsJsonArray("points").add(spent);
        exchange(points, "50");
        await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The 1131 request must reach the server, so the refusal comes from the server's balance
        // and not from the 120 on screen; the record count stays at 4.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("1131 ")));
        assertEquals(4, server.state.getAsJsonArray("points").size());
    }

    @Test
    public void shareTabSharesAPicture() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        // Moving to page 2 makes the pager create that fragment's view, and tab() returns null for
        // it until then.
        ShellTest.pager(first).setCurrentItem(2);
        await(() -> tab(first, 2) != null && ((ListView) find(tab(first, 2), "listview")).getAdapter().getCount() == 2);
        ListView list = (ListView) find(tab(first, 2), "listview");
        // Tapping row 0 must start a chooser whose wrapped send intent ends its text with the
        // first picture's URL.
        list.performItemClick(null, 0, 0);
        Intent chooser = anyStarted(first);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:18089/files/share-1.png"));
    }

    @Test
    public void urlTableTileOpensItsPageAndAPageUploadsAPhoto() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        find(tab(first, 0), "applycard_reward_layout").performClick();
        WebViewActivity web = next(first, WebViewActivity.class);
        WebView page = (WebView) view(web, "webView");
        assertEquals("http://localhost:18089/page/card-reward", shadowOf(page).getLastLoadedUrl());
        assertEquals("办卡奖励", ((TextView) view(web, "title")).getText().toString());
        // the page's file chooser: take a photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Uri[][] chosen = new Uri[1][];
        // The callback stores the Uri array it receives; the chooser params argument is null.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        Dialog choose = ShadowDialog.getLatestDialog();
        find(choose.getWindow().getDecorView(), "play").performClick();
        // The play button must start the camera for a result, not as a plain start.
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result comes back with no data intent, so the one Uri handed to the callback must be
        // the EXTRA_OUTPUT the activity put on the camera intent.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, chosen[0].length);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
    }

    @Test
    public void installmentShoppingPageLoads() throws Exception {
        // nothing in the app shows TheOneFragment (ThreeView); it is put on the shell here
        FirstActivity first = ShellTest.openFirst();
        TheOneFragment three = new TheOneFragment();
        // commitNow attaches the fragment and builds its view at once, so the WebView's loaded URL
        // can be read on the next line.
        first.getSupportFragmentManager().beginTransaction().add(android.R.id.content, three).commitNow();
        assertEquals("http://localhost:18089/fenqi", shadowOf((WebView) find(three.getView(), "webview")).getLastLoadedUrl());
    }

    @Test
    public void cardTestShowsTheMerchantsIdCard() throws Exception {
        // nothing in the app opens CardTestActivity
        ShellTest.openFirst();
        CardTestActivity card = Robolectric.setupActivity(CardTestActivity.class);
        assertEquals("110101199001011234", ((TextView) view(card, "idNumber")).getText().toString());
    }
}
