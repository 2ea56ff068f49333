package com.brivolix.rongzhixin.mine;

import com.brivolix.rongzhixin.activity.FenRunYueActivity;

/**
 * 描述：我的费率：余额与费率页，与 FenRunYueActivity 同一页面
 */
public class RateActivity extends FenRunYueActivity {
}
