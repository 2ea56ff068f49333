package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.UrlConfig;
import com.brivolix.rongzhixin.config.WholeConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** App start-up and the 1022 check; the splash and its auto-login. */
public class StartUpTest extends ServerTestBase {

    @Test
    public void startUpReadsUrlTableThenServerFlags() throws Exception {
        // The URL table of assets/urldata.txt and the agent ids from the strings
        assertEquals("http://localhost:18089/page/insurance", WholeConfig.mUrlMap.get("0928"));
        assertTrue(APPConfig.AgentID > 0);
        // The 1022 reply sets the flags and the photo base address
        await(() -> "http://localhost:18089/files/".equals(UrlConfig.PHOTO_URI));
        assertEquals("true", WholeConfig.mShowUpdate);
        assertEquals("1", WholeConfig.IsShowShoppingMall);
        assertEquals(80, WholeConfig.FaceDegree);
        assertFalse(APPConfig.ISHIDE);
    }

    @Test
    public void splashLogsInStoredMerchantAndOpensFirst() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                .edit().putString("mchtNo", "M0001").commit();
        IndexActivity splash = Robolectric.setupActivity(IndexActivity.class);
        await(() -> WholeConfig.mLoginBean != null);
        assertEquals("张三", WholeConfig.mLoginBean.getMerchant().getName());
        // IsShowForJson of the merchant sets the home page's switches
        assertEquals("1", WholeConfig.mPosShow);
        next(splash, FirstActivity.class);
    }

    @Test
    public void splashWithoutMerchantGoesOnUnknown() throws Exception {
        IndexActivity splash = Robolectric.setupActivity(IndexActivity.class);
        next(splash, FirstActivity.class);
        assertNull(WholeConfig.mLoginBean);
        assertFalse(server.log.toString().contains("1017"));
    }
}
