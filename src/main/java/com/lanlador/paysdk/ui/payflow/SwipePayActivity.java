/*
 * Runs the card-reader screen of the payment flow. It reads the requested mode, amount, order
 * number and operation mode from the launching intent, then builds one of three PosFlow variants
 * on a DevApi for the configured device and reacts to that flow's callbacks. During the flow it is
 * asked to check the device posId (checkDev2), sign working keys on the server (SignTpkTask) and
 * pre-process card data (GetCardNoTask), and each of these answers the flow through its callback.
 * A finished read is returned to the caller, sent on to a payment page, verified by VaildCardTask,
 * or used for a balance query by BalanceTask. onDestroy uses the shared fields posFlow,
 * devMismatch and destroyed to stop the flow, drop a mismatched device and silence the UI handler.
 */
package com.lanlador.paysdk.ui.payflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.log.DebugLog;
import com.lanlador.paysdk.framework.beans.BankCard;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.beans.BlanceResult;
import com.lanlador.paysdk.framework.beans.CardIdentifyResult;
import com.lanlador.paysdk.framework.beans.DevSignDoubleKeyResult;
import com.lanlador.paysdk.framework.beans.DevSignResult;
import com.lanlador.paysdk.framework.beans.DevSignWorkkey;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.CoreConstants;
import com.lanlador.paysdk.framework.core.CoreConstants.BillType;
import com.lanlador.paysdk.framework.core.CoreConstants.SwipeMode;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum.TYPE_PREPROCESS_CARDINFO;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum.TYPE_SIGNTPK;
import com.lanlador.paysdk.framework.mposdriver.devapi.bluetooth.BtDevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.ModelDrawable;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum.EnumAnim;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum.EnumFlowStep;
import com.lanlador.paysdk.framework.mposdriver.posflow.PosFlow;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.CheckDevCallback;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.PreProcessCardInfoCallback;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.SignTpkCallback;
import com.lanlador.paysdk.framework.mposdriver.posflow.impl.SwiperBalancePosFlow;
import com.lanlador.paysdk.framework.mposdriver.posflow.impl.SwiperGetCardNoPosFlow;
import com.lanlador.paysdk.framework.mposdriver.posflow.impl.SwiperPayPosFlow;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO.CardType;
import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;
import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;
import com.lanlador.paysdk.framework.mposdriver.widget.btscandialog.BtDevScanDialog;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.util.AmountUtils;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

/**
 * Also serves as the click listener for the back and dial buttons, which initViews wires to this
 * activity.
 */
public class SwipePayActivity extends ExActivity implements View.OnClickListener {

    private static final String logTag = "SwipePayActivity";

    /**
     * Stays null when swipeType matches none of the four handled modes, and startPosFlow then
     * reports an internal error; onDestroy checks for null before calling stop.
     */
    private PosFlow posFlow;
    /**
     * Created once per screen for the configured device model; onDestroy uses it to disconnect
     * when checkDev2 has flagged a mismatch.
     */
    private DevApi devApi;
    /**
     * Set to true at the end of onDestroy so that handler messages arriving after teardown do not
     * touch views or show tips.
     */
    private boolean destroyed = false;

    // 刷卡类型
    private SwipeMode swipeType;
    // 交易金额
    private String price;
    // orderNo
    private String orderNo;

    private ImageView swipeImage;
    private TextView titleText;
    private ImageView backImage;
    private ImageView dialImage;
    private TextView messageText;

    /**
     * Request code for the card verification page (page 84) opened by VaildCardTask;
     * onActivityResult resumes the payment only when this code comes back with RESULT_OK.
     */
    private static final int swipeRequestCode = 0x1110;

    /**
     * 卡号（刷卡支付时传入，用于判断支付和收款是否同卡）
     */
    private String cardNumber = "";

    /**
     * 备注
     * **/
    private String memo = "";

    /**
     * VaildCardTask writes the card under verification here, since the task declares no field of
     * its own with this name. When the verification page returns, onActivityResult continues with
     * this stored card; the local variable in the pay flow's flowFinished shadows this field and
     * does not set it.
     */
    BankCardInfo bankCardInfo;

    // 设备是否同步,如果不同步需要在退出的时候disconnect
    private boolean devMismatch = false;

    // 操作方式
    private EnumClass.TYPE_OPEMODE opeMode;
    /**
     * Shown only for a pay flow started in NFC mode, and hidden for all other pay flows.
     */
    private LinearLayout nfcLayout;

