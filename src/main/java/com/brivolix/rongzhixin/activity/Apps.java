package com.brivolix.rongzhixin.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities (the BaseActivity classes add and remove themselves);
 * exit() closes them all.
 */
public class Apps {
    private static final Apps INSTANCE = new Apps();
    private final List<Activity> mActivities = new ArrayList<>();

    public static Apps getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open activity. */
    public void exit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
