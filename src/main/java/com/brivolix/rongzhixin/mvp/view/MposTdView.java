/*
 * Drives a payment-channel screen: it lists the channels the presenter returns, checks the typed
 * amount against the chosen channel, and then runs a chain of location fix, order creation,
 * payment-SDK login and payment start. obtainRootView inflates the layout and calls initView and
 * then initData, and initData uses mPresenter, so setPresenter must be called first. A list click
 * stores moneyStr, mClickBean, mRateStr and mChannelDicount. The location callback, xiaDan,
 * LoginUserTask and judgeAttachParams read these fields later instead of taking parameters. Only
 * channel "3001" goes past the click checks. For it, MyLocationListener calls xiaDan, and the
 * presenter's xiaDanSybSuccess callback starts the SDK login.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanlador.paysdk.NetInterface;
import com.lanlador.paysdk.PaySdkEnvionment;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.IndustryInfo;
import com.lanlador.paysdk.framework.beans.User;
import com.brivolix.rongzhixin.Adapter.MposTdAdapter;
import com.brivolix.rongzhixin.App;
import com.brivolix.rongzhixin.bean.HangYeOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MposTdOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.MposTdContract;
import com.brivolix.rongzhixin.mvp.presenter.MposTdPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.MyLoadingDialog;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The presenter reports back through getHangYeSuccess, which fills the channel list, and through
 * xiaDanSybSuccess, which receives the order number and starts the SDK login.
 */
public class MposTdView extends BaseView implements MposTdContract.View{
    private MposTdPresenter mPresenter;
    private View mView;
    private LayoutInflater mInflater;
    private ListView mListView;
    private EditText mMoneyTxt;
    private TextView mCardTxt;
    private MposTdAdapter mAdapter;
    /**
     * Backing list given to the adapter; a click position indexes it directly, so its order must
     * match the rows shown.
     */
    private List<MposTdOutBean.OutBean> mListUse = new ArrayList<>();
    /**
     * Channel chosen by the last valid click; xiaDan reads its ID and onPostExecute reads its
     * industry and biz codes.
     */
    private MposTdOutBean.OutBean mClickBean;
    private String mChannel = "";
    public LocationClient mLocationClient = null;
    /**
     * Stay 0 until the first location fix; xiaDan sends them to the presenter as strings, for
     * example 0.0 becomes "0.0".
     */
    private double mLatitude = 0, mLongitude = 0;
    public MyLocationListener mMyListener = new MyLocationListener();
    /**
     * Merchant rate taken from the clicked channel, or "0.00" when it has none; judgeAttachParams
     * parses it as the fixed part of the fee.
     */
    String mRateStr = "0.00";
    private String mChannelDicount = "0.00";//通道扣率
    /**
     * Amount text captured at click time; the order, startPay and the fee calculation all reuse
     * this value rather than rereading the field.
     */
    String moneyStr;
    /**
     * Set only for biz codes "3114" and "3300"; for any other code it keeps whatever value it held
     * before.
     */
    EnumClass.TYPE_GETFUND mGetFoundType;
    public MposTdView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View obtainRootView() {
        // The layout and view ids are looked up by resource name; initView must run before
        // initData because initData writes to mCardTxt and mListView.
        mView = mInflater.inflate(MResource.getIdByName(mContext,"layout","activity_mpostongdao"),null);
        initView();
        initData();
        return mView;
    }

    public void setPresenter(MposTdPresenter presenter) {
        this.mPresenter = presenter;
    }

