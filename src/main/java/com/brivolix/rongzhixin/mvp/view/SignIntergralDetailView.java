/*
 * Builds the points-detail screen: a balance, two tabs (income and consumption) over a pager of
 * two IntergralFragment pages that cannot be swiped, and a popup for exchanging points.
 * obtainRootView inflates the layout, then initView binds the widgets and publishes this instance
 * through getInstance, then initData computes the underline offsets and installs the pager
 * adapter; setMoney works only after initView has run, since it writes to mMoney. Tab clicks slide
 * an underline between two precomputed x offsets and record the active tab in mType. An exchange
 * that passes checks against the balance goes to the presenter, whose success callback has the
 * IntergralView singleton reload.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.MyFrageStatePagerAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.SignIntergralDetailActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.IntergralFragment;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.SignIntergralDetailContract;
import com.brivolix.rongzhixin.mvp.presenter.SignIntergralDetailPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.NoScrollowViewPager;

import java.util.ArrayList;

/**
 * 积分详情
 */

public class SignIntergralDetailView extends BaseView implements View.OnClickListener, SignIntergralDetailContract.View {
    private PopupWindow mPopWindow;
    private TextView mIntergralIncome;
    private TextView mIntergralConsume;
    private LayoutInflater mInflater;
    private View mView;
    private View mLine;
    private NoScrollowViewPager mViewPager;
    private IntergralFragment mFragment1;
    private IntergralFragment mFragment2;
    private TextView mMoney;
    private int mLineWeith = 0; //横线的长度
    /**
     * mOldPlace is the underline's current x offset, so each animation starts where the last one
     * ended; mOnePlace and mTwoPlace are the offsets under the first and second tab, set in
     * initData.
     */
    private int mOldPlace = 0;
    private int mOnePlace = 0;
    private int mTwoPlace = 0;
    private SignIntergralDetailActivity mActivity;
    private SignIntergralDetailPresenter mPresenter;
    /**
     * Set in initView, so getInstance returns null until obtainRootView has run; the most recently
     * built view replaces any earlier one.
     */
    private static SignIntergralDetailView mThis;
    /**
     * Balance parsed in setMoney; an exchange request above this value is refused.
     */
    private double mIntergral = 0;
    /**
     * 0 while the income tab is active, 1 while the consumption tab is active.
     */
    private int mType = 0;
    /**
     * Becomes true after a successful exchange made on the consumption tab, and changes what
     * exchangIntergralSucess does later on the income tab.
     */
    private boolean mIsExchange = false;

