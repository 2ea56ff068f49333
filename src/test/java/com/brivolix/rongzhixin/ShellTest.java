/*
 * Drives FirstActivity through the splash with a stored merchant number and checks its four tabs,
 * the notice and manager address taken from the server, and the update dialog shown when the
 * server's version is raised. Tests edit the server's version record in place, and restoreVersion
 * puts back its fields after every test so a raised version does not reach later tests.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.MainFragment;
import com.brivolix.rongzhixin.fragment.MineNewFragment;
import com.brivolix.rongzhixin.fragment.TwoFragment;
import com.brivolix.rongzhixin.utils.MResource;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** FirstActivity's tabs, the update check, the notice and the manager log-in. */
public class ShellTest extends ServerTestBase {
    /**
     * A reference into server.state itself, which Gson returns rather than a copy, so the edits
     * below change the server's own record; it is read as each test instance is made, after
     * startServer has set server.
     */
    private final JsonObject version = server.state.getAsJsonObject("version").getAsJsonObject("Data");


    /**
     * Runs after every test, even ones that left the version alone, and resets each of the three
     * fields newerVersionAsksToUpdate changes.
     */
    @After
    public void restoreVersion() {
        version.addProperty("VersionNumber", "1.0");
        version.addProperty("UpdateType", "0");
        version.addProperty("UpdateContent", "");
    }

    static FirstActivity openFirst() throws Exception {
        // commit writes the merchant number at once, so it is stored before the splash is set up
        // and the splash logs that merchant in.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                .edit().putString("mchtNo", "M0001").commit();
        // next fails unless the splash starts FirstActivity itself.
        return next(Robolectric.setupActivity(IndexActivity.class), FirstActivity.class);
    }

    static ViewPager pager(FirstActivity first) {
        // Start also uses this to walk the tabs.
        return first.findViewById(MResource.getIdByName(first, "id", "viewpager"));
    }

    @Test
    public void normalModeShowsFourTabsNoticeAndManager() throws Exception {
        FirstActivity first = openFirst();
        ViewPager pager = pager(first);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter() instanceof android.support.v4.app.FragmentStatePagerAdapter);
        android.support.v4.app.FragmentStatePagerAdapter tabs = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(0) instanceof MainFragment);
        assertTrue(tabs.getItem(1) instanceof TwoFragment);
        assertTrue(tabs.getItem(3) instanceof MineNewFragment);
        // Tapping part_4 must move the pager to the last of the four pages, index 3.
        first.findViewById(MResource.getIdByName(first, "id", "part_4")).performClick();
        assertEquals(3, pager.getCurrentItem());
        // the latest notice (1076) is shown once, the manager page address (1102) kept
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && WholeConfig.mManagerInfo != null);
        assertEquals("系统将于周日凌晨维护", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("http://localhost:18089/manager?phone=13800000001", WholeConfig.mManagerInfo);
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        // Raises the version above the 1.0 that restoreVersion restores, so the app should offer
        // an update with this content.
        version.addProperty("VersionNumber", "1.1");
        version.addProperty("UpdateType", "2");
        version.addProperty("UpdateContent", "修复问题");
        openFirst();
        final Dialog[] update = new Dialog[1];
        // Each poll scans every dialog shown so far, since the notice dialog may be up too; the
        // update dialog is the one whose cotent view holds the content set above.
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(MResource.getIdByName(d.getContext(), "id", "cotent"));
                if (content != null && "修复问题".equals(content.getText().toString())) {
                    update[0] = d;
                }
            }
            return update[0] != null;
        });
        // The update dialog must also offer its sure button.
        assertNotNull(update[0].findViewById(MResource.getIdByName(update[0].getContext(), "id", "sure")));
    }
}
