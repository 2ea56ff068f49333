/*
 * Robolectric tests that drive the settings and membership pages against the stub server of
 * ServerTestBase. They change its JSON state to steer replies and read it back to check what the
 * app sent. Each test starts from the "me" tab through MeTabTest.openMe. The @After hook puts the
 * version data back to 1.0 and empties the orders, so one test's changes don't reach the next.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivolix.rongzhixin.activity.*;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Settings (voice, help/about, update 1022); member levels (1061) and their order; the hide-mode upgrade page and the user agreement. */
public class AccountSettingsTest extends ServerTestBase {
    /**
     * The server's live version reply; changing it here changes what the next update check
     * receives.
     */
    private final JsonObject version = server.state.getAsJsonObject("version").getAsJsonObject("Data");

    @After
    public void restore() {
        version.addProperty("VersionNumber", "1.0");
        version.addProperty("UpdateType", "0");
        version.addProperty("UpdateContent", "");
        // Removes from the front until the array is empty, leaving the same array object in place.
        while (server.state.getAsJsonArray("orders").size() > 0) {
            server.state.getAsJsonArray("orders").remove(0);
        }
    }

    @Test
    public void settingsVoiceHelpAboutAndUpdate() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "setting").performClick();
        SettingActivity setting = next(first, SettingActivity.class);
        // Matches the "1.0" that restore writes back after each test.
        assertEquals("当前版本: 1.0", text(view(setting, "app_version")));
        ToggleButton voice = (ToggleButton) view(setting, "togbtn");
        // Voice starts on; one click turns it off and stores "no" under Yuyin_State.
        assertTrue(voice.isChecked());
        voice.performClick();
        assertEquals("no", SharedPreferencesUtil.getShare(setting, "Yuyin_State"));
        tap(setting, "layout_main_help");
        // Help and about each start a page whose "url" extra points at the local test server.
        assertEquals("http://localhost:18089/help.html", shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
        tap(setting, "layout_main_about");
        assertEquals("http://localhost:18089/about.html", shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
        // a newer version on the server (1022) is offered
        version.addProperty("VersionNumber", "1.2");
        version.addProperty("UpdateType", "2");
        version.addProperty("UpdateContent", "新增功能");
        tap(setting, "layout_main_chack");
        // Polls every shown dialog for the one whose "cotent" view holds the new version's text,
        // because the check completes asynchronously.
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(MResource.getIdByName(setting, "id", "cotent"));
                if (content != null && "新增功能".equals(content.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void levelsOrderedWithAlipayStayUnpaid() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        MeTabTest.me(first, "sj_layout").performClick();
        UpgradeActivity upgrade = next(first, UpgradeActivity.class);
        ViewPager pager = (ViewPager) view(upgrade, "viewpager");
        // The server offers three levels, and the adapter is filled only after the reply arrives.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // level 1 is the merchant's own: its page comes first
        assertTrue(texts(pager).contains("普通会员"));
        pager.setCurrentItem(1);
        // Idling the main looper lets the page change and the title update run before the title is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("VIP1", text(view(upgrade, "tv")));
        View page = null;
        // Pager children need not be in page order, so the page is found by its text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains("VIP1")) {
                page = pager.getChildAt(i);
            }
        }
        // rate × 100000, rounded: 0.0048 shows as 480
        assertTrue(texts(page), texts(page).contains("微信费率：十万分之480"));
        find(page, "submit").performClick();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(channels).clickOnItem(1); // Alipay
        // The Alipay payment does not complete in the test, so the app reports 充值失败. The order it
        // created stays on the server with type A0, money 99.0 and state 0.
        await(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("A0 99.0 0", order.get("Type").getAsString() + " " + order.get("Money").getAsString() + " " + order.get("State").getAsString());
    }

    @Test
    public void hiddenUpgradeOffersServiceAndAgreementShowsItsPage() throws Exception {
        FirstActivity first = MeTabTest.openMe();
        // Setting mShowUpdate to "false" sends the same tap to the hidden-mode page; the finally
        // puts it back even if the click throws.
        WholeConfig.mShowUpdate = "false";
        try {
            MeTabTest.me(first, "sj_layout").performClick();
        } finally {
            WholeConfig.mShowUpdate = "true";
        }
        UpgradeHideActivity hide = next(first, UpgradeHideActivity.class);
        // The page's button asks for confirmation before calling customer service.
        tap(hide, "btn");
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打客服电话？", text(call.findViewById(MResource.getIdByName(hide, "id", "content"))));
        // nothing in the app opens the agreement: it is started as its siblings are
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("type", 2)).setup().get();
        assertEquals("隐私政策", text(view(agreement, "title")));
        // The WebView is the second child of the layout's root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }
}
