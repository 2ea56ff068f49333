/*
 * Shows a draggable floating button above other apps and opens a web page when it is tapped. A
 * client binds, gets the instance through MyBinder.getService, and must call showSus first, which
 * reads the screen size, inflates the button and adds it to the WindowManager; the other methods
 * rely on the window manager, view and layout params set up there. Dragging moves the shared
 * params, and releasing snaps the button to the nearer side through the handler. Each snap
 * restarts a one-second timer that, after about three seconds, tucks the button partly past the
 * edge and dims it; onDestroy stops that timer and removes the view.
 */
package com.brivolix.rongzhixin.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.MainHandler;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WrongConstant")
public class SuspensionWindowService extends Service {
    /**
     * Static reference set in showSus and cleared in onDestroy, so instance() returns null until
     * the window has been shown.
     */
    public static SuspensionWindowService service;

    public static SuspensionWindowService instance() {
        return service;
    }

    private WindowManager wm;
    /**
     * One params object serves the window for its whole life: Sus2Clic fills it, the drag code
     * adds to x and y, and the handler overwrites x, each followed by updateViewLayout.
     */
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private WindowManager.LayoutParams mFastInParams = new WindowManager.LayoutParams();
    private View rocket;
    private ImageView mImg;
    private TextView mTxt;
    private ImageView mImg1;
    private TextView mTxt1;
    private ImageView mImg2;
    private TextView mTxt2;
    private ImageView mImg3;
    private TextView mTxt3;

    /**
     * Message codes for the handler: WINDOWLEFT places the window at x = width_phone and
     * WINDOWRIGHT at x = 0.
     */
    private int WINDOWLEFT = 111;
    private int WINDOWRIGHT = 112;
    /**
     * Display size in pixels, read once in showSus and used for the start position, the snap
     * threshold and the snap target.
     */
    private int width_phone;
    private int height_phone;

    private PercentFrameLayout mFramLayout;

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    private MyBinder myBinder = new MyBinder();