    /**
     * Order matters: extras are read before initViews because the title depends on swipeType, and
     * views exist before startPosFlow because the flow toggles nfcLayout and its handler writes to
     * messageText and swipeImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容到UI
        setContentView(R.layout.swipe_pay_paysdk);
        readIntentExtras();
        // With a null or empty posId no flow is created; page 4 is opened instead and this screen
        // closes.
        if (AppEnvService.getInstance().user.getPosId() == null || AppEnvService.getInstance().user.getPosId().length() == 0) {
            UiEnvService.getInstance().startPage(4, null);
            finish();
        } else {
            initViews();
            startPosFlow();
        }
    }

    /**
     * Every key is optional, and a missing key leaves the field at its default: null for
     * swipeType, price, orderNo and opeMode, and an empty string for cardNumber and memo.
     */
    private void readIntentExtras() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("FLAG_SWIPE")) {
                swipeType = (SwipeMode) mBundle.getSerializable("FLAG_SWIPE");
            }
            if (mBundle.containsKey("FLAG_TYPE_BILL")) {
                // currentBillType is static shared state. It is reset to TYPE_NONE only when
                // extras exist but lack the key, so an intent with no extras at all leaves
                // whatever value was set before.
                CoreConstants.currentBillType = (BillType) mBundle.getSerializable("FLAG_TYPE_BILL");
            } else {
                CoreConstants.currentBillType = BillType.TYPE_NONE;
            }
            if (mBundle.containsKey("FLAG_PRICE")) {
                price = mBundle.getString("FLAG_PRICE");
            }
            if (mBundle.containsKey("FLAG_ORDER_NO")) {
                orderNo = mBundle.getString("FLAG_ORDER_NO");
            }
            if (mBundle.containsKey("FLAG_CARDNUMBER")) {
                cardNumber = mBundle.getString("FLAG_CARDNUMBER");
            }
            if (mBundle.containsKey("FLAG_MEMO")) {
                memo = mBundle.getString("FLAG_MEMO");
            }
            // 操作方式
            if (mBundle.containsKey("FLAG_OPEMODE")) {
                opeMode = (EnumClass.TYPE_OPEMODE) mBundle.getSerializable("FLAG_OPEMODE");
            }
        }
    }

    /**
     * Builds the UI handler and the DevApi, selects a flow by swipeType, and starts it only after
     * posFlow.valid() passes. Every failure path shows a tip and finishes.
     */
    private void startPosFlow() {
        // 流程执行时的UI更新主线程Handler
        DevApiUiHandler uiHandler = new DevApiUiHandler(this) {
            @Override
            public void handlerShowTip(Message msg) {
                if (!destroyed) {
                    UiEnvService.getInstance().showTip(SwipePayActivity.this, String.valueOf(msg.obj));
                }
            }

            @Override
            public void handlerShowText(Message msg) {
                if (!destroyed) {
                    messageText.setText(String.valueOf(msg.obj));
                }
            }

            @Override
            public void handlerShowAnimation(Message msg) {
                if (!destroyed) {
                    // For the plug-in or power-on prompt, a fixed searching text is shown as well.
                    // The message is passed straight to handlerShowText, so it runs at once
                    // instead of being queued.
                    if (((Integer) msg.obj).intValue() == EnumAnim.PlsPlugOrOnDev.getCode()) {
                        Message m = this.obtainMessage();
                        m.obj = "努力搜索设备中";
                        handlerShowText(m);
                    }

                    // msg.obj holds an animation code that is mapped to EnumAnim and looked up on
                    // the device model. With no device model set, the image stays unchanged.
                    DeviceModel m = AppEnvService.getInstance().device;
                    if (m != null) {
                        ModelDrawable md = m.getDrawableForAnim(EnumAnim.GetEnumAnim(Integer.parseInt(String.valueOf(msg.obj))));
                        // Any running frame animation is stopped before the image is replaced. If
                        // the model has no drawable for this code, the old image stays but no
                        // longer animates.
                        if (swipeImage.getDrawable() != null && swipeImage.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable ad = (AnimationDrawable) swipeImage.getDrawable();
                            ad.stop();
                        }
                        if (md != null) {
                            Drawable d = md.getDrawable(SwipePayActivity.this);
                            swipeImage.setImageDrawable(d);
                            // 开始播放动画(针对AnimationDrawable)
                            if (d instanceof AnimationDrawable) {
                                AnimationDrawable mAn = (AnimationDrawable) swipeImage.getDrawable();
                                if (!mAn.isRunning()) {
                                    mAn.start();
                                }

                            }

                        }
                    }

                }

            }
        };

        // A null DevApi means the factory has no driver for the configured device, so the screen
        // shows a tip and closes.
        devApi = AppEnvService.getInstance().mposDriver.getDevApiFactory().createDevApi(AppEnvService.getInstance().device);
        if (devApi == null) {
            // 未找到驱动
            UiEnvService.getInstance().showTip(this, "内部错误,未找到驱动!");
            finish();
        } else {
            // 蓝牙设备时设置设备搜索界面
            if (devApi instanceof BtDevApi) {
                ((BtDevApi) devApi).setBtDevScanViewHolder(new BtDevScanDialog(this, devApi.getDeviceModel()));
            }

            // 交易类型(刷卡支付)
            if (swipeType == SwipeMode.TYPE_PAY_NONE || swipeType == SwipeMode.TYPE_PAY_VAILDMCR) {

                // Both pay modes share this flow; TYPE_PAY_VAILDMCR differs only in how
                // flowFinished treats a card without IC data.
                AttachParam attachParam = new AttachParam();
                // 交易金额
                attachParam.setPrice(price);

                // 操作方式(默认刷卡)
                if (opeMode == EnumClass.TYPE_OPEMODE.TYPE_NFC) {
                    // Only an explicit NFC mode sets the operation mode on attachParam; any other
                    // value leaves the AttachParam default, which the existing comment marks as
                    // card swipe.
                    attachParam.setOpeMode(DevApiEnum.TYPE_OPEMODE.NFC);
                    nfcLayout.setVisibility(View.VISIBLE);
                } else {
                    // 默认刷卡
                    nfcLayout.setVisibility(View.GONE);
                }

                // The listener methods are the flow's requests for server-side data. The flow
                // passes a callback with each one, and the activity answers through it once the
                // work completes.
                posFlow = new SwiperPayPosFlow(devApi,
                        this,
                        uiHandler,
                        attachParam,
                        new SwiperPayPosFlow.SwiperPayPosFlowRequstDataListener() {
                            @Override
                            public void checkDev(String posId, CheckDevCallback checkDevCallback) {
                                // Answered synchronously, before this method returns.
                                checkDev2(posId, checkDevCallback);
                            }

                            @Override
                            public void signTpk(String ksn, TYPE_SIGNTPK type, SignTpkCallback signTpkCallback) {
                                new SignTpkTask(SwipePayActivity.this,
                                        ksn,
                                        type,
                                        signTpkCallback).execute();
                            }

                            @Override
                            public void preProcessCardInfo(BankCardInfoVO bankCardInfoVO, TYPE_PREPROCESS_CARDINFO type, PreProcessCardInfoCallback preProcessCardInfoCallback) {
                                new GetCardNoTask(SwipePayActivity.this, bankCardInfoVO, type, preProcessCardInfoCallback).executeFast();
                            }
                        }) {

                    // 流程步骤节点回调
                    @Override
                    public void flowStep(EnumFlowStep step) {
                    }

                    // 流程中断回调(如流程中断提示等)
                    @Override
                    public void flowInterrupted(CommonVO failOrCancelOrTimeOutVO) {
                        // A tip is shown only when a message is present, but the screen closes in
                        // every interrupted case (failure, cancel or timeout).
                        if (failOrCancelOrTimeOutVO != null && failOrCancelOrTimeOutVO.getMsg() != null) {
                            UiEnvService.getInstance().showTip(SwipePayActivity.this, failOrCancelOrTimeOutVO.getMsg());
                        }
                        finish();
                    }

                    // 流程完成回调
                    @Override
                    public void flowFinished(BankCardInfoVO bankCardInfoVO) {
                        // The check applies only when a card number was passed in. For example,
                        // with the default empty cardNumber the first branch is skipped even if
                        // the read card matches.
                        if (cardNumber.length() > 0 && bankCardInfoVO.getMaskedPAN().equals(cardNumber)) {
                            // 支付卡与收款卡相同
                            UiEnvService.getInstance().showTip(SwipePayActivity.this, "支付银行卡不能与收款银行卡相同");
                            messageText.setText("支付银行卡不能与收款银行卡相同");
                            finish();
                        } else if (opeMode == EnumClass.TYPE_OPEMODE.TYPE_NFC
                                && bankCardInfoVO.getOpeMode() != BankCardInfoVO.OpeMode.Nfc) {
                            // 要求NFC但实际操作方式不是NFC
                            UiEnvService.getInstance().showTip(SwipePayActivity.this, "操作方式不符");
                            messageText.setText("操作方式不符");
                            // This branch ends through FlowController with
                            // RET_CODE_INVALID_OPEMODE instead of calling finish here.
                            FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_OPEMODE);
                        } else if (swipeType == SwipeMode.TYPE_PAY_VAILDMCR && TextUtils.isEmpty(bankCardInfoVO.getA55())) {
                            // 无IC数据时先校验银行卡
                            new VaildCardTask(SwipePayActivity.this).isAllowNull(true)
                                    .executeFast(new BankCardInfo[]{buildBankCardInfo(bankCardInfoVO, memo)});
                        } else {
                            // This local shadows the bankCardInfo field, so the field is not
                            // updated on this path.
                            BankCardInfo bankCardInfo = buildBankCardInfo(bankCardInfoVO, memo);
                            handleCardResult(bankCardInfo);
                        }
                    }
                };

                // 流程步骤(即交易类型)(刷卡查余额)
            } else if (swipeType == SwipeMode.TYPE_QUERY_BALANCE) {

                // The balance flow gets no AttachParam and no operation mode, so the NFC layout is
                // left as the XML defines it.
                posFlow = new SwiperBalancePosFlow(devApi,
                        this,
                        uiHandler,
                        null,
                        new SwiperBalancePosFlow.SwiperBalancePosFlowRequstDataListener() {

                            @Override
                            public void checkDev(String posId, CheckDevCallback checkDevCallback) {
                                checkDev2(posId, checkDevCallback);
                            }

                            @Override
                            public void signTpk(String ksn, TYPE_SIGNTPK type, SignTpkCallback signTpkCallback) {
                                new SignTpkTask(SwipePayActivity.this,
                                        ksn,
                                        type,
                                        signTpkCallback).execute();
                            }

                            @Override
                            public void preProcessCardInfo(BankCardInfoVO bankCardInfoVO, TYPE_PREPROCESS_CARDINFO type, PreProcessCardInfoCallback preProcessCardInfoCallback) {
                                new GetCardNoTask(SwipePayActivity.this, bankCardInfoVO, type, preProcessCardInfoCallback).executeFast();
                            }
                        }) {

                    // 流程步骤节点回调
                    @Override
                    public void flowStep(EnumFlowStep step) {
                    }

                    // 流程中断回调(如流程中断提示等)
                    @Override
                    public void flowInterrupted(CommonVO failOrCancelOrTimeOutVO) {
                        if (failOrCancelOrTimeOutVO != null && failOrCancelOrTimeOutVO.getMsg() != null) {
                            UiEnvService.getInstance().showTip(SwipePayActivity.this, failOrCancelOrTimeOutVO.getMsg());
                        }
                        finish();
                    }

                    // 流程完成回调
                    @Override
                    public void flowFinished(BankCardInfoVO bankCardInfoVO) {
                        // handleCardResult sends this mode to BalanceTask, and the server query
                        // runs there.
                        BankCardInfo bankCardInfo = buildBankCardInfo(bankCardInfoVO, memo);
                        handleCardResult(bankCardInfo);
                    }

                };

                // 流程步骤(即交易类型)(获取卡号)
            } else if (swipeType == SwipeMode.TYPE_GET_CARDNUMBER) {
                // This flow takes no request listener, so no posId check, key signing or card
                // pre-processing is routed through this activity.
                posFlow = new SwiperGetCardNoPosFlow(devApi,
                        this, uiHandler,
                        null) {

                    // 流程步骤节点回调
                    @Override
                    public void flowStep(EnumFlowStep step) {
                    }

                    // 流程中断回调(如流程中断提示等)
                    @Override
                    public void flowInterrupted(CommonVO failOrCancelOrTimeOutVO) {
                        if (failOrCancelOrTimeOutVO != null && failOrCancelOrTimeOutVO.getMsg() != null) {
                            UiEnvService.getInstance().showTip(SwipePayActivity.this, failOrCancelOrTimeOutVO.getMsg());
                        }
                        finish();
                    }

                    // 流程完成回调
                    @Override
                    public void flowFinished(BankCardInfoVO bankCardInfoVO) {
                        // Only the masked PAN and the card type are returned. A card type other
                        // than Mcr or Ic leaves the type unset on the result.
                        Intent mIntent = getIntent();
                        BankCardInfo mBankCardInfo = new BankCardInfo();
                        mBankCardInfo.setMaskedPAN(bankCardInfoVO.getMaskedPAN());
                        // 判断卡类型
                        if (CardType.Mcr == bankCardInfoVO.getCardType()) {
                            // 磁条卡
                            mBankCardInfo.setCardtype(BankCardInfo.CardType.Mcr);
                        } else if (CardType.Ic == bankCardInfoVO.getCardType()) {
                            // 智能卡
                            mBankCardInfo.setCardtype(BankCardInfo.CardType.Ic);
                        }
                        mIntent.putExtra("cardinfo", mBankCardInfo);
                        // The launching intent is reused as the result, so the caller's own extras
                        // come back along with cardinfo under result code 273.
                        setResult(273, mIntent);
                        finish();
                    }
                };
            }
            // A null swipeType, or any mode not handled above, leaves posFlow null and lands in
            // the else branch.
            if (posFlow != null) {
                // 流程验证
                if (posFlow.valid()) {
                    // 流程开始
                    posFlow.start();
                } else {
                    UiEnvService.getInstance().showTip(this, "效验失败,流程终止");
                    finish();
                }
            } else {
                UiEnvService.getInstance().showTip(this, "内部错误!");
                Log.e(logTag, "内部错误!");
                finish();

            }
        }
    }

    /**
     * Binds the views, turns the six help labels into link-styled text sharing one listener, and
     * sets the title from swipeType.
     */
    private void initViews() {
        // 提示刷卡的图片
        swipeImage = (ImageView) findViewById(R.id.img_shuaka);
        // 支付提示文字
        titleText = (TextView) findViewById(R.id.tv_title);
        // 返回按钮
        backImage = (ImageView) findViewById(R.id.img_back);
        // 提示语
        messageText = (TextView) findViewById(R.id.tv_message);
        // 拨打电话
        dialImage = (ImageView) findViewById(R.id.img_dial);
        nfcLayout = (LinearLayout) findViewById(R.id.layout_nfc);
        // Maps each help label id to a document address and a title. Any other id leaves url null,
        // so nothing opens.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = null, title = null;
                if (view.getId() == R.id.tv_applePay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/ApplePay.html?v=20180225";
                    // 标题
                    title = "Apple Pay";
                } else if (view.getId() == R.id.tv_miPay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/MiPay.html?v=20180225";
                    // 标题
                    title = "小米Pay";
                } else if (view.getId() == R.id.tv_huaweiPay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/HuaweiPay.html?v=20180225";
                    // 标题
                    title = "华为Pay";
                } else if (view.getId() == R.id.tv_sanxingPay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/SamsungPay.html?v=20180225";
                    // 标题
                    title = "三星Pay";
                } else if (view.getId() == R.id.tv_meizuPay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/MeizuPay.html?v=20180225";
                    // 标题
                    title = "魅族Pay";
                } else if (view.getId() == R.id.tv_morePay) {
                    // 文档URL
                    url = "http://cn.unionpay.com/zt/2016/127198856/pages/web/HCE.html?v=20180225";
                    // 标题
                    title = "更多";
                }
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    // 文档地址
                    bundle.putString("url", url);
                    // 标题
                    bundle.putString("title", title);
                    // The document address and title travel to page 68 in the bundle under the
                    // keys url and title.
                    UiEnvService.getInstance().startPage(68, bundle);

                }
            }
        };
        // 样式改为有下划线样式的文本，并赋处理对象
        styleAsLink((TextView) findViewById(R.id.tv_applePay)).setOnClickListener(listener);
        styleAsLink((TextView) findViewById(R.id.tv_miPay)).setOnClickListener(listener);
        styleAsLink((TextView) findViewById(R.id.tv_huaweiPay)).setOnClickListener(listener);
        styleAsLink((TextView) findViewById(R.id.tv_sanxingPay)).setOnClickListener(listener);
        styleAsLink((TextView) findViewById(R.id.tv_meizuPay)).setOnClickListener(listener);
        styleAsLink((TextView) findViewById(R.id.tv_morePay)).setOnClickListener(listener);

        backImage.setOnClickListener(this);
        dialImage.setOnClickListener(this);
        dialImage.setVisibility(View.VISIBLE);

        // Modes outside these four leave the title as the layout defines it.
        if (swipeType == SwipeMode.TYPE_PAY_NONE || swipeType == SwipeMode.TYPE_PAY_VAILDMCR) {
            titleText.setText(getResources().getString(R.string.cswpierpay_paysdk));
        } else if (swipeType == SwipeMode.TYPE_QUERY_BALANCE || swipeType == SwipeMode.TYPE_GET_CARDNUMBER) {
            titleText.setText(getResources().getString(R.string.cswpiergetnumber_paysdk));
        }
    }

    /**
     * Paint.setFlags replaces the whole flag set, so the text paint keeps only the underline flag.
     * The view is returned so the caller can chain setOnClickListener.
     */
    private TextView styleAsLink(TextView kefuTextView) {
        kefuTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        kefuTextView.setTextColor(0xff0000ff);
        return kefuTextView;
    }

    /**
     * 从BankCardInfoVO组装成BankCardInfo
     */
    public BankCardInfo buildBankCardInfo(BankCardInfoVO bankCardInfoVO, String memo) {
        BankCardInfo bankCardInfo = new BankCardInfo();
        bankCardInfo.setMaskedPAN(bankCardInfoVO.getMaskedPAN());
        bankCardInfo.setEncWorkingKey(bankCardInfoVO.getEncWorkingKey());
        bankCardInfo.setTrack2Length(bankCardInfoVO.getTrack2Length());
        bankCardInfo.setTrack3Length(bankCardInfoVO.getTrack3Length());
        bankCardInfo.setEncTrack2(bankCardInfoVO.getEncTrack2());
        bankCardInfo.setEncTrack3(bankCardInfoVO.getEncTrack3());
        bankCardInfo.setExpiryDate(bankCardInfoVO.getExpiryDate());
        bankCardInfo.setEncPin(bankCardInfoVO.getEncPin());
        if (bankCardInfoVO.getCardType() == CardType.UnKnow) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.UnKown);
        } else if (bankCardInfoVO.getCardType() == CardType.Mcr) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.Mcr);
        } else if (bankCardInfoVO.getCardType() == CardType.Ic) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.Ic);
        }
        bankCardInfo.setKsn(bankCardInfoVO.getKsn());
        bankCardInfo.setMemo(memo);
        bankCardInfo.setA14(bankCardInfoVO.getA14());
        bankCardInfo.setA23(bankCardInfoVO.getA23());
        bankCardInfo.setA55(bankCardInfoVO.getA55());
        bankCardInfo.setOpeType(bankCardInfoVO.getOpeMode().code);
        return bankCardInfo;
    }

    @Override
    public void onClick(View v) {
        // Returns early so that a click on one button never falls into the handling of another.
        if (v.getId() == R.id.img_back) {
            finish();
            return;
        }
        if (v.getId() == R.id.img_dial) {
            // Hyphens are stripped from the service number resource before it is dialed; for
            // example "12-34" becomes "tel:1234". ACTION_DIAL only opens the dialer with the
            // number filled in.
            String cnum = getResources().getString(R.string.demand_kefu_paysdk).replaceAll("-", "");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cnum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

    }

    /**
     * A disconnect happens only after checkDev2 found a posId mismatch. The flow is stopped before
     * destroyed is set, so stop() runs while the handler still accepts messages.
     */
    @Override
    public void onDestroy() {
        if (devMismatch) {
            // 关闭连接
            devApi.disconnectDev();
        }
        // 流程停止(即退出流程,可能是用户主动取消或者设备不一致等取消等)
        if (posFlow != null) {
            posFlow.stop();
        }
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key is consumed and closes the screen, just as the back button does; all other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监控返回键
            finish();
            ret = true;
            return ret;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Only RESULT_OK for swipeRequestCode resumes the payment, using the card that VaildCardTask
     * stored in the bankCardInfo field. Any other result leaves the screen open with no further
     * action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("result", "" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // 跳转方式
            switch (requestCode) {
                case swipeRequestCode:
                    // 返回处理
                    handleCardResult(bankCardInfo);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 刷卡结束后返回的内容处理
     */
    private void handleCardResult(BankCardInfo bankCardInfo) {
        if (swipeType == SwipeMode.TYPE_PAY_NONE || swipeType == SwipeMode.TYPE_PAY_VAILDMCR) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", bankCardInfo);
            bundle.putString("FLAG_PRICE", price);
            bundle.putString("FLAG_ORDER_NO", orderNo);
            UiEnvService.getInstance().startPage(37, bundle);
            finish();
        } else if (swipeType == SwipeMode.TYPE_QUERY_BALANCE) {
            // 查询账户余额, 通过刷卡信息
            new BalanceTask(this).executeFast(bankCardInfo);
        }
    }

    /**
     * 查询账户余额
     */
    private class BalanceTask extends ActivityAsyncTask<BankCardInfo, Void, BlanceResult> {

        /**
         * Runs queryBalance in the background and chooses the next page from the response; the
         * page it opens for a response decides what follows.
         */
        public BalanceTask(Activity activity) {
            super(activity);
        }

        @Override
        public BlanceResult doInBackground(BankCardInfo... params) {
            // The card is kept so that doStuffWithResult can show its masked PAN on the success
            // page.
            bcInfo = (BankCardInfo) params[0];
            BlanceResult bResult = AppEnvService.getInstance().apiService.queryBalance(bcInfo);
            return bResult;
        }

        BankCardInfo bcInfo;

        @Override
        public void doStuffWithResult(BlanceResult blanceResult) {
            // A null result or code -1 is treated as a load failure and goes to the generic
            // failure page in the else branch.
            if (blanceResult != null && blanceResult.getCode() != -1) {

                // A response counts as success if isSuccess() is true or its message equals the
                // success text, so either signal alone is enough.
                if (blanceResult.isSuccess() || "成功".equals(blanceResult.getMsg())) {
                    Bundle b = new Bundle();
                    b.putFloat("money", blanceResult.getAmount());
                    b.putString("cardnumber", bcInfo.getMaskedPAN().toString());
                    UiEnvService.getInstance().startPage(40, b);
                    finish();
                } else {
                    if (blanceResult.getCode() == 29) {
                        // Code 29 ends the whole flow through FlowController with
                        // RET_CODE_INVALID_TOKEN instead of showing the failure page.
                        FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("FLAG_RESULT_MSG", "查询失败");
                        // The detail puts the code in brackets before the message; for example,
                        // code 5 with message "x" becomes "[5]x".
                        b.putString("FLAG_DETAIL_MSG", "[" + blanceResult.getCode() + "]" + blanceResult.getMsg());
                        b.putBoolean("FLAG_SUCCESS", false);
                        UiEnvService.getInstance().startPage(39, b);
                        finish();
                    }
                }
            } else {
                Bundle b = new Bundle();
                b.putString("FLAG_RESULT_MSG", "查询失败");
                b.putString("FLAG_DETAIL_MSG", getResources().getString(R.string.load_fail_paysdk));
                b.putBoolean("FLAG_SUCCESS", false);
                UiEnvService.getInstance().startPage(39, b);
                finish();
            }

        }

    }

    /**
     * 校验银行卡
     */
    private class VaildCardTask extends ActivityAsyncTask<BankCardInfo, Void, CardIdentifyResult> {

        /**
         * Asks the server how the card must be verified, then either continues the payment or
         * opens the verification page (page 84).
         */
        public VaildCardTask(Activity activity) {
            super(activity);
        }

        @Override
        public CardIdentifyResult doInBackground(BankCardInfo... params) {
            // This assigns the activity's bankCardInfo field, which onActivityResult uses after
            // the verification page returns.
            bankCardInfo = (BankCardInfo) params[0];
            CardIdentifyResult vResult = AppEnvService.getInstance().apiService.identifyCard(bankCardInfo.getMaskedPAN(),
                    AppEnvService.getInstance().user.getMemberId() + "");
            return vResult;
        }

        @Override
        public void doStuffWithResult(CardIdentifyResult vResult) {
            if (vResult != null && vResult.getCode() != -1) {

                if (vResult.isSuccess()) {
                    int isSign = vResult.getSgsiCode();
                    int verify = vResult.getVerifyType();
                    int zhenxin = vResult.getStatus();
                    String zhenxinStr = vResult.getMemo();
                    // A verify value outside 0, 1 and 2 takes no action, and the screen waits with
                    // nothing further started.
                    if (verify == 2) {
                        // 不验证
                        handleCardResult(bankCardInfo);
                    } else if (verify == 1) {
                        // 推荐验证
                        if (zhenxin == 0) {
                            // 调起认证
                            Bundle b = new Bundle();
                            b.putInt("zhenxin_sign", zhenxin);
                            b.putInt("zhenxin_recommand", isSign);
                            b.putString("cardNum", bankCardInfo.getMaskedPAN());
                            b.putSerializable("FLAG_OPEMODE", opeMode);
                            UiEnvService.getInstance().startPageForResult(84, b, swipeRequestCode);
                        } else if (zhenxin == 1) {
                            // 调起绑定, 需要绑定
                            Bundle b = new Bundle();
                            b.putInt("zhenxin_sign", zhenxin);
                            b.putString("cardNum", bankCardInfo.getMaskedPAN());
                            b.putSerializable("FLAG_OPEMODE", opeMode);
                            // Opened without a request code, so this screen gets no result from
                            // the binding page and does not continue the payment itself.
                            UiEnvService.getInstance().startPage(84, b);
                        } else if (zhenxin == 3) {
                            // 调起认证
                            Bundle b = new Bundle();
                            b.putInt("zhenxin_recommand", isSign);
                            b.putInt("zhenxin_sign", zhenxin);
                            b.putString("cardNum", bankCardInfo.getMaskedPAN());
                            b.putString("detail", zhenxinStr);
                            b.putSerializable("FLAG_OPEMODE", opeMode);
                            UiEnvService.getInstance().startPageForResult(84, b, swipeRequestCode);
                        } else if (zhenxin == 2) {
                            // 不验证
                            handleCardResult(bankCardInfo);
                        }
                    } else if (verify == 0) {
                        // 强制验证
                        Bundle b = new Bundle();
                        b.putInt("zhenxin_recommand", isSign);
                        // Forced verification always sends sign 0, whatever status the server
                        // returned.
                        b.putInt("zhenxin_sign", 0);
                        b.putString("cardNum", bankCardInfo.getMaskedPAN());
                        b.putSerializable("FLAG_OPEMODE", opeMode);
                        UiEnvService.getInstance().startPageForResult(84, b, swipeRequestCode);
                    }
                } else {
                    // A response that is not successful, or a null or -1 response below, skips
                    // verification and goes straight on to the payment page.
                    handleCardResult(bankCardInfo);
                }
            } else {
                handleCardResult(bankCardInfo);
            }
        }
    }

    /**
     * 校验设备
     */
    public void checkDev2(String posId, CheckDevCallback checkDevCallback) {
        // 校验设备posId与当前用户的posId是否一致
        CommonVO appCallNativeResultVO;
        if (AppEnvService.getInstance().user != null && AppEnvService.getInstance().user.getPosId() != null && AppEnvService.getInstance().user.getPosId().equals(posId)) {
            appCallNativeResultVO = CommonVO.obtainSuccessed();
        } else {
            appCallNativeResultVO = CommonVO.obtainFailed("此设备与当前启用设备不一致,请更换设备");
            devMismatch = true;
        }
        // The callback runs on the caller's thread before this method returns.
        checkDevCallback.callback(appCallNativeResultVO); // 回调调用底层流程
    }

    /**
     * Fetches working keys from the server for the reader and returns them to the flow as a
     * SignTpkVO. A type other than SINGLE or DOUBLE makes a failed result locally, without any
     * network call.
     */
    private class SignTpkTask extends ActivityAsyncTask<Void, Void, General> {

        private String ksn;

        private SignTpkCallback callback;

        private TYPE_SIGNTPK signTpkType;

        public SignTpkTask(Activity activity, String ksn, TYPE_SIGNTPK signTpkType, SignTpkCallback callback) {
            super(activity);
            this.ksn = ksn;
            this.callback = callback;
            this.signTpkType = signTpkType;
        }

        @Override
        public General doInBackground(Void... params) {
            General general;
            if (signTpkType == TYPE_SIGNTPK.SINGLE) {
                general = AppEnvService.getInstance().apiService.signSingleKey(ksn);
            } else if (signTpkType == TYPE_SIGNTPK.DOUBLE) {
                general = AppEnvService.getInstance().apiService.signDoubleKey(ksn);
            } else {
                DevSignWorkkey workkey = new DevSignWorkkey();
                general = workkey;
                workkey.setSuccess(false);
                workkey.setMsg("不需要签到");
            }
            return general;
        }

        @Override
        public void doStuffWithResult(General general) {
            SignTpkVO signTpkVO;
            // A null result or code -1 becomes the generic load-failure message. A result with
            // another code that is not successful reports a network sign-in failure.
            if (general != null && general.getCode() != -1) {
                if (general.isSuccess()) {
                    if (general instanceof DevSignResult) {
                        // Each returned key string needs at least 40 characters: characters 0 to
                        // 31 are the key and characters 32 to 39 are its check value. For example,
                        // a 40-character string splits into a 32-character key and an 8-character
                        // check value.
                        String tpk = ((DevSignResult) general).getTpk();
                        String tpkCheckValue = tpk.substring(32, 40);
                        String tpkKey = tpk.substring(0, 32);
                        // The single-key answer fills all three key and check-value pairs of
                        // SignTpkVO.obtain with the same key.
                        signTpkVO = SignTpkVO.obtain(tpkKey,
                                tpkCheckValue,
                                tpkKey,
                                tpkCheckValue,
                                tpkKey,
                                tpkCheckValue);
                    } else if (general instanceof DevSignDoubleKeyResult) {
                        String pinkey = ((DevSignDoubleKeyResult) general).getPinkey();
                        String pinkeyCheckValue = pinkey.substring(32, 40);
                        String pinkeyKey = pinkey.substring(0, 32);
                        String trackkey = ((DevSignDoubleKeyResult) general).getTrackkey();
                        String trackkeyCheckValue = trackkey.substring(32, 40);
                        String trackkeyKey = trackkey.substring(0, 32);
                        // The track key goes in the first and third pairs and the PIN key in the
                        // second.
                        signTpkVO = SignTpkVO.obtain(trackkeyKey,
                                trackkeyCheckValue,
                                pinkeyKey,
                                pinkeyCheckValue,
                                trackkeyKey,
                                trackkeyCheckValue);
                    } else {
                        signTpkVO = SignTpkVO.obtainFailed("未知签到类型");
                    }
                } else {
                    signTpkVO = SignTpkVO.obtainFailed("设备网络签到失败");
                }
            } else {
                signTpkVO = SignTpkVO.obtainFailed(getResources().getString(R.string.load_fail_paysdk));
            }
            // The flow is called back exactly once per completed task, with either keys or a
            // failure.
            callback.callback(signTpkVO);
        }
    }

    /**
     * Asks the server to resolve the card number from the reader's encrypted track data before the
     * flow continues, and passes the updated or failed VO back through the callback.
     */
    private class GetCardNoTask extends ActivityAsyncTask<Void, Void, BankCard> {

        private BankCardInfoVO vo;

        private TYPE_PREPROCESS_CARDINFO preProcessCardInfoType;

        private PreProcessCardInfoCallback callback;

        public GetCardNoTask(Activity activity,
                             BankCardInfoVO vo,
                             TYPE_PREPROCESS_CARDINFO type,
                             PreProcessCardInfoCallback callback) {
            super(activity);
            this.vo = vo;
            this.preProcessCardInfoType = type;
            this.callback = callback;
        }

        @Override
        public BankCard doInBackground(Void... params) {
            BankCard bankCard;
            // The two supported types differ only in the last argument: "mac" for BBPOS64MAC and
            // null for BBPOS64. Any other type builds a failed BankCard locally.
            if (preProcessCardInfoType == TYPE_PREPROCESS_CARDINFO.BBPOS64MAC) {
                bankCard = AppEnvService.getInstance().apiService.queryCardNumber(vo.getKsn(),
                        vo.getEncWorkingKey(),
                        vo.getEncTrack2(),
                        "mac");
            } else if (preProcessCardInfoType == TYPE_PREPROCESS_CARDINFO.BBPOS64) {
                bankCard = AppEnvService.getInstance().apiService.queryCardNumber(vo.getKsn(),
                        vo.getEncWorkingKey(),
                        vo.getEncTrack2(),
                        null);
            } else {
                bankCard = new BankCard();
                bankCard.setSuccess(false);
                bankCard.setMsg("不需要预处理");
            }
            return bankCard;
        }

        @Override
        public void doStuffWithResult(BankCard bankCard) {
            if (bankCard != null && bankCard.getCode() != -1) {
                // The card data is accepted only if the call succeeded and
                // AmountUtils.isValidCardNumber approves the number, which then replaces the VO's
                // masked PAN.
                if (bankCard.isSuccess() && AmountUtils.isValidCardNumber(bankCard.getCardNumber())) {
                    vo.setMaskedPAN(bankCard.getCardNumber());
                } else {
                    // The VO is replaced by a failed one carrying the server message, or a default
                    // text when the message is null. The flow therefore receives a failure object
                    // instead of the partial card data.
                    vo = BankCardInfoVO.obtainFailed(bankCard.getMsg() == null ? "获取卡号信息失败" : bankCard.getMsg());
                }
            } else {
                vo = BankCardInfoVO.obtainFailed(bankCard == null || bankCard.getMsg() == null ? "获取卡号信息失败" : bankCard.getMsg());
            }
            // The callback always runs, whether the VO was updated or replaced by a failure.
            callback.callback(vo);
        }
    }
}
