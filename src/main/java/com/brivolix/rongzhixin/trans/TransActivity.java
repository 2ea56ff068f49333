package com.brivolix.rongzhixin.trans;

import com.brivolix.rongzhixin.activity.TradeRecordActivity;

/**
 * 描述：账单查询，与交易记录 TradeRecordActivity 同一页面
 */
public class TransActivity extends TradeRecordActivity {
}