    public SignIntergralDetailView(Context context, SignIntergralDetailActivity activity) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mActivity = activity;
    }

    public void setmPresenter(SignIntergralDetailPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public static SignIntergralDetailView getInstance() {
        return mThis;
    }

    /**
     * If the text fails to parse, mIntergral keeps its previous value, yet the text is still
     * displayed as given.
     */
    public void setMoney(String money) {
        try {
            mIntergral = Double.valueOf(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMoney.setText(money);
    }

    @Override
    public View obtainRootView() {
        // Order matters: initData animates mLine and configures mViewPager, which initView must
        // have bound first.
        mView = mInflater.inflate(R.layout.activity_signintergral_details, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mThis = SignIntergralDetailView.this;
        mLine = ViewHelper.findView(mView, R.id.line);
        mViewPager = (NoScrollowViewPager) ViewHelper.findView(mView, R.id.viewpager);
        mMoney = (TextView) ViewHelper.findView(mView, R.id.money);
        mIntergralIncome = (TextView) ViewHelper.findView(mView, R.id.intergral_income);
        mIntergralConsume = (TextView) ViewHelper.findView(mView, R.id.intergral_consume);
        ViewHelper.setOnClickListener(mView, R.id.intergral_income, this);
        ViewHelper.setOnClickListener(mView, R.id.intergral_consume, this);
        ViewHelper.setOnClickListener(mView, R.id.btn_intergral_exchange, this);
    }

    private void initData() {
        mLineWeith = CommonUtils.dip2px(mContext, 100); // 初始化横线的长度
        // Centres the underline in the left half of the screen. With a 1080 px screen and dip2px
        // giving 300 px, this is (540 - 300) / 2 = 120, and mTwoPlace is 540 + 120 = 660.
        mOnePlace = (WholeConfig.mScreenWidth / 2 - mLineWeith) / 2;   // 点击第一个按钮位置
        mTwoPlace = WholeConfig.mScreenWidth / 2 + mOnePlace;       //点击第二个按钮位置
        // Slides the underline from 0 to the first tab, so the screen opens with income selected.
        setAnimation(mOldPlace, mOnePlace);
        mOldPlace = mOnePlace;

        ArrayList<Fragment> mFragmentList = new ArrayList<>();

        mFragment1 = IntergralFragment.getInstance(0);
        mFragment2 = IntergralFragment.getInstance(1);

        mFragmentList.add(mFragment1);
        mFragmentList.add(mFragment2);
        // With swiping off, pages change only through tab clicks; an offscreen limit of 2 keeps
        // both fragments alive.
        mViewPager.setNoScroll(true);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(mActivity.getSupportFragmentManager(), mContext, mFragmentList));
    }

    /**
     * 下划线偏移动画
     */
    private void setAnimation(int fromx, int tox) {
        // Only the drawing moves, not the view's layout position; fillAfter holds the end
        // position, and mOldPlace records it for the next animation.
        TranslateAnimation animation = new TranslateAnimation(fromx, tox, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mLine.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_intergral_exchange:
                // Each tap inflates a new popup and replaces mPopWindow, which the cancel and
                // exchange handlers then dismiss.
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange, null);
                final TextView mCancel = (TextView) ViewHelper.findView(view, R.id.btn_cancel);//取消
                final TextView mExchange = (TextView) ViewHelper.findView(view, R.id.btn_exchange);//兑换
                final EditText mEtIntergral = (EditText) ViewHelper.findView(view, R.id.et_intergral);//兑换
                mPopWindow = PopWindowUtil.showMatch((Activity) mContext, view, mView, false);
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopWindow != null && mPopWindow.isShowing()) {
                            mPopWindow.dismiss();
                        }
                    }
                });
                mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: empty or unparseable input, zero, then input above
                        // mIntergral. With a balance of 50, "80" shows "积分不足" and "30" is sent.
                        if (TextUtils.isEmpty(mEtIntergral.getText().toString().trim())) {
                            ToastUtils.showToast(mContext, "请输入积分");
                        } else {
                            double intergral;
                            try {
                                intergral = Double.valueOf(mEtIntergral.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                ToastUtils.showToast(mContext, "请输入积分");
                                return;
                            }
                            if (intergral == 0) {
                                ToastUtils.showToast(mContext, "积分不能为0");
                            } else if (intergral > mIntergral) {
                                ToastUtils.showToast(mContext, "积分不足");
                            } else {
                                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                                    // The trimmed text is sent, not the parsed double; the request
                                    // is skipped without a merchant number, but the popup is
                                    // dismissed either way.
                                    mPresenter.exchangIntergral(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), mEtIntergral.getText().toString().trim());
                                }
                                if (mPopWindow != null && mPopWindow.isShowing()) {
                                    mPopWindow.dismiss();
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.intergral_income:
                setAnimation(mOldPlace, mOnePlace);
                mType = 0;
                mViewPager.setCurrentItem(0);
                mOldPlace = mOnePlace;
                mIntergralIncome.setTextColor(Color.parseColor("#2480D2"));
                mIntergralConsume.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.intergral_consume:
                setAnimation(mOldPlace, mTwoPlace);
                // The income tab resets mType to 0, so every move from income to consumption
                // updates and reloads IntergralView; clicking consumption while already on it does
                // not.
                if (0 == mType) {
                    mType = 1;
                    IntergralView.getInstance().setData(mType);
                    IntergralView.getInstance().loaData();
                }
                mViewPager.setCurrentItem(1);
                mOldPlace = mTwoPlace;
                mIntergralIncome.setTextColor(Color.parseColor("#333333"));
                mIntergralConsume.setTextColor(Color.parseColor("#2480D2"));
                break;
        }
    }

    @Override
    public void exchangIntergralSucess() {
        // On the income tab it reloads, and first reapplies mType through setData only if an
        // exchange was made earlier on the consumption tab; on the consumption tab it sets the
        // type, reloads and records the exchange in mIsExchange.
        if (0 == mType) {
            if (mIsExchange) {
                IntergralView.getInstance().setData(mType);
            }
            IntergralView.getInstance().loaData();
        } else {
            IntergralView.getInstance().setData(mType);
            IntergralView.getInstance().loaData();
            mIsExchange = true;
        }
    }
}
