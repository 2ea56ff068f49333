package com.brivolix.rongzhixin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivolix.rongzhixin.activity.FirstActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the server stand-in and the app from its launcher, under
 * Robolectric. Prints each screen it reaches with the texts it shows. -Dmcht=M0001 stores that
 * merchant number first, as a past log-in would.
 *   mvn -q test -Dtest=Start [-Dmcht=M0001]
 */
public class Start extends ServerTestBase {

    private static void print(String screen, android.view.View root) {
        System.out.println("== " + screen);
        System.out.println("   " + texts(root));
    }

    @Test
    public void start() throws Exception {
        String mcht = System.getProperty("mcht");
        if (mcht != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE)
                    .edit().putString("mchtNo", mcht).commit();
        }
        Activity splash = Robolectric.setupActivity(IndexActivity.class);
        print("IndexActivity", splash.getWindow().getDecorView());
        FirstActivity first = next(splash, FirstActivity.class);
        await(() -> server.log.size() >= 3);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ShellTest.pager(first).getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            Fragment tab = tabs.getItem(i);
            ShellTest.pager(first).setCurrentItem(i);
            await(() -> tab.getView() != null);
            print("FirstActivity, tab " + (i + 1) + ": " + tab.getClass().getSimpleName(), tab.getView());
        }
        System.out.println("== requests the server got: " + server.log);
    }
}
