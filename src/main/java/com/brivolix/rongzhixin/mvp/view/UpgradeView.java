/*
 * Shows the membership levels as swipeable pages and starts payment for a chosen level.
 * obtainRootView reads the merchant's level and number from WholeConfig.mLoginBean and asks the
 * presenter from setPresenter for level data, so setPresenter must be called first.
 * getUpgradeInfoSucces turns the levels into pages, dots and the pager. A tap reaches
 * onClick(grade), which asks MainFgPresenter for a WeChat, Alipay or UnionPay order; its callbacks
 * open a pay page, a web page or the Alipay SDK, whose result returns through mHandler.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brivolix.rongzhixin.Adapter.UpgradeAdapter;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.UpgradeOutBean;
import com.brivolix.rongzhixin.bean.UpgradeUseBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.home.model.JyBean;
import com.brivolix.rongzhixin.home.presenter.MainFgPresenter;
import com.brivolix.rongzhixin.home.view.IMainFgView;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.UpgradeContract;
import com.brivolix.rongzhixin.mvp.presenter.UpgradePresenter;
import com.brivolix.rongzhixin.share.RWebActivity;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.PayResult;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeView extends BaseView implements UpgradeContract.View, IMainFgView, UpgradeAdapter.OnUpgradeClick {


    private UpgradePresenter mPresenter;
    private LayoutInflater mInflater;
    private View mView;
    private ViewPager mViewPager;
    private LinearLayout mDotLinear;
    /**
     * Holds one ImageView per page; its only use here is its size, the modulus in onPageSelected.
     */
    private ArrayList mImags;
    private int[] mIcons;
    private ArrayList<UpgradeUseBean> mListUse = new ArrayList<>();
    private ArrayList<UpgradeOutBean.RecomMemberLevelBean> mReturnList;
    private UpgradeAdapter mAdapter;
    private TextView mTv;
    /**
     * Current level of the logged-in merchant; stays 1 when there is no merchant, which opens the
     * pager on its first page.
     */
    private int mMyLevel = 1;
    /**
     * mOldPosition is the child index of the currently enabled dot, starting at 1 to match
     * initDot. mPayLevel is the grade of the last order request, -1 until a page is tapped; every
     * pay callback branches on it.
     */
    private int mOldPosition = 1, mPayLevel = -1;

    public void setPresenter(UpgradePresenter presenter) {
        this.mPresenter = presenter;
    }

    public UpgradeView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View obtainRootView() {

        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_upgrade_1"), null);
        initView();
        initData();

        return mView;
    }

    private void initView() {
        mViewPager = (ViewPager) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "viewpager"));
        mDotLinear = (LinearLayout) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "dot_layout"));
        mTv = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tv"));

    }

    /**
     * Text templates indexed by level position; getUpgradeInfoSucces replaces "a" in the first and
     * "b", "c", "d" in the second.
     */
    private String[] mArray1, mArray2;
    private MainFgPresenter mPayPresenter;
    /**
     * Stays empty when the login bean has no merchant number, and is sent as-is in every JyBean.
     */
    private String mMerchantNo = "";

    private void initData() {
        mPayPresenter = new MainFgPresenter(this, mContext);
        final LoginOutBean.UserData mBean;

        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
            mBean = WholeConfig.mLoginBean;
            LoginOutBean.MerchantBean merchant = mBean.getMerchant();
            mMyLevel = merchant.getLevelValue();
            if (!TextUtils.isEmpty(merchant.getMerchantNo())) {
                mMerchantNo = merchant.getMerchantNo();
            }
        }
        // Icons are picked by the level's position in the server list, which is why that list is
        // limited to six entries.
        mIcons = new int[]{
                MResource.getIdByName(mContext, "drawable", "icon_jp"),//0
                MResource.getIdByName(mContext, "drawable", "icon_zs"),//1
                MResource.getIdByName(mContext, "drawable", "icon_zz"),//2
                MResource.getIdByName(mContext, "drawable", "icon_dl"),//3
                MResource.getIdByName(mContext, "drawable", "icon_hhr"),//4
                MResource.getIdByName(mContext, "drawable", "icon_gd")//5
        };

        mArray1 = mContext.getResources().getStringArray(MResource.getIdByName(mContext, "array", "text2"));
        mArray2 = mContext.getResources().getStringArray(MResource.getIdByName(mContext, "array", "text"));

        AgendIdOnBean bean = new AgendIdOnBean(APPConfig.AgentID);
        // The pager and dots are built only in getUpgradeInfoSucces, which the presenter calls
        // with the result.
        mPresenter.getUpgradeInfo(bean);

    }


    @Override
    public void getUpgradeInfoSucces(UpgradeOutBean bean) {

        // Cleared first so a repeated result replaces the pages instead of appending to them.
        mListUse.clear();
        if (bean != null) {
            mReturnList = bean.getData();
            // Lists of more than six entries are ignored, because mIcons, mArray1 and mArray2 are
            // read at index i; initDot and initViewPager still run afterwards, with an empty list.
            if (mReturnList != null && mReturnList.size() > 0 && mReturnList.size() <= 6) {
                for (int i = 0; i < mReturnList.size(); i++) {
                    UpgradeOutBean.RecomMemberLevelBean mybean = mReturnList.get(i);
                    if (mybean != null) {

                        // Example: a template containing "a" and a levelStandard of 199 yields the
                        // same text with 199 in place of "a".
                        String content1 = mArray1[i].replace("a", mybean.getLevelStandard() + "");
                        // Rates are scaled by 100000 and rounded: 0.0048 shows as 480.
                        String content2 = mArray2[i].replace("b", Math.round(mybean.getRateZ0() * 100000) + "").replace("c", Math.round(mybean.getRateK0() * 100000) + "").replace("d", Math.round(mybean.getRateQ0() * 100000) + "");
                        UpgradeUseBean bean1;
                        // Level type 1 gets the no-upgrade label with the flag false; any other
                        // type gets the flag true and a label chosen by position, where index 5,
                        // the sixth level, asks the user to consult customer service and the rest
                        // offer an upgrade.
                        if (mybean.getLevelType() == 1) {

                            bean1 = new UpgradeUseBean(mIcons[i], content1, content2, mMyLevel, mybean.getLevelValue(), mybean.getName(), false, "无需升级");
                        } else {
                            if (i == 5) {
                                bean1 = new UpgradeUseBean(mIcons[i], content1, content2, mMyLevel, mybean.getLevelValue(), mybean.getName(), true, "在线咨询客服");

                            } else {
                                bean1 = new UpgradeUseBean(mIcons[i], content1, content2, mMyLevel, mybean.getLevelValue(), mybean.getName(), true, "我要升级");
                            }
                        }
                        mListUse.add(bean1);
                    }
                }
            }
        }


        initDot();
        initViewPager();
    }

    private void initViewPager() {

        mAdapter = new UpgradeAdapter(mContext, mListUse);
        mAdapter.setOnUpgradeClick(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // mImags has one entry per page, so the modulus keeps i within mListUse; any
                    // exception, such as a missing dot child, is printed and ignored.
                    int i = position % mImags.size();
                    mTv.setText(mListUse.get(i).getLevelName());
                    mDotLinear.getChildAt(mOldPosition).setEnabled(false);
                    // Dots are addressed at i+1, the same offset initDot uses when it enables
                    // child 1 for the first page.
                    mDotLinear.getChildAt(i+1).setEnabled(true);
                    mOldPosition = i+1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Level values start at 1 and page indexes at 0: a merchant at level 3 opens on page 2,
        // and a level of 0 or less is clamped to page 0.
        int i=mMyLevel-1;
        if(i<0){
            i=0;
        }
        mViewPager.setCurrentItem(i);
        // When the pager stays on page 0, no page change sets the title, so it is set here
        // directly.
        if (mViewPager.getCurrentItem() == 0 && mListUse.size() > 0) {
            mTv.setText(mListUse.get(0).getLevelName());
        }
    }



    /**
     * Adds one dot per page, all disabled, and relies on the dot_bg background to look different
     * when a dot is enabled.
     */
    private void initDot() {

        mImags = new ArrayList<>();
        for (int i = 0; i < mListUse.size(); i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //设置图片
            mImags.add(iv);

            //添加点
            View view = new View(mContext);
            //设置布局
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
            // This margin is in raw pixels, unlike the size above, which applyDimension converts
            // from dp (10dp is 30px at density 3.0).
            lp.leftMargin = 20;
            view.setLayoutParams(lp);
            view.setEnabled(false);
            //引用的是shape形状
            view.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "dot_bg"));//这里是xml选择器
            mDotLinear.addView(view);
        }
        if (mListUse.size() > 0) {
            // Enables child 1, not 0, matching the i+1 offset in onPageSelected and the starting
            // mOldPosition.
            mDotLinear.getChildAt(1).setEnabled(true);
        }
    }


    /**
     * grade is a level value, not a page index; its price comes from scanning mReturnList, keeping
     * the last match and 0 when none matches.
     */
    @Override
    public void onClick(int grade) {

        try {
            mPayLevel = grade;
            int levelStandard = 0;
            if (mReturnList != null) {
                for (int i = 0; i < mReturnList.size(); i++) {
                    if (mReturnList.get(i).getLevelValue() == grade) {
                        levelStandard = mReturnList.get(i).getLevelStandard();
                    }
                }

                // Grade 6 skips the payment chooser and orders through WXTrans directly; its
                // callbacks then show checkBean instead of a payment page.
                if (grade == 6) {
                    mPayPresenter.WXTrans(new JyBean(levelStandard + "", "QMC0000000008", 1, "Z0", 1, 4, "", mMerchantNo, mPayLevel));
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setTitle(MResource.getIdByName(mContext, "string", "options"));

                    // Copied into a final local so the anonymous dialog listener can capture it.
                    final int finalLevelStandard = levelStandard;
                    alertDialog.setItems(MResource.getIdByName(mContext, "array", "options"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // which is the row tapped in the options array: 0 orders by
                                    // WeChat, 1 by Alipay, 2 by UnionPay; the three requests
                                    // differ only in the fourth JyBean argument.
                                    if (which == 0) {
                                        mPayPresenter.WXTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "Z0", 1, 4, "", mMerchantNo, mPayLevel));

                                    } else if (which == 1) {
                                        mPayPresenter.ZFBTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "A0", 1, 4, "", mMerchantNo, mPayLevel));

                                    } else if (which == 2) {
                                        mPayPresenter.yLTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "Y0", 1, 4, "", mMerchantNo, mPayLevel));
                                    }
                                }
                            });
                    alertDialog.show();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown instead of a payment page whenever the last order was for grade 6; both buttons only
     * close it.
     */
    public void checkBean() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
        builder.setTitle("提示");
        builder.setMessage("\t\t已为你登记,短时间内客服会通知你，请保持联络。。");
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);
        builder.show();


    }

    @Override
    public void getWXInfo(String info) {
        Log.d("zanZQ", "getWXInfo: " + info);

        // A null or empty response counts as a failed order and is not parsed.
        if (info == null || info.equals("")) {

            showToast("下单失败！");
        } else {
            if (mPayLevel == 6) {
                checkBean();
            } else {
                try {
                    JSONObject object = new JSONObject(info);
                    String Code = object.getString("code");
                    // Only code "00" opens the pay-code page; any other code shows the server's
                    // msg, or the generic failure text when msg is empty. A missing key throws
                    // JSONException, which is caught below as a failure.
                    if (Code.equals("00")) {
                        showToast("下单成功");
                        // The money extra is looked up again from mReturnList by mPayLevel, so it
                        // matches the amount onClick sent.
                        mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                                .putExtra("url", object.getString("pay_url"))
                                .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_wx")))
                                .putExtra("name", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "zfgsmc")))
                                .putExtra("money",levelStandardOf(mPayLevel)+"")
                        );

                    } else {
                        String msg = object.getString("msg");
                        if (msg == null || msg.equals("")) {
                            msg = "下单失败！";
                        }
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("下单失败！");
                }
            }
        }
    }

    @Override
    public void getZFBInfo(String info) {
        if (info == null || info.equals("")) {

            Toast.makeText(mContext, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            if (mPayLevel == 6) {
                checkBean();
            } else {

                try {
                    JSONObject object = new JSONObject(info);
                    String Code = object.getString("code");
                    // getString throws when code, ciphertext or msg is absent, so a response
                    // lacking any of them ends in the failure toast even if ciphertext is present.
                    String ciphertext = object.getString("ciphertext");
                    String msg = object.getString("msg");
                    // A JSON null comes back from getString as the text "null", so it is rejected
                    // along with an empty string.
                    if (!TextUtils.isEmpty(ciphertext) && !"null".equals(ciphertext)) {
                        payZfb(ciphertext);
                    } else {
                        if (msg == null || msg.equals("")) {
                            msg = "下单失败！";
                        }
                        ToastUtils.showToast(mContext, msg);
                    }

                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "下单失败！");
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void getKJInfo(String info) {
        Log.d("zanZQ", "getKJInfo: " + info);

        if (info == null || info.equals("")) {

            showToast("下单失败！");
        } else {
            if (mPayLevel == 6) {
                checkBean();
            } else {

                try {
                    JSONObject object = new JSONObject(info);
                    String Code = object.getString("code");
                    // Success opens RWebActivity with pay_url and type 1 rather than the pay-code
                    // page, and passes no amount.
                    if (Code.equals("00")) {
                        Toast.makeText(mContext, "下单成功", Toast.LENGTH_SHORT).show();

                        mContext.startActivity(new Intent(mContext, RWebActivity.class)
                                .putExtra("url", object.getString("pay_url"))
                                .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_kj")))
                                .putExtra("type", 1)
                        );
                    } else {
                        String msg = object.getString("msg");
                        if (msg == null || msg.equals("")) {
                            msg = "下单失败！";
                        }
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("下单失败！");
                }
            }
        }
    }

    /**
     * Same flow as getWXInfo, with the UnionPay title. The amount again comes from the list entry
     * whose level value matches.
     */
    @Override
    public void getYlInfo(String info) {
        if (info == null || info.equals("")) {

            showToast("下单失败！");
        } else {
            if (mPayLevel == 6) {
                checkBean();
            } else {
                try {
                    JSONObject object = new JSONObject(info);
                    String Code = object.getString("code");
                    if (Code.equals("00")) {
                        showToast("下单成功");
                        mContext.startActivity(new Intent(mContext, PayCodeActivity.class)
                                .putExtra("url", object.getString("pay_url"))
                                .putExtra("title", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "home_YL")))
                                .putExtra("name", mContext.getResources().getString(MResource.getIdByName(mContext, "string", "zfgsmc")))  .putExtra("money",levelStandardOf(mPayLevel)+"")
                        );

                    } else {
                        String msg = object.getString("msg");
                        if (msg == null || msg.equals("")) {
                            msg = "下单失败！";
                        }
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    showToast("下单失败！");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same lookup as in onClick: the last level whose value equals grade wins, and 0 is returned
     * when none matches.
     */
    private int levelStandardOf(int grade) {
        int levelStandard = 0;
        for (UpgradeOutBean.RecomMemberLevelBean b : mReturnList) {
            if (b.getLevelValue() == grade) {
                levelStandard = b.getLevelStandard();
            }
        }
        return levelStandard;
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" alone decides success here; on success the host activity is
                    // finished, which requires mContext to be an Activity.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        ToastUtils.showToast(mContext, "充值成功");
                        ((Activity)mContext).finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                        ToastUtils.showToast(mContext, "充值失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };



    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its second
     * argument true asks the SDK to show its loading indicator.
     */
    private void payZfb(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast requires the context given to the constructor to be an Activity.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