    public class MyBinder extends Binder {
        public SuspensionWindowService getService() {
            return SuspensionWindowService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 显示悬浮窗
     */
    public void showSus() {
       service=this;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width_phone = display.getWidth();
        height_phone = display.getHeight();
        // Starts the button on the side recorded as mPlace 2, the one at x = width_phone.
        mPlace = 2;
        Sus2Clic();
    }


    /**
     * Side the button rests on: 1 for the x = 0 side, 2 for the x = width_phone side; operateTime
     * picks the collapse margins from it.
     */
    private int mPlace;
    private boolean mShowKj;

    /**
     * 自动收起的悬浮窗
     */
    private void Sus2Clic() {
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (mPlace == 2) {
            params.x = width_phone;
            // Integer division runs first: for a 1920 pixel high screen, 1920 / 3 = 640, and times
            // 2 gives y = 1280.
            params.y = height_phone / 3 * 2;
        } else if (mPlace == 1) {
            params.x = -width_phone;
            params.y = height_phone / 3 * 2;
        }
        params.height = CommonUtils.dip2px(getApplicationContext(), 66);
        params.width = CommonUtils.dip2px(getApplicationContext(), 66);
        // Without focus, the overlay leaves key input and the keyboard to the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; the older type is refused there.
        params.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        params.setTitle("Itcast rocket");
        rocket = View.inflate(this, MResource.getIdByName(this, "layout", "service_layout"), null);
        mImg = ViewHelper.findView(rocket, MResource.getIdByName(this, "id", "img"));
        mTxt = ViewHelper.findView(rocket, MResource.getIdByName(this, "id", "text"));
        mFramLayout = ViewHelper.findView(rocket, MResource.getIdByName(this, "id", "fram_layout"));
        mImg.setImageResource(MResource.getIdByName(this, "drawable", "icon_sus_service"));
        regTouch();
        wm.addView(rocket, params);
        rocket.setTag("1");
        // Starts the countdown that tucks the button away if it is not touched.
        hidePart();
    }

    private int downX;
    private int downY;

    private void regTouch() {
        rocket.setOnTouchListener(new View.OnTouchListener() {
            private int lastX;
            private int lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // downX/downY keep the press point for the tap test on release, while
                        // lastX/lastY advance on each move to give per-event deltas.
                        downX = lastX = (int) event.getRawX();
                        downY = lastY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        int upX = x - downX;
                        int upY = y - downY;
                        upX = Math.abs(upX);
                        upY = Math.abs(upY);
                        // A release within 20 pixels of the press on both axes counts as a tap:
                        // pressing at (500, 800) and lifting at (510, 812) gives 10 and 12, so
                        // pingAn runs, and the snap below still runs after it.
                        if (upX < 20 && upY < 20) {
                            pingAn();
                        }
                        // The release point picks the side: on a 1080 pixel wide screen, a release
                        // at x = 600 snaps to x = width_phone with mPlace 2, while one at x = 400
                        // snaps to x = 0 with mPlace 1.
                        if (x > (width_phone / 2)) {
                            if (!mShowKj) {
                                handler.sendEmptyMessage(WINDOWLEFT);
                                mPlace = 2;
                                hidePart();
                            }
                        } else {
                            if (!mShowKj) {
                                handler.sendEmptyMessage(WINDOWRIGHT);
                                mPlace = 1;
                                hidePart();
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Each move undoes the collapsed look from operateTime, restoring the 66dp
                        // frame with no margins and full opacity before the window follows the
                        // finger.
                        int with = CommonUtils.dip2px(App.getInstance(), 66);
                        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(with, with);
                        frameParams.setMargins(0, 0, 0, 0);
                        mFramLayout.setLayoutParams(frameParams);
                        mImg.setAlpha(255);
                        // Raw coordinates are relative to the screen, so the delta stays correct
                        // even though the view itself moves under the finger.
                        int disX = (int) (event.getRawX() - lastX);
                        int disY = (int) (event.getRawY() - lastY);
                        params.x += disX;
                        params.y += disY;
                        wm.updateViewLayout(rocket, params);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    }
                    default:
                        break;
                }
                // Returning true for every action keeps the gesture's later MOVE and UP events
                // coming to this listener.
                return true;
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the service; it moves the window to the
     * snap position named by the message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WINDOWLEFT) {
                params.x = width_phone;

            } else if (msg.what == WINDOWRIGHT) {
                params.x = 0;

            }
            wm.updateViewLayout(rocket, params);
        }
    };

    /**
     * 平安保险入口
     */
    public void pingAn() {
        // The whole overlay is hidden before the page opens, and the config flag is cleared too.
        hideSelfService();
        // The link comes from CommonUtils.getUrls under key "0928"; when it is empty, only a toast
        // is shown and the button stays hidden.
        if (!TextUtils.isEmpty(CommonUtils.getUrls(this, "0928"))) {
            rightClick(CommonUtils.getUrls(this, "0928"), "平安保险");
        } else {
            ToastUtils.showToast(App.getInstance().getApplicationContext(), "功能开发中...");
        }
    }

    /***
     * 跳转到网页页面，传入url及标题
     * @param url
     * @param Title
     */
    public void rightClick(String url, String Title) {
        // Explicit component: the package name comes from a string resource looked up by name, and
        // the activity class is fixed.
        ComponentName componentName = new ComponentName(App.getInstance().getResources().getString(MResource.getIdByName(this, "string", "packagename")),
                "com.brivolix.rongzhixin.activity.WebViewActivity");
        Intent stepIntent = new Intent();
        stepIntent.setComponent(componentName);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        stepIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stepIntent.putExtra("TopTitle", Title);
        stepIntent.putExtra("url", url);
        stepIntent.putExtra("save_type", 0);
        stepIntent.putExtra("share_type", 0);
        App.getInstance().startActivity(stepIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops operateTime from touching the view that is removed below.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Clears the static reference only if it still points at this instance, so a newer
        // instance is not dropped.
        if (service == this) {
            service = null;
        }
        wm.removeView(rocket);
    }

    /**
     * 显示悬浮窗
     */
    public void showSelfService() {
        WholeConfig.IsServiceShow = true;
        if (rocket != null) {
            rocket.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 隐藏悬浮窗
     */
    public void hideSelfService() {
        // GONE hides the view and frees its layout space, but the window itself stays added, so
        // showSelfService can bring it back.
        WholeConfig.IsServiceShow = false;
        if (rocket != null) {
            rocket.setVisibility(View.GONE);
        }
    }

    private Timer mTimer;
    private long mTime = 5000;

    private void hidePart() {

        // Cancels any running countdown so that repeated releases restart it rather than stacking
        // timers.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Countdown budget in milliseconds: the ticks at 0, 1 and 2 seconds take it from 3000 to
        // 0, and the tick at about 3 seconds collapses the button.
        mTime = 3000;
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Timer callbacks run on the timer's own thread, so each tick is posted through
                // MainHandler before it touches views or counters.
                MainHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        operateTime();
                    }
                });
            }
        }, 0, 1000);
    }

    @SuppressLint("WrongConstant")
    private void operateTime() {
        // Called once per tick from hidePart; it only counts down until mTime reaches 0, then
        // cancels the timer and applies the collapsed look.
        if (mTime > 0) {
            mTime -= 1000;
        } else if (mTime <= 0 && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (mTime < -1000) {
                return;
            }
            if (mImg == null) {
                return;
            }
            // On the x = 0 side, the 70dp frame gets a -15dp left margin so part of it slides past
            // the left edge; on the other side, a 25dp left and -25dp right margin push it toward
            // the right edge; in both cases the icon is drawn at half opacity (127 of 255).
            if (mPlace == 1) {
                int with = CommonUtils.dip2px(App.getInstance(), 70);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with);
                int dpNum = CommonUtils.dip2px(App.getInstance(), 15);
                params.setMargins(-dpNum, 0, 0, 0);
                mFramLayout.setLayoutParams(params);
                if (mImg != null)
                    mImg.setAlpha(127);
            } else if (mPlace == 2) {
                int with = CommonUtils.dip2px(App.getInstance(), 70);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with);
                int dpNum = CommonUtils.dip2px(App.getInstance(), 25);
                params.setMargins(dpNum, 0, -dpNum, 0);
                mFramLayout.setLayoutParams(params);
                if (mImg != null)
                    mImg.setAlpha(127);
            }
        }
    }
}
