/*
 * Drives a payment-collection screen: it shows the card, member, order number and amount, then
 * reads the attach-params JSON on busiInfo to decide insurance, fee overrides and which rows to
 * hide. initData picks the settlement mode (getfundMode 0 for D0, 1 for T1), the business code and
 * any extra order parameters from the getfund type. Each onResume starts a chain of async tasks:
 * an optional insurance-code query, then the status query, then refreshButtons, then checkFee and
 * queryFee, then an optional insurance fee query, then the base fee query, and finally showFee.
 * The fields busiCode, bizCode, getfundMode and the three FeeObjects are shared by the handlers
 * and tasks, and each step reads what the one before it wrote. Submitting validates the screen
 * state, creates the order and opens the next page with a bundle built from the chosen mode.
 */
package com.lanlador.paysdk.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.PayException;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass.RET_CODE;
import com.lanlador.paysdk.framework.EnumClass.TYPE_BUSICODE;
import com.lanlador.paysdk.framework.EnumClass.TYPE_BUSI_STATUS;
import com.lanlador.paysdk.framework.EnumClass.TYPE_FLOW;
import com.lanlador.paysdk.framework.EnumClass.TYPE_GETFUND;
import com.lanlador.paysdk.framework.EnumClass.TYPE_OPEMODE;
import com.lanlador.paysdk.framework.EnumClass.TYPE_RCMD_MERCHANT;
import com.lanlador.paysdk.framework.IndustryInfo;
import com.lanlador.paysdk.framework.beans.FeeObject;
import com.lanlador.paysdk.framework.beans.FunctionBeans;
import com.lanlador.paysdk.framework.beans.FunctionContent;
import com.lanlador.paysdk.framework.beans.MerchantInfo;
import com.lanlador.paysdk.framework.beans.MerchantInfoSet;
import com.lanlador.paysdk.framework.beans.OrderResult;
import com.lanlador.paysdk.framework.beans.ServiceTime;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.CoreConstants;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.INfcDevApi;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;
import com.lanlador.paysdk.widget.view.TitlePopup;

import java.util.List;
import java.util.Random;

/**
 * Back, the more-icon, submit, the not-bound row and both mode buttons are routed through onClick;
 * the merchant row, clear icon and insurance help link use their own anonymous listeners.
 */
public class HomeActivity extends ExActivity implements View.OnClickListener {
    /**
     * Business code used by the fee query, the status query and order creation. It starts empty,
     * is set by initData and is recomputed whenever the D0/T1 mode changes.
     */
    private String busiCode = "";
    /**
     * Set only after order creation succeeds; when the user comes back to this screen, onResume
     * sees it and ends the flow with RET_CODE_INTERRUPT instead of re-running the queries.
     */
    private boolean paid = false;
    private LinearLayout getfundTypeLayout;

    /**
     * 0 selects the D0 codes and icons, 1 the T1 ones. It is the first argument to createOrder and
     * chooses the bill type and swipe mode put into the next page's bundle.
     */
    private int getfundMode;
    private ImageView d0Button;
    private ImageView t1Button;

    /**
     * These three beans only carry a status string. They start as UNKNOW, FunctionContentTask
     * overwrites them, and refreshButtons reads them to decide whether to end the flow or move the
     * mode selection.
     */
    private FunctionBeans d0Beans;
    private FunctionBeans t1Beans;
    private FunctionBeans selectBeans;
    private TextView feeText;
    private TextView insureFeeText;
    /**
     * Stays null until BusiFeeTask returns; submit refuses with a message while it is null. On
     * result codes -1, 10 or -999 it becomes defaultFee, an empty FeeObject, so submission is
     * still allowed with a blank fee line.
     */
    private FeeObject currentFee;
    private FeeObject defaultFee;
    /**
     * Non-null only after BizFeeTask gets a fee that parses above zero; it adds the insurance
     * amount to the fee text and makes createOrder receive the insurance flag "1".
     */
    private FeeObject insureFee;

    private LinearLayout merchantLayout;
    private TextView merchantText;
    private ImageView operateImage;
    private LinearLayout merchantFixLayout;
    private TextView merchantFixText;
    private LinearLayout priceLayout;
    private LinearLayout notBindLayout;
    private LinearLayout feeLayout;
    private LinearLayout insureFeeLayout;
    private TextView arrivalText;
    private TextView insureArrivalText;

    /**
     * Filled by the merchant picker result, by RecommendMerchantTask, or by the fixed-merchant
     * branch of initData; SubmitOrderTask copies its id into extraParams as mercId.
     */
    private MerchantInfo selectedMerchant;
    private TextView serviceTimeText;
    /**
     * Null for the default types. The custom types get a JSON holding ir, plus jp and ind when
     * present, which SubmitOrderTask serializes into createOrder.
     */
    private JSONObject extraParams;

    /**
     * Fee overrides read by checkFee from attach params fee_d0 and fee_t1; they are passed
     * unchanged to createOrder and stay null when the keys are absent.
     */
    private String d0Fee = null;
    private String t1Fee = null;
    /**
     * The override fee that BusiFeeTask shows in place of the server fee whenever checkFee has
     * made the override row visible.
     */
    private String displayFee;

    /**
     * True only when attach param is_insure equals "1"; it decides whether onResume first looks up
     * the insurance business code.
     */
    private boolean insure = false;
    private String insureNotifyUrl;
    /**
     * Insurance business code. Null or empty means no insurance, and queryFee then goes straight
     * to the base fee; FunctionContentTask also clears it when the server reports that code
     * unavailable.
     */
    private String bizCode;
    private ImageView dialImage;
    private TitlePopup titlePopup;
    private TextView priceText;
    private TextView submitButton;
    private LinearLayout insureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up every view, and initData needs
        // those views to toggle their visibility.
        setContentView(R.layout.home_paysdk);
        initViews();

        // Runs after initViews because it changes the visibility of views found there, and it may
        // end the flow early on bad attach params.
        initData();
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("收款");

