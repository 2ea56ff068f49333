/*
 * Opens the shell with its home tab in hide mode against the local test server, then follows each
 * tile to the screen or intent it starts. The class setup edits the shared server's version record
 * once. Every test then goes through openHidden, which waits for APPConfig.ISHIDE before building
 * the shell. Tests click views found by resource name and check the next activity, the page loaded
 * or the intent fired.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.VideoTeachActivity;
import com.brivolix.rongzhixin.activity.WebView2Activity;
import com.brivolix.rongzhixin.activity.YinXiaoGjActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.home.ApplyCreditCardActivity;
import com.brivolix.rongzhixin.home.RainCreditHomeActivity;
import com.brivolix.rongzhixin.share.RWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;

/** The hide-mode home tab (Tab1View) and what it leads to: videos, services, RWebActivity, the marketing page. */
public class HideHomeTest extends ServerTestBase {

    /**
     * Runs once before any test in the class and edits server.state in place, so every version
     * request these tests make sees the new VersionNumber.
     */
    @BeforeClass
    public static void hide() {
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "隐藏");
    }

    private static FirstActivity openHidden() throws Exception {
        // The shell is built only once the flag is true, so each test sees the tab as hide mode
        // lays it out.
        await(() -> APPConfig.ISHIDE);
        return ShellTest.openFirst();
    }

    @Test
    public void hiddenHomeTabHidesTheMoneyTilesAndOpensTheSchool() throws Exception {
        FirstActivity first = openHidden();
        View home = HomeTest.tab(first, 0);
        // top_layout must be gone while yudian_layout stays visible, and the click on
        // yudian_layout must lead to RainCreditHomeActivity.
        assertEquals(View.GONE, find(home, "top_layout").getVisibility());
        assertEquals(View.VISIBLE, find(home, "yudian_layout").getVisibility());
        find(home, "yudian_layout").performClick();
        next(first, RainCreditHomeActivity.class);
    }

    @Test
    public void teachingVideosListAndShare() throws Exception {
        FirstActivity first = openHidden();
        find(HomeTest.tab(first, 0), "video_layout").performClick();
        VideoTeachActivity videos = next(first, VideoTeachActivity.class);
        ListView list = (ListView) view(videos, "listview");
        // The adapter fills only after the server answers, so the count is polled until it reaches
        // the two expected rows.
        await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("快捷收款三步走"));
        find(row, "share_img").performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and that intent's text must
        // end with the first video's file URL.
        Intent send = HomeTest.anyStarted(videos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:18089/files/video-1.mp4"));
    }

    @Test
    public void creditCardServiceOpensTheMerchantsPage() throws Exception {
        FirstActivity first = openHidden();
        find(HomeTest.tab(first, 0), "layout_apply_creditcard").performClick();
        ApplyCreditCardActivity services = next(first, ApplyCreditCardActivity.class);
        tap(services, "apply_layout");
        Intent page = HomeTest.anyStarted(services);
        // The service tile opens WebView2Activity with a fixed title and a URL that carries the
        // stored merchant number M0001.
        assertEquals(WebView2Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("信用卡申请", page.getStringExtra("TopTitle"));
        assertEquals("http://localhost:18089/service/credit-card?MerchantNo=M0001", page.getStringExtra("url"));
    }

    @Test
    public void creditMartOpensInRWeb() throws Exception {
        FirstActivity first = openHidden();
        find(HomeTest.tab(first, 0), "layout_my_study").performClick();
        RWebActivity web = next(first, RWebActivity.class);
        assertEquals("信贷超市", ((TextView) view(web, "title")).getText().toString());
        // Checks the URL that RWebActivity actually loaded into its WebView, not only an extra it
        // was handed.
        assertEquals("http://localhost:18089/xindai.html", shadowOf((WebView) view(web, "webView")).getLastLoadedUrl());
    }

    @Test
    public void marketingPageOpensQqChat() throws Exception {
        FirstActivity first = openHidden();
        // the tile sits in the row that hide mode hides; the tab has no other way to the page
        find(HomeTest.tab(first, 0), "yingxiao_layout").performClick();
        YinXiaoGjActivity tools = next(first, YinXiaoGjActivity.class);
        tap(tools, "yxgj_btn");
        Intent chat = HomeTest.anyStarted(tools);
        // Pressing yxgj_btn must fire a plain view intent whose data is the chat URI with uin
        // 10000.
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000&version=1", chat.getDataString());
    }
}
