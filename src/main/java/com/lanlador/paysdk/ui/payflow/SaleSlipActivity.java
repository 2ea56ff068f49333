/*
 * Builds a plain-text slip from the signed-in user's member id and the extras passed on by the
 * result page. It shows the slip on the same layout as the result page, with the icon, second
 * button and phone line hidden.
 */
package com.lanlador.paysdk.ui.payflow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签购单 (pg 38): the slip of a payment: member, card, amount, order number and time.
 */
public class SaleSlipActivity extends ExActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_paysdk);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_title)).setText("签购单");
		((TextView) findViewById(R.id.tv_successpay)).setText("签购单");
		// A line is added only when its source exists: no user skips the member line, and no
		// bundle skips the card, amount and order lines. The time line is always added last.
		StringBuilder slip = new StringBuilder();
		if (AppEnvService.getInstance().user != null) {
			slip.append("商户编号: ").append(AppEnvService.getInstance().user.getMemberId()).append('\n');
		}
		if (extras != null) {
			BankCardInfo card = (BankCardInfo) extras.getSerializable("cardinfo");
			// The card line needs both a card object and its masked number; the number is
			// formatted by AppUtil.getInvoicingString with 4 and 4.
			if (card != null && card.getMaskedPAN() != null) {
				slip.append("卡号: ").append(AppUtil.getInvoicingString(card.getMaskedPAN(), 4, 4)).append('\n');
			}
			slip.append("金额: ").append(extras.getString("FLAG_PRICE")).append(" 元\n");
			slip.append("订单号: ").append(extras.getString("FLAG_ORDER_NO")).append('\n');
		}
		// The time is the moment this page opens, not a time carried in the extras.
		slip.append("时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		((TextView) findViewById(R.id.tv_detail)).setText(slip.toString());
		findViewById(R.id.ivIcon).setVisibility(View.GONE);
		findViewById(R.id.btnSubmit2).setVisibility(View.GONE);
		findViewById(R.id.tv_tel).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvSubmit)).setText("返回");
		findViewById(R.id.tvSubmit).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the relabelled submit text and the back arrow only close the slip.
		finish();
	}
}
