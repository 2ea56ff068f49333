/*
 * Fills a withdrawal receipt from the launching intent's extras "TixianMoney", "cashRate",
 * "singleCashRate" and "alipayNumber" and from the merchant in WholeConfig.mLoginBean. initData
 * masks the name, phone and account number, formats the amount and fee, and computes the amount
 * received as amount minus amount times cashRate minus singleCashRate. All these steps share one
 * try block, so the first failure (a missing extra, an unparseable number or a null merchant)
 * stops the rest and leaves the later fields as the layout defines them. Widgets and click targets
 * are found by name through MResource, and initView must run before initData.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.EarningRecordActivity;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提现成功
 */

public class TixianSucessView extends BaseView implements View.OnClickListener {
    private View mView;
    private TextView name;
    private TextView phone;
    private TextView tx_money;
    private TextView tx_rate;
    private TextView sj_money;
    private TextView card;
    private TextView time;
    private double cashRate;
    private String mCashRate;
    private double singleCashRate;
    private String mSingleCashRate;
    private String money;
    private String alipayNumber;
    /**
     * Used only to stamp the receipt with the device's current time when the screen is built.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater mInflater;
    private double amount;

    public TixianSucessView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_tixian_sucess"), null);
        initView();
        initData();
        return mView;
    }

    private void initData() {
        money = ((Activity) mContext).getIntent().getStringExtra("TixianMoney");
        mCashRate = ((Activity) mContext).getIntent().getStringExtra("cashRate");
        mSingleCashRate = ((Activity) mContext).getIntent().getStringExtra("singleCashRate");
        alipayNumber = ((Activity) mContext).getIntent().getStringExtra("alipayNumber");
        try {
            String name1 = WholeConfig.mLoginBean.getMerchant().getName();

            // A one-character name is shown unchanged, two characters become the first plus "*",
            // and longer names keep the first character followed by CommonUtils.getXing(length -
            // 1); for "ABC" that is "A" plus getXing(2).
            if (name1 != null && name1.length() > 0) {
                int length = name1.length();
                if (length == 2) {
                    name1 = name1.substring(0, 1) + "*";
                } else if (length > 2) {
                    name1 = name1.substring(0, 1) + CommonUtils.getXing(length - 1);
                }
            } else {
                name1 = "";
            }
            name.setText(name1);

            cashRate = Double.valueOf(mCashRate);
            singleCashRate = Double.valueOf(mSingleCashRate);

            amount = Double.valueOf(money);

            // Keeps the first 3 and last 4 characters with getXing(length - 7) between them; an
            // 11-character number gets getXing(4). A number shorter than 7 characters throws and
            // ends the try block.
            String reserveNumber = WholeConfig.mLoginBean.getMerchant().getReserveNumber();
            phone.setText(reserveNumber.substring(0, 3) + CommonUtils.getXing(reserveNumber.length() - 7)
                    + reserveNumber.substring(reserveNumber.length() - 4, reserveNumber.length()));

            tx_money.setText("¥" + String.format("%.2f", amount));

            // cashRate is a fraction, shown as a percentage without trailing zeros. cashRate 0.01
            // with singleCashRate 2 shows "1%+2元".
            if (cashRate == 0) {
                tx_rate.setText(BigDecimal.valueOf(singleCashRate).stripTrailingZeros().toPlainString() + "元");
            } else {
                tx_rate.setText(BigDecimal.valueOf(cashRate).movePointRight(2).stripTrailingZeros().toPlainString()
                        + "%" + "+" + BigDecimal.valueOf(singleCashRate).stripTrailingZeros().toPlainString() + "元");
            }
            // With amount 100, cashRate 0.01 and singleCashRate 2, v is 100 - 1 = 99 and the
            // displayed amount received is "97.00".
            double v = amount - (amount * cashRate);
            sj_money.setText("" + String.format("%.2f", v - singleCashRate));

            String cardNo = alipayNumber;
            // Only the last four characters stay visible; a null or shorter number throws here.
            int length = cardNo.length();
            card.setText(CommonUtils.getXing(cardNo.length() - 4) + cardNo.substring(length - 4, length));

            time.setText(dateFormat2.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        name = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "name"));
        phone = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "phone"));
        tx_money = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tx_money"));
        tx_rate = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "tx_rate"));
        sj_money = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "sj_money"));
        card = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "card"));
        time = (TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "time"));

        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn_complete"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "tv_cancle"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "tixiain_record"), this);
    }

    /**
     * Complete opens FirstActivity and finishes this screen. Cancel only finishes. The record link
     * opens the withdrawal records.
     */
    @Override
    public void onClick(View view) {
        int mMyId = view.getId();
        // Ids are resolved by name on each click, so they match the ids bound in initView.
        if (mMyId == MResource.getIdByName(mContext, "id", "btn_complete")) {
            //完成
            mContext.startActivity(new Intent(mContext, FirstActivity.class));
            ((Activity) mContext).finish();
        } else if (mMyId == MResource.getIdByName(mContext, "id", "tv_cancle")) {
            //取消
            ((Activity) mContext).finish();
        } else if (mMyId == MResource.getIdByName(mContext, "id", "tixiain_record")) {
            mContext.startActivity(new Intent(mContext, EarningRecordActivity.class));
        }
    }

}
