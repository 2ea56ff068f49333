package com.brivolix.rongzhixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.utils.MResource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.PayServer;

/** Runs each test against the server stand-in on this machine, with App as the Application. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public abstract class ServerTestBase {
    protected static PayServer server;

    /** Before the first App.onCreate, which sends the 1022 check. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = PayServer.start(PayServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app keeps its session in statics, which outlive one test's Application. */
    @Before
    public void clearSession() throws Exception {
        // FileProvider keeps the folders it resolved in a static; each test has its own external storage
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        WholeConfig.mLoginBean = null;
        WholeConfig.mHasGet = false;
        WholeConfig.mManagerInfo = null;
        WholeConfig.IsServiceShow = false;
        APPConfig.ISHIDE = false;
        server.log.clear();
    }

    /** The screens of a test that ended are never destroyed: their tickers post no more. */
    @After
    public void stopTickers() {
        RealSleepClock.generation++;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the activity to start another screen of the app. */
    protected static Intent started(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // permission requests go to the system's own screen, which has no component here
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0];
    }

    /** Waits for the activity to start another one, and brings that one up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        Intent started = started(from);
        if (!type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, started).setup();
        return c.get();
    }

    /** The activity's view with that id name. */
    protected static View view(Activity a, String id) {
        return a.findViewById(MResource.getIdByName(a, "id", id));
    }

    protected static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected static void tap(Activity a, String id) {
        view(a, id).performClick();
    }

    /** The view with that id name under root. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, String id) {
        return (T) root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Every text the view shows, in order. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
