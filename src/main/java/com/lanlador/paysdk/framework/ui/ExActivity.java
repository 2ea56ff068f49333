/*
 * Serves as the base activity that reports its create, resume and destroy events to UiEnvService
 * and records the page id passed in the intent.
 */
package com.lanlador.paysdk.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanlador.paysdk.core.UiEnvService;

/**
 * SDK页面的基类：向 UiEnvService 登记，提供主线程 handler
 */
public class ExActivity extends Activity {
    /**
     * Created together with the activity on the main thread, so any task posted to it runs there.
     */
    protected Handler handler = new Handler();
    /** 由 UiEnvService.startPage 传入的页面id，直接启动时为 -1 */
    public int pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = getIntent().getIntExtra("FLAG_PAGE_ID", -1);
        UiEnvService.getInstance().onPageCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiEnvService.getInstance().onPageResumed(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the page before the parent's teardown runs.
        UiEnvService.getInstance().onPageDestroyed(this);
        super.onDestroy();
    }
}
