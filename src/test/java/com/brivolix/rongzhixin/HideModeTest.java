/*
 * Checks that once the server's version record is switched, the shell builds its pager with the
 * hide-mode tab set and relabels the third tab.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.fragment.InfoFragment;
import com.brivolix.rongzhixin.fragment.Tab1Fragment;
import com.brivolix.rongzhixin.share.ShareFragment;
import com.brivolix.rongzhixin.utils.MResource;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shell in hide mode: the server's 1022 answers the version named by the string yingcang. */
public class HideModeTest extends ServerTestBase {

    /**
     * Edits the shared server state once for the whole class, before the shell asks for the
     * version.
     */
    @BeforeClass
    public static void hide() {
        server.state.getAsJsonObject("version").getAsJsonObject("Data").addProperty("VersionNumber", "隐藏");
    }

    @Test
    public void hideModeShowsTheOtherTabs() throws Exception {
        // Waits for the flag, so the shell built next picks its tabs in hide mode.
        await(() -> APPConfig.ISHIDE);
        FirstActivity first = ShellTest.openFirst();
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ShellTest.pager(first).getAdapter();
        assertTrue(tabs.getItem(0) instanceof Tab1Fragment);
        assertTrue(tabs.getItem(1) instanceof ShareFragment);
        assertTrue(tabs.getItem(2) instanceof InfoFragment);
        // The third tab's label is read through an id resolved by its name at run time.
        assertEquals("消息", ((TextView) first.findViewById(MResource.getIdByName(first, "id", "txt_3"))).getText().toString());
    }
}