    private void initView() {
        mListView = (ListView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","listview"));
        mMoneyTxt = (EditText) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","money") );
        mCardTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext,"id","card_txt"));



    }

    private void initData() {
        String bank_number = "";
        String card = "";
        if(WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getBankInfo() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getBankInfo().getCardNo())){
            bank_number = WholeConfig.mLoginBean.getBankInfo().getCardNo();
        }

        // Keeps the last four digits, so "6222001234567890" gives "7890"; a number of four digits
        // or fewer leaves card empty, because the test is strictly greater than 4.
        if(!TextUtils.isEmpty(bank_number) && bank_number.length() > 4)
            card = bank_number.substring(bank_number.length()-4,bank_number.length());

        String str1 = "到账银行卡(尾号" + card + ")";
        // The prefix before the digits is eight characters long, so index 8 is the first digit;
        // val2 is the index of the closing parenthesis, so the coloured range spans the card tail.
        int val1 = 8;
        int val2 = str1.length()-1;
        CommonUtils.setDifferentColorText(mContext,mCardTxt, MResource.getIdByName(mContext,"color","color_bule"),val1,val2,str1);

        // The client is configured and given its listener here, but it is started only from a
        // click or after permission is granted.
        mLocationClient = new LocationClient(App.getContext());
        initLocation();
        mLocationClient.registerLocationListener(mMyListener);

        // The channel comes from the launching intent and may be null; the cast requires mContext
        // to be an Activity.
        mChannel = ((Activity)mContext).getIntent().getStringExtra("channel");
        HangYeOnBean hangYeOnBean = new HangYeOnBean(mChannel,"1",APPConfig.AgentID+"");
        // Asks the presenter for this channel's list; the answer arrives in getHangYeSuccess.
        mPresenter.getHangYe(hangYeOnBean);



        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                moneyStr = mMoneyTxt.getText().toString();
                if(TextUtils.isEmpty(moneyStr)){
                    showToast("请输入金额");
                    return;
                }

                // Position i maps straight onto mListUse; the click is ignored when the item or
                // its channel data is null.
                mClickBean = mListUse.get(i);
                if(mClickBean == null || mClickBean.getMerchantPass() == null)
                    return;

                //判断扣率
                if(!TextUtils.isEmpty(mClickBean.getMerchantPass().getSinglePayMarket())){
                    mRateStr = mClickBean.getMerchantPass().getSinglePayMarket();
                }else {
                    mRateStr = "0.00";
                }

                if(!TextUtils.isEmpty(mClickBean.getMerchantPass().getChannel_Discount())){
                    mChannelDicount = mClickBean.getMerchantPass().getChannel_Discount();
                }else {
                    mChannelDicount = "0.00";
                }

                //判断单笔交易额
                MposTdOutBean.DataBean dataBean = mClickBean.getMerchantPass();
                // Text that is not a number, such as ".", is rejected here. The
                // value is also used later in judgeAttachParams through moneyStr.
                double moneyClick;
                try {
                    moneyClick = Double.parseDouble(moneyStr);
                } catch (NumberFormatException e) {
                    showToast("请输入金额");
                    return;
                }
                // With a minimum of 10 and a maximum of 50000, an amount of 5 or 60000 is rejected
                // with a toast showing the limit to two decimals.
                if(moneyClick < dataBean.getSingleMinMoney()){
                    showToast("单笔交易金额不能小于"+ String.format("%.2f",dataBean.getSingleMinMoney())+"元");
                    return;
                }else if(moneyClick > dataBean.getSingleMaxMoney()){
                    showToast("单笔交易金额不能大于"+ String.format("%.2f",dataBean.getSingleMaxMoney())+"元");
                    return;
                }

                // A channel with enable other than 1 is reported as closed; enabled channels other
                // than "3001" stop here after validation.
                if(mClickBean.getEnable() == 1){
                    if(!TextUtils.isEmpty(mChannel) && "3001".equals(mChannel)){
                        // Below Android M no runtime permission is needed, so the client starts at
                        // once; request code 1 is handled by case 1 in onRequestPermissionsResult.
                        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)|| Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // Starting the client leads to MyLocationListener.onReceiveLocation,
                            // which places the order.
                            mLocationClient.start();
                        }else {
                            //无定位权限
                            ((Activity)mContext).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        }

                    }
                }else {
                    showToast("此通道已关闭");
                }
            }
        });
    }

    //下单
    public void xiaDan(){
        // The loading dialog is shown here but not dismissed anywhere in this class.
        MyLoadingDialog.showLoadingDialog(mContext);
        String orderNo = "";
        String merchantNo = "";
        String times = CommonUtils.getSystemTime();
        if(WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
            merchantNo = merchantBean.getMerchantNo();
            if(!TextUtils.isEmpty(merchantNo) && !TextUtils.isEmpty(times)){
                // The order number is merchant number, time string and "order", then uppercased:
                // "m01" with time "123" gives "M01123ORDER". It stays empty when either part is
                // missing.
                orderNo = merchantNo+times+"order";
            }
            orderNo = orderNo.toUpperCase();
        }
        // The notify URL is read from a string resource that is looked up by name.
        String notify_url = mContext.getResources().getString(MResource.getIdByName(mContext,"string","lakala_myjiaoyi"));
        String channel = "";
        if(!TextUtils.isEmpty(mChannel)){
            channel = mChannel;
        }
        String id = "";
        if(mClickBean != null && mClickBean.getMerchantPass() != null){
            MposTdOutBean.DataBean dataBean = mClickBean.getMerchantPass();
            if(!TextUtils.isEmpty(dataBean.getID()))
            id = dataBean.getID();
        }
        String money = moneyStr;

        // Passes the channel ID, order data, amount and coordinates; success comes back through
        // xiaDanSybSuccess with the order number.
        mPresenter.xiaDanSyb(id,merchantNo,orderNo,channel,money,mLatitude+"",mLongitude+"",notify_url);
    }

    @Override
    public void getHangYeSuccess(List<MposTdOutBean.OutBean> obj) {
        // The list is cleared on every response; the adapter is created once and later responses
        // pass their data through setData.
        mListUse.clear();
        if(obj != null){
            for (MposTdOutBean.OutBean outBean:obj
                 ) {
                mListUse.add(outBean);
            }
            if(mAdapter == null){
                mAdapter = new MposTdAdapter(mListUse,mContext);
                mListView.setAdapter(mAdapter);
            }else {
                mAdapter.setData(mListUse);
            }

        }
    }

    @Override
    public void xiaDanSybSuccess(String orderNo) {
        // Only channel "3001" goes on to the SDK login; other channels end here.
        if(!TextUtils.isEmpty(mChannel) && mChannel.equals("3001")){
            String phoneNumber = "";
            if(WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null){
                LoginOutBean.MerchantBean merchantBean = WholeConfig.mLoginBean.getMerchant();
                if(!TextUtils.isEmpty(merchantBean.getPhoneNumber())){
                    phoneNumber = merchantBean.getPhoneNumber();
                }
            }

            // The argument order matters: index 0 is the phone number, 1 is the password key and 2
            // is the order number, as read by doInBackground.
            new LoginUserTask().execute(new String[]{phoneNumber, "PAYSDK_PASSWORD", orderNo});
        }
    }

    /**
     * Logs in to the payment SDK off the UI thread, then starts the payment from onPostExecute on
     * the UI thread.
     */
    private class LoginUserTask extends AsyncTask<String, Void, User> {
        String orderNo = "";
        @Override
        public User doInBackground(String... params) {
            // The order number is kept in a field because onPostExecute only receives the User.
            if (!TextUtils.isEmpty(params[2])){
                orderNo = params[2];
            }
            NetInterface controller = PaySdkEnvionment.getNetInterfaceController();
            // When the SDK has no controller, a failed User with code -3 is built; onPostExecute
            // then reaches its final branch and shows that message.
            if (controller == null){
                User user = new User();
                user.setSuccess(false);
                user.setCode(-3);
                user.setMsg("PaySdk未初始化.");
                return user;
            }
            return controller.login(params[0], params[1]);
        }

        @Override
        public void onPostExecute(User ret) {
            // Code 0 continues to payment, null or -1 asks the user to retry, and any other code
            // shows the SDK message.
            if (ret == null || ret.code == -1) {
                ToastUtils.showToast(mContext,"登录异常，请重新尝试");
                return;
            }
            if (ret.code == 0){
                //开启支付流程
                String token = ret.getToken();
                if (token == null){
                    showToast("请用户登录");
                    return;
                }
                // The amount sent to startPay is moneyStr, captured and checked at click time, as
                // is the fee in judgeAttachParams.
                String money = moneyStr;
                if(TextUtils.isEmpty(money)){
                    showToast("请输入金额");
                    return;
                }

                // Fallback order number: a random UUID with its hyphens removed, which is 32 hex
                // characters.
                if(TextUtils.isEmpty(orderNo))
                    orderNo = UUID.randomUUID().toString().replace("-", "");
                IndustryInfo industryInfo = new IndustryInfo();
                if(mClickBean != null && mClickBean.getMerchantPass() != null){
                    MposTdOutBean.DataBean dataBean = mClickBean.getMerchantPass();
                    if("3114".equals(dataBean.getBizCode())){
                        mGetFoundType = EnumClass.TYPE_GETFUND.TYPE_GETFUND_DEFAULT_D0;
                    }else if("3300".equals(dataBean.getBizCode())){
                        mGetFoundType = EnumClass.TYPE_GETFUND.TYPE_GETFUND_CUSTOM_INDUSTRY_D0;
                    }
                    if(!TextUtils.isEmpty(dataBean.getIndustryName()))
                    industryInfo.setIndustryName(dataBean.getIndustryName());
                    if(!TextUtils.isEmpty(dataBean.getIndustryCode()))
                    industryInfo.setIndustryCode(dataBean.getIndustryCode());
                    if(!TextUtils.isEmpty(dataBean.getBizCode()))
                    industryInfo.setBizCode(dataBean.getBizCode());
                }
                // The fee JSON from judgeAttachParams and the SDK token are passed along with the
                // order, amount and fund type.
                PaySdkEnvionment.startPay(
                        (Activity)mContext,
                        orderNo,
                        money,
                        EnumClass.TYPE_OPEMODE.TYPE_NORMAL,
                        mGetFoundType,
                        industryInfo,
                        null,
                        null,
                        judgeAttachParams(),//自定义交易费率
                        token);

            }else if(ret.code == 918){
                ToastUtils.showToast(mContext,ret.getMsg());
            }else{
                ToastUtils.showToast(mContext,ret.getMsg());
            }
        }
    }

    //定位
    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            // The client is stopped after the first fix, because the scan span would otherwise
            // deliver a new location every second.
            mLocationClient.stop();
            //有时候拿不到定位，所以要判断一下
            if (mLatitude != Double.MIN_VALUE && mLongitude != Double.MIN_VALUE) {
                xiaDan();
            }else {
                ToastUtils.showToast(mContext,"定位失败,请检查网络是否正常");
                return;
            }

        }
    }

    /**
     * Sets high-accuracy mode, bd09ll coordinates, a 1000 ms scan interval, GPS and location
     * notifications; onReceiveLocation stops the repeats.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy
        );
        option.setCoorType("bd09ll");
        int span=1000;
        option.setScanSpan(span);//每隔一秒请求一次
        option.setOpenGps(true);
        option.setLocationNotify(true);

        mLocationClient.setLocOption(option);
    }


    /**
     * This is not an override, so the hosting activity must forward its callback here.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Both grants must be present and granted, at indices 0 and 1 in the order the
                // permissions were requested.
                if (grantResults.length > 1
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission Granted
                    if (mLocationClient != null) {
                        mLocationClient.start();
                    }
                } else {
                    // Permission Denied
                    Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //自定义交易费率
    private String judgeAttachParams() {
        JSONObject obj = new JSONObject();
        // bespoke_merc is a fixed value, so hide_ind_merc is always set and the method never
        // returns null.
        String bespoke_merc = "隐藏";
        if ("隐藏".equals(bespoke_merc)) {
            obj.put("hide_ind_merc", "1");
        }
        if (!TextUtils.isEmpty(mRateStr)) {
            double feeD0 = Double.valueOf(mRateStr);//商家扣率
            double feed1 = Double.valueOf(mChannelDicount);//通道扣率
            double inputFee = 0;
            if (!TextUtils.isEmpty(moneyStr)) {
                inputFee = Double.valueOf(moneyStr);
            }

            // The fee is the merchant rate plus the channel discount as a percentage of the
            // amount: a rate of "2", a discount of "0.6" and an amount of "1000" give 2 + 0.6 ×
            // 0.01 × 1000 = 8.00.
            double feed = feeD0 + (feed1 * 0.01 * inputFee);

            // The same two-decimal fee is written for both fee_d0 and fee_t1.
            obj.put("fee_d0", String.format("%.2f",feed));
            obj.put("fee_t1", String.format("%.2f",feed));
        }

        return obj.size() == 0 ? null : obj.toString();
    }
}
