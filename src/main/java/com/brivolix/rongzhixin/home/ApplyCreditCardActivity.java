package com.brivolix.rongzhixin.home;

import com.brivolix.rongzhixin.activity.AddServiceActivity;

/**
 * 描述：办信用卡：增值服务页（含信用卡申请）
 */
public class ApplyCreditCardActivity extends AddServiceActivity {
}
