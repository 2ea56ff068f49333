/*
 * Abstract base for card-reader drivers that run a payment flow: subclasses implement the device
 * steps (start, read card, read PIN, print, finish, stop, cancel). The constructor fixes
 * signTpkType from the sign interface the subclass implements. init stores the Android activity,
 * UI and flow handlers, flow step and attach parameters. It then resets the per-transaction fields
 * and refills price and operating mode from the attach parameters. A static TPK value and flag are
 * shared by every instance.
 */
package com.lanlador.paysdk.framework.mposdriver.devapi;

import android.app.Activity;
import android.util.Log;

import com.lanlador.paysdk.framework.mposdriver.devapi.plus.SignDoubleSecretKeyDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.SignSingleSecretKeyDevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiFlowHandler;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;
import com.lanlador.paysdk.framework.mposdriver.vo.PrintBillVO;

/**
 * sdk调用的父类
 */
public abstract class DevApi {
    private static final String TAG = "IDevApi";
    /**
     * 成功
     * */
    public static final int CODE_SUCCESS = 0;
    /**
     * 失败
     * */
    public static final int CODE_FAILURE = 1;
    /**
     * 其它
     * */
    public static final int CODE_OTHER = 99;
    /**硬件描述*/
    protected DeviceModel deviceModel;

    /** 签到密钥类型，由子类所实现的接口决定 */
    public DevApiEnum.TYPE_SIGNTPK signTpkType = DevApiEnum.TYPE_SIGNTPK.NONE;
    public DevApiEnum.TYPE_PREPROCESS_CARDINFO preprocessCardInfoType = DevApiEnum.TYPE_PREPROCESS_CARDINFO.NONE;

    public DevApi() {
        // SINGLE is checked first, so a subclass implementing both sign interfaces gets SINGLE,
        // and one implementing neither stays NONE; isAssignableFrom on the runtime class also
        // counts interfaces inherited through superclasses.
        if(SignSingleSecretKeyDevApi.class.isAssignableFrom(this.getClass())){
            this.signTpkType = DevApiEnum.TYPE_SIGNTPK.SINGLE;
        } else if(SignDoubleSecretKeyDevApi.class.isAssignableFrom(this.getClass())){
            this.signTpkType = DevApiEnum.TYPE_SIGNTPK.DOUBLE;
        }
    }
    public void setDeviceModel(DeviceModel bean) {
        this.deviceModel = bean;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    /*公有变量*/
    /**
     * flow相关
     * */
    protected Activity activity;
    protected DevApiUiHandler uiHandler;
    protected FlowEnum.FlowStep flow;
    protected DevApiFlowHandler flowHandler;
    /**
     * 公共相关(传入的字段属性部分，生成的字段属性部分)，子类处理
     */
    protected String price;
    protected String orderId;
    protected BankCardInfoVO cardInfo;
    protected int status;
    /**扩展参数*/
    protected DevApiEnum.TYPE_OPEMODE opeMode;
    public AttachParam attachParam;
    /***
     * 初始化相关数据
     * */
    public void init(Activity activity, DevApiUiHandler uiHandler, FlowEnum.FlowStep flow, DevApiFlowHandler flowHandler, AttachParam attachParam) {
        this.activity = activity;
        this.uiHandler = uiHandler;
        this.flow = flow;
        this.flowHandler = flowHandler;
        this.attachParam = attachParam;

        // Clearing must come before parsing so values from an earlier transaction never survive a
        // re-init; with a null attachParam, price stays null and opeMode stays NORMAL.
        clearPublicParam();
        parsePublicParam();
    }
    private void clearPublicParam(){
        Log.d(TAG,"clearPublicParam");
        price = null;
        orderId = null;
        cardInfo = null;
        // -1 means not yet set, distinct from CODE_SUCCESS 0, CODE_FAILURE 1 and CODE_OTHER 99.
        status = -1;
        opeMode = DevApiEnum.TYPE_OPEMODE.NORMAL;
    }
    private void parsePublicParam(){
        Log.d(TAG,"parsePublicParam");
        if(attachParam != null){
            price = attachParam.getPrice();
            // The mode is taken as returned, so a null here replaces the NORMAL default.
            opeMode = attachParam.getOpeMode();
        }
    }

    /***
     * 开始执行查找设备操作
     */
    public abstract void startTransaction();

    /***
     * 读卡*/
    public abstract void readCard();

    /***
     * 输入密码*/
    public abstract void readPin();

    /***
     * 打印*/
    public abstract void printBill(PrintBillVO printBillVO);

    /***
     * finish*/
    public abstract void finishTransaction();

    /***  关闭设备*/
    public abstract void stop();
    public abstract void reset();

    /***
     * disconnect*/
    public abstract void disconnectDev();

    /**是否可以继续执行*/
    public abstract boolean isReady();

    /**
     * 取消读卡器当前任务*/
    public abstract void cancel();

    /*** 设置最大等待查找时间*/
    public abstract void setTimeout(int timeout);

    /**
     * Static, so one call changes the result of isTpk for every DevApi instance.
     */
    public static final void setTpk(boolean enable, String _tpk){
        tpkEnabled = enable;
        tpkValue = _tpk;
    }
    private static String tpkValue;
    private static boolean tpkEnabled;
    /**
     * True only when the flag is set and the strings are equal: after setTpk(true, "A"),
     * isTpk("A") is true, but after setTpk(false, "A") it is false. A null argument never matches,
     * and before any setTpk call the flag is false, so every check fails.
     */
    public static final boolean isTpk(String _tpk){
        return _tpk != null && _tpk.equals(tpkValue) && tpkEnabled;
    }
}