        // The popup's two actions are matched by position in onItemClick: the first added item is
        // index 0 and opens page 9, the second is index 1 and opens page 80 with FLAG_GO_IDENTITY
        // set to false.
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(titlePopup.new ActionItem("绑定设备", null, null));
        titlePopup.addAction(titlePopup.new ActionItem("信用卡认证", null, null));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(TitlePopup.ActionItem info, int index) {
                if (index == 0) {
                    UiEnvService.getInstance().startPage(9, null);
                } else if (index == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FLAG_GO_IDENTITY", false);
                    UiEnvService.getInstance().startPage(80, bundle);
                }
            }
        });

        dialImage = (ImageView) findViewById(R.id.img_dial);
        dialImage.setImageResource(R.drawable.title_more_paysdk);
        dialImage.setVisibility(View.VISIBLE);
        dialImage.setOnClickListener(this);

        // Builds "number (holder)" text from the user's card through the AppUtil string helpers. A
        // user without a card makes getCard() return nothing usable, and the chained calls would
        // throw here while the screen is being built.
        priceLayout = (LinearLayout) findViewById(R.id.layout_price);
        ((TextView) findViewById(R.id.tv_card)).setText(new StringBuilder(64)
                .append(AppUtil.getInvoicingString(AppEnvService.getInstance().user.getCard().getCardNumber(), 4, 4))
                .append(" (")
                .append(AppUtil.getStringAsterisk(AppEnvService.getInstance().user.getCard().getCardholder(), 0, 1))
                .append(")").toString());
        ((TextView) findViewById(R.id.tv_memberId)).setText(String.valueOf(AppEnvService.getInstance().user.getMemberId()));
        ((TextView) findViewById(R.id.tv_orderNo)).setText(String.valueOf(AppEnvService.getInstance().busiInfo.getSerialNo()));

        priceText = (TextView) findViewById(R.id.tvPrice);
        // The displayed amount comes from busiInfo and is later parsed as a decimal by checkFee,
        // showFee and submit; an amount that is not a decimal blocks submission with a message.
        priceText.setText(AppEnvService.getInstance().busiInfo.getAmount());

        // Shown by onResume only when the user has no POS id; tapping it opens page 8, the same
        // page the merchant row opens in that state.
        notBindLayout = (LinearLayout) findViewById(R.id.layout_notbind_dev);
        notBindLayout.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);

        merchantFixLayout = (LinearLayout) findViewById(R.id.layout_merchant_fix);
        merchantFixText = (TextView) findViewById(R.id.tv_merchant_fix);
        merchantLayout = (LinearLayout) findViewById(R.id.layout_merchant);
        // Without a POS id this opens page 8. Otherwise it opens the merchant picker for result
        // with request code 143, passing the busiCode and the operation mode, plus the industry
        // code for the custom industry and custom merchant types only. The result comes back
        // through onActivityResult.
        merchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppEnvService.getInstance().user.getPosId())) {
                    UiEnvService.getInstance().startPage(8, null);
                } else {
                    Bundle bundle = new Bundle();
                    if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                        bundle.putString("_industry", AppEnvService.getInstance().busiInfo.getIndustryInfo().getIndustryCode());
                    }
                    bundle.putString("_code", busiCode);
                    bundle.putSerializable("FLAG_OPEMODE", AppEnvService.getInstance().busiInfo.getOpemodeType());
                    UiEnvService.getInstance().startPageForResult(143, bundle, 143);
                }
            }
        });
        merchantText = (TextView) findViewById(R.id.tv_merchant);
        operateImage = (ImageView) findViewById(R.id.iv_operate);
        // The operate icon works as a clear button only while a merchant is selected. Clearing
        // empties merchantText, so the submit check for an empty merchant fires again, and the
        // icon goes back to an unclickable arrow.
        operateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMerchant != null) {
                    selectedMerchant = null;
                    merchantText.setText("");
                    operateImage.setImageResource(R.drawable.arrow_right_paysdk);
                    operateImage.setClickable(false);
                }
            }
        });
        // Disabled at start because no merchant is selected yet; it becomes clickable only when a
        // selection shows the close icon.
        operateImage.setClickable(false);

        // Two fee rows exist: the first shows the server fee, the second the override fee from
        // attach params. checkFee switches which one is visible, and BusiFeeTask decides which row
        // to fill by checking that visibility.
        feeLayout = (LinearLayout) findViewById(R.id.lin_fee);
        feeText = (TextView) findViewById(R.id.tv_fee);
        arrivalText = (TextView) findViewById(R.id.txt_sjdz);
        insureFeeLayout = (LinearLayout) findViewById(R.id.lin_fee_in);
        insureFeeText = (TextView) findViewById(R.id.tv_fee_in);
        insureArrivalText = (TextView) findViewById(R.id.txt_sjdz_in);

        getfundTypeLayout = (LinearLayout) findViewById(R.id.layout_getfund_type);
        d0Button = (ImageView) findViewById(R.id.btn_jsfk);
        d0Button.setOnClickListener(this);
        t1Button = (ImageView) findViewById(R.id.btn_ptfk);
        t1Button.setOnClickListener(this);
        serviceTimeText = (TextView) findViewById(R.id.tv_jishi_time);

        insureLayout = (LinearLayout) findViewById(R.id.layout_insure);
        // Opens page 68 with a URL built from the configured server host plus the insurance rules
        // page name.
        findViewById(R.id.iftv_insure_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppEnvService.getInstance().serverHost + "insureRules.html");
                bundle.putString("title", "协议");
                UiEnvService.getInstance().startPage(68, bundle);
            }
        });
    }

    /**
     * Attach params are parsed separately in up to three places. Each parse failure ends the flow
     * with RET_CODE_INVALID_PARAMS and a message naming the offending key.
     */
    private void initData() {
        defaultFee = new FeeObject();
        currentFee = null;
        insureFee = null;

        try {
            // With is_insure set to "1", insure_notify_url must be present and non-empty, or the
            // flow ends. For example {"is_insure":"1"} ends the flow, while {"is_insure":"0"} just
            // leaves insure false and never looks at the URL.
            if (!TextUtils.isEmpty(AppEnvService.getInstance().busiInfo.getAttachParams())) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(AppEnvService.getInstance().busiInfo.getAttachParams());
                if (jsonObject.containsKey("is_insure")) {
                    insure = "1".equals(jsonObject.getString("is_insure"));
                    if (insure) {
                        if (!jsonObject.containsKey("insure_notify_url")) {
                            FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.is_insure=1 > ap.insure_notify_url");
                            return;
                        }
                        insureNotifyUrl = jsonObject.getString("insure_notify_url");
                        if (TextUtils.isEmpty(insureNotifyUrl)) {
                            FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.is_insure=1 > ap.insure_notify_url");
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Also reached when the attach params are not valid JSON, because fastjson's
            // parseObject throws on malformed text.
            e.printStackTrace();
            FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.is_insure|ap.insure_notify_url");
            return;
        }

        // The getfund type picks the mode. Default D0 and default T1 fix mode 0 or 1 with no
        // extras. The eight custom types derive the mode from their D0/T1 suffix and build
        // extraParams. Any other type falls to the last branch, which shows the selector, starts
        // at mode 0 and loads the service time.
        if (TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
            getfundMode = 0;
            getfundTypeLayout.setVisibility(View.GONE);
            extraParams = null;
            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0);
        } else if (TYPE_GETFUND.TYPE_GETFUND_DEFAULT_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
            getfundMode = 1;
            getfundTypeLayout.setVisibility(View.GONE);
            extraParams = null;
            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1);
        } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
            // The custom types ending in D0 map to mode 0 and those ending in T1 to mode 1; in
            // every custom case the selector stays hidden.
            if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                getfundMode = 0;
            } else {
                getfundMode = 1;
            }
            getfundTypeLayout.setVisibility(View.GONE);

            extraParams = new JSONObject();
            // ir is "2" for the two outside-merchant types and "1" for the other six custom types.
            if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                extraParams.put("ir", "2");
            } else {
                extraParams.put("ir", "1");
            }

            try {
                // jp is copied from attach params as a string when present; a parse failure here
                // ends the flow and skips the rest of initData.
                if (!TextUtils.isEmpty(AppEnvService.getInstance().busiInfo.getAttachParams())) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(AppEnvService.getInstance().busiInfo.getAttachParams());
                    if (jsonObject.containsKey("jp")) {
                        extraParams.put("jp", jsonObject.getString("jp"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.jp");
                return;
            }

            // For the custom industry types, both the ind parameter and busiCode come from
            // busiInfo's industry info, and the industry row is shown.
            if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                extraParams.put("ind", AppEnvService.getInstance().busiInfo.getIndustryInfo().getIndustryCode());
                busiCode = AppEnvService.getInstance().busiInfo.getIndustryInfo().getBizCode();
                ((TextView) findViewById(R.id.tv_industry)).setText(AppEnvService.getInstance().busiInfo.getIndustryInfo().getIndustryName());
                findViewById(R.id.layout_industry).setVisibility(View.VISIBLE);
            } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                // For the custom merchant types, busiCode comes from the industry info and the
                // merchant row is shown. A recommendation query runs only when a recommendation
                // type and a location are both available; otherwise the user picks a merchant by
                // hand.
                merchantLayout.setVisibility(View.VISIBLE);
                busiCode = AppEnvService.getInstance().busiInfo.getIndustryInfo().getBizCode();
                ((TextView) findViewById(R.id.tv_industry)).setText(AppEnvService.getInstance().busiInfo.getIndustryInfo().getIndustryName());
                findViewById(R.id.layout_industry).setVisibility(View.VISIBLE);
                try {
                    TYPE_RCMD_MERCHANT rcmdType = FlowController.getRcmdMerchantType();
                    if (rcmdType != null && AppEnvService.getInstance().locService.getLocation() != null) {
                        String lng = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLongitude());
                        String lat = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLatitude());
                        // Longitude and latitude are passed as params[0] and params[1], which
                        // RecommendMerchantTask forwards to queryMerchants.
                        new RecommendMerchantTask(this, rcmdType).executeFast(new String[]{lng, lat});
                    }
                } catch (PayException e) {
                    e.printStackTrace();
                    // A PayException from the recommendation-type lookup ends the flow with the
                    // exception's own return code.
                    FlowController.finishFlow(e.ret_code);
                    return;
                }
            } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                // For the choice-industry types the merchant row is shown, and busiCode comes from
                // getBusiCode, so NFC operation switches to the NFC variant of the custom-merchant
                // codes.
                merchantLayout.setVisibility(View.VISIBLE);
                if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                    busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0);
                } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                    busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1);
                }
            } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                    TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                //固定商户
                merchantFixLayout.setVisibility(View.VISIBLE);
                // The fixed merchant arrives as the framework MerchantInfo type. Its id and name
                // are copied into the bean MerchantInfo used by selectedMerchant, so submit adds
                // mercId the same way as for a picked merchant. The submit merchant check skips
                // the outside types, so the empty merchantText does not block them.
                com.lanlador.paysdk.framework.MerchantInfo merchantInfo = AppEnvService.getInstance().busiInfo.getMerchantInfo();
                merchantFixText.setText(merchantInfo.getMerchantName());
                selectedMerchant = new MerchantInfo();
                selectedMerchant.setMerchantId(merchantInfo.getMerchantId());
                selectedMerchant.setMerchantName(merchantInfo.getMerchantName());
                if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                    busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0);
                } else if (TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) {
                    busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1);
                }
            }
        } else {
            getfundMode = 0;
            // This fallback shows the D0/T1 selector and starts in mode 0; refreshButtons later
            // treats DEFAULT_SELECT as the type that owns this selector.
            getfundTypeLayout.setVisibility(View.VISIBLE);
            extraParams = null;
            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0);

            //加载即时收款服务时限
            new ServiceTimeTask(this).executeFast();
        }

        // All three statuses start as UNKNOW, which refreshButtons never treats as closed, so
        // nothing ends the flow before FunctionContentTask reports.
        d0Beans = new FunctionBeans();
        d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
        t1Beans = new FunctionBeans();
        t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
        selectBeans = new FunctionBeans();
        selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);

        // The remark row is shown only when busiInfo carries a non-empty remark.
        if (TextUtils.isEmpty(AppEnvService.getInstance().busiInfo.getRemark())) {
            ((TextView) findViewById(R.id.tv_reason)).setText(null);
            findViewById(R.id.layout_reason).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_reason)).setText(AppEnvService.getInstance().busiInfo.getRemark());
            findViewById(R.id.layout_reason).setVisibility(View.VISIBLE);
        }

        try {
            if (!TextUtils.isEmpty(AppEnvService.getInstance().busiInfo.getAttachParams())) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(AppEnvService.getInstance().busiInfo.getAttachParams());
                // hide_ind_merc set to "1" hides the industry and both merchant rows; only
                // visibility changes, so any selected merchant or industry code still goes into
                // the order.
                if (jsonObject.containsKey("hide_ind_merc") && "1".equals(jsonObject.getString("hide_ind_merc"))) {
                    findViewById(R.id.layout_industry).setVisibility(View.GONE);
                    findViewById(R.id.layout_merchant_fix).setVisibility(View.GONE);
                    findViewById(R.id.layout_merchant).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.hide_ind_merc");
        }
    }

    /**
     * Runs on first display and on every return from another page, so statuses and fees are
     * queried again after, for example, the user binds a device. Nothing happens when there is no
     * user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (paid) {
            FlowController.finishFlow(RET_CODE.RET_CODE_INTERRUPT);
        } else {
            if (AppEnvService.getInstance().user != null) {
                if (TextUtils.isEmpty(AppEnvService.getInstance().user.getPosId())) {
                    // While the user has no POS id, the amount and submit are hidden, the
                    // not-bound row is shown, and both mode buttons are disabled with the D0 icon
                    // dimmed.
                    priceLayout.setVisibility(View.GONE);
                    notBindLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    d0Button.setImageResource(R.drawable.icon_jssk_down_paysdk);
                    d0Button.setClickable(false);
                    t1Button.setClickable(false);
                } else {
                    priceLayout.setVisibility(View.VISIBLE);
                    notBindLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);

                    if (insure) {
                        //设置了保险，先查询保险业务码
                        new FunctionBeansTask(this).isAllowNull(true).executeFast();
                    } else {
                        //未设置保险，直接查询业务开通状态
                        bizCode = null;
                        // Clearing bizCode keeps the status query from asking for an insurance
                        // code and makes queryFee take the plain fee path.
                        new FunctionContentTask(this).isAllowNull(true).executeFast();
                    }
                }
            }
        }
    }

    /**
     * 检查服务费
     */
    public void checkFee() {
        // An override fee must be a decimal strictly below the amount. With an amount of 100.00,
        // fee_d0 "0.60" passes, while "100" or "abc" end the flow. d0Fee and t1Fee are overwritten
        // only when their keys are present, so values from an earlier call are kept otherwise.
        try {
            if (!TextUtils.isEmpty(AppEnvService.getInstance().busiInfo.getAttachParams())) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(AppEnvService.getInstance().busiInfo.getAttachParams());
                if (jsonObject.containsKey("fee_d0")) {
                    d0Fee = jsonObject.getString("fee_d0");
                    if (!AppUtil.isDecimal(d0Fee) ||
                            Double.parseDouble(d0Fee) >= Double.parseDouble(priceText.getText().toString())) {
                        FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.fee_d0");
                        return;
                    }
                }

                if (jsonObject.containsKey("fee_t1")) {
                    t1Fee = jsonObject.getString("fee_t1");
                    if (!AppUtil.isDecimal(t1Fee) ||
                            Double.parseDouble(t1Fee) >= Double.parseDouble(priceText.getText().toString())) {
                        FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.fee_t1");
                        return;
                    }
                }

                // In mode 0 the two overrides must come together or not at all: only fee_d0
                // present ends the flow, and both present shows fee_d0 in the override row. In
                // mode 1, fee_t1 alone is enough.
                if (getfundMode == 0) {
                    if ((!TextUtils.isEmpty(d0Fee) && TextUtils.isEmpty(t1Fee)) ||
                            (TextUtils.isEmpty(d0Fee) && !TextUtils.isEmpty(t1Fee))) {
                        FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.fee_d0|ap.fee_t1");
                    } else if (!TextUtils.isEmpty(d0Fee)) {
                        displayFee = d0Fee;
                        feeLayout.setVisibility(View.GONE);
                        insureFeeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!TextUtils.isEmpty(t1Fee)) {
                        displayFee = t1Fee;
                        feeLayout.setVisibility(View.GONE);
                        insureFeeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FlowController.finishFlowWithMsg(RET_CODE.RET_CODE_INVALID_PARAMS, "startPay >> ap.fee_d0|ap.fee_t1");
        }
    }

    /**
     * Called after each status query. It ends the flow with RET_CODE_UNAVAILABLE_BUSI when the
     * needed code is reported unavailable: selectBeans for the custom types, both D0 and T1 for
     * DEFAULT_SELECT, and the matching bean for default D0 or default T1. An UNKNOW status never
     * ends the flow.
     */
    public void refreshButtons() {
        if (AppEnvService.getInstance().user != null) {
            // 优先判断指定业务码在服务端是否关闭
            if ((AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_T1 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_D0 ||
                    AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_OUTSIDE_T1)
                    && selectBeans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code)) {
                FlowController.finishFlow(RET_CODE.RET_CODE_UNAVAILABLE_BUSI);
            } else if ((AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_DEFAULT_SELECT &&
                    d0Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code) &&
                    t1Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code))) {
                FlowController.finishFlow(RET_CODE.RET_CODE_UNAVAILABLE_BUSI);
            } else if (AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0 &&
                    d0Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code)) {
                FlowController.finishFlow(RET_CODE.RET_CODE_UNAVAILABLE_BUSI);
            } else if (AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_DEFAULT_T1 &&
                    t1Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code)) {
                FlowController.finishFlow(RET_CODE.RET_CODE_UNAVAILABLE_BUSI);
            } else {
                // For DEFAULT_SELECT the buttons are first drawn for the current mode, then the
                // mode is forced away from an unavailable side. Example: D0 unavailable, T1
                // available, mode 0 gives mode 1, the T1 busiCode, and both buttons disabled.
                if (AppEnvService.getInstance().busiInfo.getGetfundType() == TYPE_GETFUND.TYPE_GETFUND_DEFAULT_SELECT) {
                    if (getfundMode == 0) {
                        d0Button.setImageResource(R.drawable.icon_jssk_up_paysdk);
                        t1Button.setImageResource(R.drawable.icon_ptsk_down_paysdk);
                        d0Button.setClickable(false);
                        t1Button.setClickable(true);
                    } else if (getfundMode == 1) {
                        d0Button.setImageResource(R.drawable.icon_jssk_down_paysdk);
                        t1Button.setImageResource(R.drawable.icon_ptsk_up_paysdk);
                        d0Button.setClickable(true);
                        t1Button.setClickable(false);
                    }

                    if (d0Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code)) {
                        d0Button.setImageResource(R.drawable.icon_jssk_down_paysdk);
                        d0Button.setClickable(false);
                        if (t1Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code) ||
                                t1Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code)) {
                            getfundMode = 1;
                            t1Button.setImageResource(R.drawable.icon_ptsk_up_paysdk);
                            t1Button.setClickable(false);
                            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1);
                        }
                    }

                    // This runs after the D0 check. Because both sides being unavailable already
                    // ended the flow above, at most one of the two forced switches applies.
                    if (t1Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code)) {
                        t1Button.setImageResource(R.drawable.icon_ptsk_down_paysdk);
                        t1Button.setClickable(false);
                        if (d0Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code) ||
                                d0Beans.getStatus().equals(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code)) {
                            getfundMode = 0;
                            d0Button.setImageResource(R.drawable.icon_jssk_up_paysdk);
                            d0Button.setClickable(false);
                            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0);
                        }
                    }
                }

                // checkFee runs before queryFee so the override row's visibility is settled before
                // BusiFeeTask picks which row to fill.
                checkFee();
                queryFee();
            }
        }

    }

    /**
     * Without an insurance code, any old insurance fee is cleared and the base fee is queried
     * directly. With a code, BizFeeTask queries the insurance fee first and then starts
     * BusiFeeTask itself. Both are built with false, false, true for back key, touch and progress.
     */
    private void queryFee() {
        if (TextUtils.isEmpty(bizCode)) {
            insureFee = null;
            new BusiFeeTask(this, false, false, true).isAllowNull(true).executeFast();
        } else {
            new BizFeeTask(this, false, false, true).isAllowNull(true).executeFast();
        }
    }

    /**
     * In the pay flow, back ends the whole flow with RET_CODE_INTERRUPT and is consumed; in other
     * flow types the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TYPE_FLOW.TYPE_PAY == AppEnvService.getInstance().busiInfo.getFlowType()) {
                FlowController.finishFlow(RET_CODE.RET_CODE_INTERRUPT);
                consumed = true;
            }
        }

        return consumed ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Only the merchant picker started with request code 143 and answering with result code 273 is
     * handled. A returned merchant is shown and the close icon becomes clickable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 143 && resultCode == 273) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                selectedMerchant = (MerchantInfo) bundle.getSerializable("merchant");
                if (selectedMerchant != null) {
                    merchantText.setText(selectedMerchant.getMerchantName());
                    operateImage.setImageResource(R.drawable.icon_close_paysdk);
                    operateImage.setClickable(true);
                }
            }
        }
    }

    /**
     * Submit checks run in this order: the amount must be a decimal, the user must have a POS id
     * (otherwise page 4 opens), a fee must have been resolved, a merchant must be chosen for the
     * merchant and choice types, and NFC mode needs an NFC-capable driver. Only then is the order
     * task started with the amount text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            if (TYPE_FLOW.TYPE_PAY == AppEnvService.getInstance().busiInfo.getFlowType()) {
                FlowController.finishFlow(RET_CODE.RET_CODE_INTERRUPT);
            } else {
                finish();
            }

        } else if (v.getId() == R.id.img_dial) {
            titlePopup.show(v);
        } else if (v.getId() == R.id.btnSubmit) {
            if (!AppUtil.isDecimal(priceText.getText().toString())) {
                UiEnvService.getInstance().showMessage(this, "请输入正确收款金额");
            } else if (TextUtils.isEmpty(AppEnvService.getInstance().user.getPosId())) {
                UiEnvService.getInstance().startPage(4, null);
            } else {
                if (currentFee == null) {
                    UiEnvService.getInstance().showMessage(this, "业务不符合规范");
                } else {
                    // The outside types are left out because their merchant is fixed. The check
                    // reads merchantText, which the close icon clears, rather than
                    // selectedMerchant.
                    if ((TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_T1 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_D0 == AppEnvService.getInstance().busiInfo.getGetfundType() ||
                            TYPE_GETFUND.TYPE_GETFUND_CUSTOM_MERCHANT_CHOICE_INDUSTRY_T1 == AppEnvService.getInstance().busiInfo.getGetfundType()) &&
                            TextUtils.isEmpty(merchantText.getText().toString())) {
                        UiEnvService.getInstance().showMessage(this, "请选择商户");
                    } else {
                        // In NFC operation mode, the bound device's driver class must implement
                        // INfcDevApi, or a message is shown and no order is created.
                        if (TYPE_OPEMODE.TYPE_NFC == AppEnvService.getInstance().busiInfo.getOpemodeType() &&
                                !INfcDevApi.class.isAssignableFrom(AppEnvService.getInstance().device.getDevDriverClass())) {
                            UiEnvService.getInstance().showMessage(this, "当前设备不支持非接操作方式，请切换使用设备");
                        } else {
                            new SubmitOrderTask(this).executeFast(new String[]{priceText.getText().toString()});
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.btn_jsfk) {
            // Switching to D0 changes the mode, icons and busiCode. Fees are re-checked and
            // re-queried only when a POS id exists; the status beans are not queried again.
            getfundMode = 0;
            d0Button.setImageResource(R.drawable.icon_jssk_up_paysdk);
            t1Button.setImageResource(R.drawable.icon_ptsk_down_paysdk);
            d0Button.setClickable(false);
            t1Button.setClickable(true);
            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0);
            if (!TextUtils.isEmpty(AppEnvService.getInstance().user.getPosId())) {
                checkFee();
                queryFee();
            }
        } else if (v.getId() == R.id.btn_ptfk) {
            // Mirror of the D0 switch for T1: mode 1, the T1 busiCode, and a fee refresh only when
            // bound.
            getfundMode = 1;
            d0Button.setImageResource(R.drawable.icon_jssk_down_paysdk);
            t1Button.setImageResource(R.drawable.icon_ptsk_up_paysdk);
            d0Button.setClickable(true);
            t1Button.setClickable(false);
            busiCode = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1);
            if (!TextUtils.isEmpty(AppEnvService.getInstance().user.getPosId())) {
                checkFee();
                queryFee();
            }
        } else if (v.getId() == R.id.layout_notbind_dev) {
            UiEnvService.getInstance().startPage(8, null);
        }
    }

    /**
     * In NFC operation mode the four base codes are swapped for their NFC variants before the code
     * is read; other types, and all non-NFC modes, return their own code. Example: NFC with
     * GETFUND_D0 returns the busiCode of GETFUND_D0_NFC.
     */
    private String getBusiCode(TYPE_BUSICODE type) {
        if (AppEnvService.getInstance().busiInfo.getOpemodeType() == TYPE_OPEMODE.TYPE_NFC) {
            if (TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0 == type) {
                type = TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0_NFC;
            } else if (TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1 == type) {
                type = TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1_NFC;
            } else if (TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0 == type) {
                type = TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_D0_NFC;
            } else if (TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1 == type) {
                type = TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_CUSTOM_MERCHANT_T1_NFC;
            }
        }

        return type.busiCode;
    }

    /**
     * Builds text such as "，手续费 0.60，保险金额 1.00" and the net amount, price minus fee minus
     * insurance. With price 100.00, fee 0.60 and insurance 1.00, the arrival line shows 98.40 as
     * formatted by AppUtil. A non-numeric price or fee is swallowed and leaves the arrival
     * text as it was.
     */
    private void showFee(String fee, TextView textView, TextView arrivalTextView) {
        String txt = new StringBuilder()
                .append("，手续费 ").append(fee).toString();
        // The insurance row's visibility follows insureFee, so it hides whenever the insurance fee
        // was absent, zero or failed to load.
        if (insureFee != null) {
            txt = txt + "，保险金额 " + insureFee.getFee();
            insureLayout.setVisibility(View.VISIBLE);
        } else {
            insureLayout.setVisibility(View.GONE);
        }
        textView.setText(txt);
        try {
            double dista = Double.valueOf(priceText.getText().toString()) - Double.valueOf(fee);
            arrivalTextView.setText(new StringBuilder()
                    .append("实际到账 ")
                    .append(AppUtil.formatTwoDecimals(insureFee != null ? dista - Double.valueOf(insureFee.getFee()) : dista))
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载推荐商户
     */
    private class RecommendMerchantTask extends ActivityAsyncTask<String, Void, MerchantInfoSet> {
        /**
         * TYPE_FIRST takes the first merchant and TYPE_RANDOM a uniformly random one; any other
         * type leaves selectedMerchant unchanged, so nothing is displayed.
         */
        private TYPE_RCMD_MERCHANT rcmdType;

        public RecommendMerchantTask(Activity activity, TYPE_RCMD_MERCHANT rcmdType) {
            super(activity);
            this.rcmdType = rcmdType;
        }

        @Override
        public MerchantInfoSet doInBackground(String... params) {
            // The industry code is sent only when busiInfo has industry info; otherwise null goes
            // to queryMerchants.
            String industryId = null;
            IndustryInfo industryInfo = AppEnvService.getInstance().busiInfo.getIndustryInfo();
            if (industryInfo != null) {
                industryId = industryInfo.getIndustryCode();
            }
            // The query combines the industry code, the longitude and latitude from params, the
            // fixed arguments "1" and "30", the operation mode code, the terminal id and the order
            // amount.
            MerchantInfoSet result = AppEnvService.getInstance().apiService.queryMerchants(industryId, null,
                    params[0], params[1], null, "1", "30",
                    AppEnvService.getInstance().busiInfo.getOpemodeType().code,
                    AppEnvService.getInstance().user.getTermId(), null, AppEnvService.getInstance().busiInfo.getAmount());
            return result;
        }

        @Override
        public void doStuffWithResult(MerchantInfoSet result) {
            // Code -1 or no result shows the generic load-failure text. Code 29 ends the flow with
            // RET_CODE_INVALID_TOKEN. Other failures show the server message, and a success with
            // an empty list selects nothing.
            if (result == null || result.code == -1) {
                UiEnvService.getInstance().showMessage(HomeActivity.this, getResources().getString(R.string.load_fail_paysdk));
            } else if (result.isSuccess()) {
                List<MerchantInfo> merchants = result.getMerchants();
                if (null != merchants && merchants.size() > 0) {
                    if (rcmdType == TYPE_RCMD_MERCHANT.TYPE_FIRST) {
                        selectedMerchant = merchants.get(0);
                    } else if (rcmdType == TYPE_RCMD_MERCHANT.TYPE_RANDOM) {
                        Random random = new Random();
                        // nextInt(size) returns 0 to size-1, so with 5 merchants the index is one
                        // of 0 through 4.
                        int n = random.nextInt(merchants.size());
                        selectedMerchant = merchants.get(n);
                    }

                    if (selectedMerchant != null) {
                        merchantText.setText(selectedMerchant.getMerchantName());
                        operateImage.setImageResource(R.drawable.icon_close_paysdk);
                        operateImage.setClickable(true);
                    }
                }
            } else {
                if (result.code == 29) {
                    FlowController.finishFlow(RET_CODE.RET_CODE_INVALID_TOKEN);
                } else {
                    UiEnvService.getInstance().showMessage(HomeActivity.this, result.getMsg());
                }
            }
        }
    }

    private class ServiceTimeTask extends ActivityAsyncTask<Void, Void, ServiceTime> {

        public ServiceTimeTask(Activity activity) {
            super(activity);
        }

        @Override
        public ServiceTime doInBackground(Void... params) {
            // Looks up the service time for the fixed code "3023"; it is started only by the
            // selector branch of initData.
            ServiceTime serviceTime = AppEnvService.getInstance().apiService.queryServiceTime("3023");
            return serviceTime;
        }

        @Override
        public void doStuffWithResult(ServiceTime result) {
            // A null result is ignored silently; a failure shows the server message and leaves the
            // time text unchanged.
            if (result != null) {
                if (result.isSuccess()) {
                    serviceTimeText.setText("服务时限 " + result.getServiceTime());
                } else {
                    UiEnvService.getInstance().showMessage(HomeActivity.this, result.getMsg());
                }
            }
        }
    }

    private class BusiFeeTask extends ActivityAsyncTask<Void, Void, FeeObject> {

        public BusiFeeTask(Activity activity, boolean allowBackKey, boolean allowTouch, boolean showProgress) {
            super(activity, allowBackKey, allowTouch, showProgress);
        }

        @Override
        public FeeObject doInBackground(Void... params) {
            // The fee is computed for the current busiCode and the busiInfo amount, not the
            // displayed text, using the member and terminal ids.
            FeeObject result = AppEnvService.getInstance().apiService
                    .getFee(String.valueOf(AppEnvService.getInstance().user.getMemberId()),
                            AppEnvService.getInstance().busiInfo.getAmount(), busiCode,
                            AppEnvService.getInstance().user.getTermId());
            return result;
        }

        @Override
        public void doStuffWithResult(FeeObject result) {
            // Null, -1, 10 and -999 fall back to defaultFee, so submit stays allowed with blank
            // fee text. Success stores the fee and renders it. 29 ends the flow on an invalid
            // token. Any other code clears currentFee, which blocks submit, and shows the server
            // message.
            if (result == null || result.code == -1) {
                currentFee = defaultFee;
                feeText.setText("");
                arrivalText.setText("");
            } else if (result.isSuccess()) {
                currentFee = result;
                // A visible override row means checkFee found an override fee, so displayFee is
                // shown there; currentFee still keeps the server result that unlocks submit.
                if (insureFeeLayout.getVisibility() == View.VISIBLE) {
                    showFee(displayFee, insureFeeText, insureArrivalText);
                } else {
                    showFee(currentFee.getFee(), feeText, arrivalText);
                }
            } else if (result.code == 29) {
                FlowController.finishFlow(RET_CODE.RET_CODE_INVALID_TOKEN);
            } else if (result.code == 10 || result.code == -999) {
                currentFee = defaultFee;
                feeText.setText("");
                arrivalText.setText("");
            } else {
                currentFee = null;
                feeText.setText("");
                arrivalText.setText("");
                UiEnvService.getInstance().showMessage(HomeActivity.this, result.getMsg());
            }
        }
    }

    /**
     * 查询业务开通状态
     */
    private class FunctionContentTask extends ActivityAsyncTask<Void, Void, FunctionContent> {

        public FunctionContentTask(Activity activity) {
            super(activity);
        }

        @Override
        public FunctionContent doInBackground(Void... params) {
            // The codes form a comma list "busiCode,D0 code,T1 code", with bizCode appended when
            // set. In default D0 non-NFC mode busiCode equals the D0 code, so that code appears
            // twice.
            String codes = new StringBuilder()
                    .append(busiCode).append(",")
                    .append(getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0)).append(",")
                    .append(getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1)).toString();
            if (!TextUtils.isEmpty(bizCode)) {
                codes = codes + "," + bizCode;
            }
            FunctionContent result;
            // When there is no user, or its token is the empty string, the status query is sent
            // without member or terminal ids.
            if (AppEnvService.getInstance().user == null || "".equals(AppEnvService.getInstance().user.getToken())) {
                result = AppEnvService.getInstance().apiService.queryFunctions(null, null, null, codes);
            } else {
                result = AppEnvService.getInstance().apiService.queryFunctions(String.valueOf(AppEnvService.getInstance().user.getMemberId()),
                        AppEnvService.getInstance().user.getTermId(), null, codes);
            }
            return result;
        }

        @Override
        public void doStuffWithResult(FunctionContent result) {
            // The D0 and T1 codes are recomputed the same way doInBackground built them, so the
            // map lookups use matching keys for the current operation mode.
            String busiCode2 = busiCode;
            String d0Code = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_D0);
            String t1Code = getBusiCode(TYPE_BUSICODE.TYPE_BUSICODE_GETFUND_T1);

            // On a failed or empty reply every status becomes UNKNOW, which refreshButtons never
            // treats as closed, so the screen stays usable.
            if (result == null || !result.isSuccess()) {
                d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
            } else {
                if (result.getFunctionBeans() == null) {
                    d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                    t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                    selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                } else {
                    // A code missing from the reply stays UNKNOW; a code present with any status
                    // other than AVAILABLE counts as UNAVAILABLE.
                    if (!result.getFunctionBeans().containsKey(d0Code)) {
                        d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                    } else {
                        FunctionBeans bs = (FunctionBeans) result.getFunctionBeans().get(d0Code);
                        if (TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code.equals(bs.getStatus())) {
                            d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code);
                        } else {
                            d0Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code);
                        }
                    }

                    if (!result.getFunctionBeans().containsKey(t1Code)) {
                        t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                    } else {
                        FunctionBeans bs = (FunctionBeans) result.getFunctionBeans().get(t1Code);
                        if (TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code.equals(bs.getStatus())) {
                            t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code);
                        } else {
                            t1Beans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code);
                        }
                    }

                    if (!result.getFunctionBeans().containsKey(busiCode2)) {
                        selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNKNOW.code);
                    } else {
                        FunctionBeans bs = (FunctionBeans) result.getFunctionBeans().get(busiCode2);
                        if (TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code.equals(bs.getStatus())) {
                            selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_AVAILABLE.code);
                        } else {
                            selectBeans.setStatus(TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code);
                        }
                    }

                    // An insurance code the server marks unavailable is dropped, so queryFee skips
                    // the insurance fee. A code missing from the reply is kept.
                    if (!TextUtils.isEmpty(bizCode) && result.getFunctionBeans().containsKey(bizCode)) {
                        FunctionBeans bs = (FunctionBeans) result.getFunctionBeans().get(bizCode);
                        if (TYPE_BUSI_STATUS.TYPE_BUSI_STATUS_UNAVAILABLE.code.equals(bs.getStatus())) {
                            bizCode = null;
                        }
                    }
                }
            }

            // refreshButtons runs for every outcome, including failure, and it continues the chain
            // into checkFee and queryFee.
            refreshButtons();
        }
    }

    private class SubmitOrderTask extends ActivityAsyncTask<String, Void, OrderResult> {
        /**
         * Stored by doInBackground so doStuffWithResult can put the submitted amount into the next
         * page's bundle.
         */
        private String orderAmount;

        public SubmitOrderTask(Activity activity) {
            super(activity);
        }

        @Override
        public OrderResult doInBackground(String... params) {
            orderAmount = params[0];
            // The remark is busiCode and the member id joined by a hyphen; for member 123 it reads
            // "<busiCode>-123".
            String orderRemark = new StringBuilder(64).append(busiCode).append("-").append(AppEnvService.getInstance().user.getMemberId()).toString();
            // mercId is added only when extraParams exists, meaning a custom type, and a merchant
            // is selected. It is written into the shared extraParams, so a later submit overwrites
            // it.
            if (extraParams != null && selectedMerchant != null) {
                extraParams.put("mercId", selectedMerchant.getMerchantId());
            }

            // The insurance flag is "1" only when an insurance fee was resolved. The notify URL,
            // d0Fee and t1Fee are passed as read from attach params and may be null.
            OrderResult result = AppEnvService.getInstance().apiService.createOrder(
                    getfundMode,
                    orderAmount,
                    "" + AppEnvService.getInstance().user.getMemberId(),
                    "" + AppEnvService.getInstance().user.getMemberId(),
                    extraParams == null ? null : extraParams.toString(),
                    AppEnvService.getInstance().user.getTermId(),
                    AppEnvService.getInstance().user.getTermMac(),
                    orderRemark,
                    null,
                    busiCode,
                    null,
                    "0",
                    AppEnvService.getInstance().busiInfo.getSerialNo(), AppEnvService.getInstance().channelCode,
                    d0Fee, t1Fee, insureFee != null ? "1" : null, insureNotifyUrl
            );
            return result;
        }

        @Override
        public void doStuffWithResult(OrderResult result) {
            // Nothing happens when busiInfo is gone, such as after the flow has already ended.
            if (AppEnvService.getInstance().busiInfo != null) {
                if (result == null || result.code == -1) {
                    UiEnvService.getInstance().showMessage(HomeActivity.this, getResources().getString(R.string.load_fail_paysdk));
                } else if (result.isSuccess()) {
                    // The trade number goes to busiInfo and paid is set, so coming back to this
                    // screen ends the flow instead of allowing a second order.
                    AppEnvService.getInstance().busiInfo.setTradeNo(result.getTrade_no());
                    paid = true;

                    Bundle bundle = new Bundle();
                    // Mode 0 sends the JISU bill type with the VAILDMCR swipe mode; mode 1 sends
                    // PUTONG with swipe mode NONE.
                    if (getfundMode == 0) {
                        bundle.putSerializable("FLAG_TYPE_BILL", CoreConstants.BillType.TYPE_GETFUND_JISU);
                        bundle.putSerializable("FLAG_SWIPE", CoreConstants.SwipeMode.TYPE_PAY_VAILDMCR);
                    } else {
                        bundle.putSerializable("FLAG_TYPE_BILL", CoreConstants.BillType.TYPE_GETFUND_PUTONG);
                        bundle.putSerializable("FLAG_SWIPE", CoreConstants.SwipeMode.TYPE_PAY_NONE);
                    }
                    bundle.putString("FLAG_PRICE", orderAmount);
                    bundle.putString("FLAG_ORDER_NO", result.getTrade_no());
                    bundle.putSerializable("FLAG_OPEMODE", AppEnvService.getInstance().busiInfo.getOpemodeType());
                    // Mobile NFC operation opens page 175; every other operation mode opens page
                    // 35 with the same bundle.
                    if (AppEnvService.getInstance().busiInfo.getOpemodeType() == TYPE_OPEMODE.TYPE_MOBILE_NFC) {
                        UiEnvService.getInstance().startPage(175, bundle);
                    } else {
                        UiEnvService.getInstance().startPage(35, bundle);
                    }
                } else {
                    if (result.code == 29) {
                        FlowController.finishFlow(RET_CODE.RET_CODE_INVALID_TOKEN);
                    } else {
                        UiEnvService.getInstance().showMessage(HomeActivity.this, result.getMsg());
                    }
                }
            }
        }
    }

    /**
     * 查询保险业务码
     */
    private class FunctionBeansTask extends ActivityAsyncTask<Void, Void, FunctionBeans> {

        public FunctionBeansTask(Activity activity) {
            super(activity);
        }

        @Override
        public FunctionBeans doInBackground(Void... params) {
            // Asks the server for the insurance business code; the result only sets bizCode for
            // the following queries.
            FunctionBeans result = AppEnvService.getInstance().apiService.queryInsureBizCode();
            return result;
        }

        @Override
        public void doStuffWithResult(FunctionBeans result) {
            // A failed reply or an empty code leaves insurance off. The status query starts in
            // every case, with or without an insurance code.
            if (result == null || !result.isSuccess()) {
                bizCode = null;
            } else {
                if (TextUtils.isEmpty(result.getBiz_code())) {
                    bizCode = null;
                } else {
                    bizCode = result.getBiz_code();
                }
            }
            new FunctionContentTask(mActivity).isAllowNull(true).executeFast();
        }
    }

    /**
     * 查询保险服务费
     */
    private class BizFeeTask extends ActivityAsyncTask<Void, Void, FeeObject> {

        public BizFeeTask(Activity activity, boolean allowBackKey, boolean allowTouch, boolean showProgress) {
            super(activity, allowBackKey, allowTouch, showProgress);
        }

        @Override
        public FeeObject doInBackground(Void... params) {
            // Same fee call as BusiFeeTask but for the insurance code bizCode, so the result is
            // the insurance amount.
            FeeObject result = AppEnvService.getInstance().apiService
                    .getFee(String.valueOf(AppEnvService.getInstance().user.getMemberId()),
                            AppEnvService.getInstance().busiInfo.getAmount(), bizCode,
                            AppEnvService.getInstance().user.getTermId());
            return result;
        }

        @Override
        public void doStuffWithResult(FeeObject result) {
            // The insurance fee is kept only on success with a value that parses above zero; "0",
            // an empty value or a value that is not a number such as "abc" all clear it.
            if (result == null || result.code == -1) {
                insureFee = null;
            } else if (result.isSuccess()) {
                insureFee = result;
                try {
                    if (TextUtils.isEmpty(insureFee.getFee()) || Double.parseDouble(insureFee.getFee()) <= 0) {
                        insureFee = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    insureFee = null;
                }
            } else {
                // Code 29 ends the flow and returns early, so no base fee query follows it.
                if (result.code == 29) {
                    FlowController.finishFlow(RET_CODE.RET_CODE_INVALID_TOKEN);
                    return;
                }
                insureFee = null;
            }
            // In every other case the base fee query runs next, so showFee sees the insurance
            // amount already settled when it builds the text and the net amount.
            new BusiFeeTask(mActivity, false, false, true).isAllowNull(true).executeFast();
        }
    }
}
