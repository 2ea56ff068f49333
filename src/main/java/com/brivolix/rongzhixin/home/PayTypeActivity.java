package com.brivolix.rongzhixin.home;

import com.brivolix.rongzhixin.activity.ScanPayActivity;

/**
 * 描述：扫码支付：选择支付方式，与 ScanPayActivity 同一页面
 */
public class PayTypeActivity extends ScanPayActivity {
}
