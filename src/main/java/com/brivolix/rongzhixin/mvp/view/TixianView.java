/*
 * Shows the withdrawable balance and takes an amount and an Alipay account. setmPresenter must be
 * called before obtainRootView, which requests the balance and fills in the saved account for a
 * logged-in merchant. The reply lands in getProfitSuccess. Submitting checks the amount against
 * that balance before asking the presenter to withdraw. tixianSuccess stores the result on the
 * activity intent and replaces the activity's content.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.LoginOutBean;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.TixianContract;
import com.brivolix.rongzhixin.mvp.presenter.TixianPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

/**
 * 提现：显示可提现余额（1039），输入金额和支付宝账号后提交；成功后本页换成 TixianSucessView。
 */
public class TixianView extends BaseView implements TixianContract.View, View.OnClickListener {

    private TixianPresenter mPresenter;
    private View mView;
    private TextView mBalanceTxt;
    private EditText mMoneyEdit, mAlipayEdit;
    /**
     * Zero until getProfitSuccess runs, so any amount entered before the balance arrives is
     * rejected as too large.
     */
    private double mBalance;

    public TixianView(Context context) {
        super(context);
    }

    public void setmPresenter(TixianPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "activity_tixian"), null);
        mBalanceTxt = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "money"));
        mMoneyEdit = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "et_money"));
        mAlipayEdit = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "alipay"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "submit"), this);
        LoginOutBean.MerchantBean merchant = merchant();
        // Without a logged-in merchant nothing is requested, and the balance stays 0.
        if (merchant != null) {
            mAlipayEdit.setText(merchant.getAlipay());
            mPresenter.getProfit(new MerchantOnBean(merchant.getMerchantNo()));
        }
        return mView;
    }

    private LoginOutBean.MerchantBean merchant() {
        return WholeConfig.mLoginBean == null ? null : WholeConfig.mLoginBean.getMerchant();
    }

    @Override
    public void onClick(View v) {
        String money = mMoneyEdit.getText().toString().trim();
        String alipay = mAlipayEdit.getText().toString().trim();
        double amount;
        try {
            // Text that does not parse, such as "" or "abc", counts as 0 and gets the enter-amount
            // message.
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showToast("请输入提现金额");
        } else if (amount > mBalance) {
            showToast("提现金额不能大于可提现余额");
        } else if (TextUtils.isEmpty(alipay)) {
            showToast("请输入支付宝账号");
        } else if (merchant() != null) {
            // Sends the trimmed text as typed, not the parsed number.
            mPresenter.tixian(merchant().getMerchantNo(), money, alipay);
        }
    }

    @Override
    public void getProfitSuccess(String money) {
        try {
            // Catching Exception also covers a null string, which parseDouble rejects with
            // NullPointerException. Either way the balance becomes 0.
            mBalance = Double.parseDouble(money);
        } catch (Exception e) {
            mBalance = 0;
        }
        mBalanceTxt.setText(String.format("%.2f", mBalance));
    }

    @Override
    public void tixianSuccess(String cashRate, String singleCashRate) {
        Activity activity = (Activity) mContext;
        // Puts the amount, both rates and the account on the activity's own intent before the
        // content is replaced.
        activity.getIntent().putExtra("TixianMoney", mMoneyEdit.getText().toString().trim())
                .putExtra("cashRate", cashRate).putExtra("singleCashRate", singleCashRate)
                .putExtra("alipayNumber", mAlipayEdit.getText().toString().trim());
        if (merchant() != null) {
            // Updates the cached login merchant, so later reads of the login data see the new
            // account.
            merchant().setAlipay(mAlipayEdit.getText().toString().trim());
        }
        // Swaps the whole activity content, so this view's widgets are no longer on screen.
        activity.setContentView(new TixianSucessView(mContext).obtainRootView());
    }
}
