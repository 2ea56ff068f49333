/*
 * Takes a recharge amount and, depending on which of the two buttons is tapped, places an Alipay
 * or a WeChat order through PayModel for the merchantNo extra. The reply is parsed as JSON: code
 * "00" opens PayCodeActivity with the returned pay_url, a title that matches the channel, and the
 * amount. Any other code, bad JSON or a network failure shows a toast instead.
 */
package com.brivolix.rongzhixin.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.brivolix.rongzhixin.mvp.model.PayModel;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;

import org.json.JSONObject;

/**
 * 描述：商户充值（extra merchantNo）：输入金额，用支付宝或微信下单（PayModel），
 * 下单返回 code "00" 时打开 pay_url 的收款码。
 */
public class MerchantPayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements View.OnClickListener {
    private EditText mMoneyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_merchant_pay"));
        setTitle("商户充值", "", true);
        mMoneyEdit = findViewById(MResource.getIdByName(this, "id", "et_money"));
        findViewById(MResource.getIdByName(this, "id", "zfb")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "wx")).setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
    }

    @Override
    public void onClick(final View v) {
        // Only emptiness is checked; the trimmed text is passed on as it is.
        final String money = mMoneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast(this, "请输入充值金额");
            return;
        }
        // Only zfb and wx are wired to this listener, so any click that is not zfb is treated as
        // WeChat.
        final boolean zfb = v.getId() == MResource.getIdByName(this, "id", "zfb");
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if ("00".equals(object.optString("code"))) {
                        startActivity(new Intent(MerchantPayActivity.this, PayCodeActivity.class)
                                .putExtra("url", object.optString("pay_url")).putExtra("title", zfb ? "支付宝充值" : "微信充值")
                                .putExtra("money", money));
                    } else {
                        // A non-"00" reply shows the server's msg, or 下单失败 when msg is absent.
                        ToastUtils.showToast(MerchantPayActivity.this, object.optString("msg", "下单失败"));
                    }
                } catch (Exception e) {
                    // JSON that cannot be parsed falls back to the same generic message.
                    ToastUtils.showToast(MerchantPayActivity.this, "下单失败");
                }
            }

            @Override
            public void onFailure(String errmsg) {
                ToastUtils.showToast(MerchantPayActivity.this, errmsg);
            }
        };
        // Read at click time and passed to PayModel unchanged; it is null if the caller left out
        // the extra.
        String merchantNo = getIntent().getStringExtra("merchantNo");
        if (zfb) {
            new PayModel().zfbPay(money, merchantNo, callback);
        } else {
            new PayModel().wxPay(money, merchantNo, callback);
        }
    }
}
