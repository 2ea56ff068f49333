/*
 * Drives the log-in screen, log-out from settings and the password change through Robolectric
 * against the shared `server.state`. Results are checked in the "main" preferences and in
 * `WholeConfig.mLoginBean`. The password test changes the first merchant's `Password` in that
 * shared state, and the `@After` hook puts back the value the other tests type. Screens are
 * reached by tapping view ids and following each started activity with `next`.
 */
package com.brivolix.rongzhixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolix.rongzhixin.Other.view.ModifyPwdActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.LoginActivity;
import com.brivolix.rongzhixin.activity.SettingActivity;
import com.brivolix.rongzhixin.config.WholeConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log-in (1003) and log-out, and the change of password (1170) that the next log-in uses. */
public class LoginTest extends ServerTestBase {

    /**
     * Runs after every test, not only the one that changes the password. Each log-in step
     * therefore finds the first merchant's password back at the value it types; otherwise a
     * completed change would leave the other tests' log-ins refused.
     */
    @After
    public void restorePassword() {
        server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("Password", "123456");
    }

    /**
     * The log-in stores the merchant number under "mchtNo" in this private preferences file, and
     * log-out removes that key, which is what the tests read back.
     */
    private static SharedPreferences main() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneOpensFirst() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "phone", "13800000001");
        type(login, "pwd", "654321");
        tap(login, "login");
        // The refusal comes back asynchronously as a toast, so the test waits for it. Only after
        // that is "no started activity" a meaningful check rather than a race.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, "pwd", "123456");
        tap(login, "login");
        next(login, FirstActivity.class);
        assertEquals("M0001", main().getString("mchtNo", ""));
        assertEquals("张三", WholeConfig.mLoginBean.getMerchant().getName());
    }

    @Test
    public void logOutFromSettingsForgetsMerchant() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        // The shell fills `mLoginBean` asynchronously. Settings is opened only once it is set, so
        // the later null check shows that log-out cleared it, not that it was never filled.
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "setting");
        SettingActivity setting = next(first, SettingActivity.class);
        tap(setting, "login_exit");
        next(setting, LoginActivity.class);
        assertFalse(main().contains("mchtNo"));
        assertNull(WholeConfig.mLoginBean);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        FirstActivity first = ShellTest.openFirst();
        await(() -> WholeConfig.mLoginBean != null);
        tap(first, "setting");
        SettingActivity setting = next(first, SettingActivity.class);
        tap(setting, "change_pwd_layout");
        ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
        type(modify, "old_pwd", "123456");
        type(modify, "new_pwd", "abcdef");
        type(modify, "new_pwd2", "abcdef");
        tap(modify, "submit");
        // The modify screen finishing is taken as the change being accepted. Only then is a fresh
        // `LoginActivity` started, and the new password must carry it through to `FirstActivity`.
        await(modify::isFinishing);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "phone", "13800000001");
        type(login, "pwd", "abcdef");
        tap(login, "login");
        next(login, FirstActivity.class);
        assertTrue(main().contains("mchtNo"));
    }
}
