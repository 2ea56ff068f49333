package com.brivolix.rongzhixin.home;

import com.brivolix.rongzhixin.activity.HuiYuanActivity;

/**
 * 描述：会员管理，与 HuiYuanActivity 同一页面
 */
public class MemberDetailsActivity extends HuiYuanActivity {
}
