/*
 * Checks that opening the shell with overlays allowed makes the floating-button service add a
 * window. It also checks that a tap on that window starts WebViewActivity with the insurance
 * page's url.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brivolix.rongzhixin.service.SuspensionWindowService;
import com.brivolix.rongzhixin.utils.MResource;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** With the overlay allowed, the shell shows the floating button; a tap opens the insurance page. */
public class FloatingServiceTest extends ServerTestBase {

    @Test
    public void tapOnFloatingButtonOpensInsurancePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission must read as granted before the shell opens; otherwise the service
        // has no reason to add the button.
        ShadowSettings.setCanDrawOverlays(true);
        // the system's part: binding App.hideWay's intent reaches the service's binder
        SuspensionWindowService service = Robolectric.setupService(SuspensionWindowService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SuspensionWindowService.class), service.onBind(new Intent()));
        ShellTest.openFirst();
        await(() -> SuspensionWindowService.instance() != null);
        WindowManager wm = (WindowManager) service.getSystemService("window");
        View button = null;
        // Keeps the view in the shadow window manager that contains fram_layout; the loop keeps
        // the last one found.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (window.findViewById(MResource.getIdByName(app, "id", "fram_layout")) != null) {
                button = window;
            }
        }
        // A down and an up at the same point count as a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent page;
        do {
            // Started intents without a component are skipped, such as the overlay permission
            // screen, until the page's own intent comes up.
            page = shadowOf(app).getNextStartedActivity();
        } while (page.getComponent() == null); // the system's permission screen
        assertEquals("com.brivolix.rongzhixin.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://localhost:18089/page/insurance", page.getStringExtra("url"));
    }
}
