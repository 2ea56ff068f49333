/*
 * Shows one balance amount for the logged-in merchant and offers two buttons. instance stores the
 * type in the arguments, and getRootView reads it back to label the page and route both buttons to
 * onClick. loadData asks TwoModel.getProfit for the balance, and the callback writes it into
 * mMoneyTxt when the reply reports success. getRootView must run before any reply arrives, since
 * the callback writes to mMoneyTxt.
 */
package com.brivolix.rongzhixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.AlipayTiXianActivity;
import com.brivolix.rongzhixin.activity.TixianActivity;
import com.brivolix.rongzhixin.bean.MerchantOnBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.model.TwoModel;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import org.json.JSONObject;

/**
 * 余额的一页（FenRunYueView 的标签），type 1 无卡、2 机具：显示可提现余额（1039），
 * 可去提现，或绑定提现支付宝（结果 1 由 FenRunYueActivity 交给 FenRunYueView）。
 */
public class YueFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in getRootView and filled only by the getProfit success callback.
     */
    private TextView mMoneyTxt;

    public static YueFragment instance(int type) {
        YueFragment fragment = new YueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenters() {
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_yue"), null);
        // Missing arguments or a missing key fall back to type 1. Any value other than 2 gets the
        // first label, so type 3 is labelled like type 1.
        int type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        TextView typeTxt = ViewHelper.findView(view, MResource.getIdByName(getContext(), "id", "type_txt"));
        typeTxt.setText(type == 2 ? "机具余额（元）" : "无卡余额（元）");
        mMoneyTxt = ViewHelper.findView(view, MResource.getIdByName(getContext(), "id", "money"));
        ViewHelper.setOnClickListener(view, MResource.getIdByName(getContext(), "id", "tixian"), this);
        ViewHelper.setOnClickListener(view, MResource.getIdByName(getContext(), "id", "bind_alipay"), this);
        return view;
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        // With no login or no merchant, nothing is requested and false is returned.
        if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null) {
            return false;
        }
        new TwoModel().getProfit(new MerchantOnBean(WholeConfig.mLoginBean.getMerchant().getMerchantNo()), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only nResul == 1 updates the amount, and a missing Data field shows "0.00".
                    // Other codes, parse errors (printed only) and onFailure leave the previous
                    // text in place.
                    if (object.optInt("nResul") == 1) {
                        mMoneyTxt.setText(object.optString("Data", "0.00"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errmsg) {
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only tixian and bind_alipay are wired to this listener, so every other click here comes
        // from bind_alipay.
        if (v.getId() == MResource.getIdByName(getContext(), "id", "tixian")) {
            startActivity(new Intent(getContext(), TixianActivity.class));
        } else {
            // The request is started from the host activity with code 1, so the result goes to
            // that activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(new Intent(getContext(), AlipayTiXianActivity.class), 1);
        }
    }
}
