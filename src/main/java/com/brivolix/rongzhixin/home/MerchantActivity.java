package com.brivolix.rongzhixin.home;

/**
 * 描述：商户收款码：显示 url（PaymentCode）的二维码
 */
public class MerchantActivity extends com.brivolix.rongzhixin.home.view.PayCodeActivity {
}
