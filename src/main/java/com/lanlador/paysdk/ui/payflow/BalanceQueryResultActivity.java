/*
 * Reuses the result layout to show a card balance, with the "money" extra as the headline and the
 * "cardnumber" extra as the detail, and hides the second button and the phone line.
 */
package com.lanlador.paysdk.ui.payflow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;

/**
 * 余额查询结果 (pg 40): "money" (float, yuan) of the card "cardnumber".
 */
public class BalanceQueryResultActivity extends ExActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_paysdk);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_title)).setText("余额查询");
		((ImageView) findViewById(R.id.ivIcon)).setImageResource(R.drawable.image_smileface_paysdk);
		// Without extras the texts keep the layout's defaults; a missing "money" key reads as 0.
		if (extras != null) {
			((TextView) findViewById(R.id.tv_successpay)).setText("余额 " + AppUtil.formatTwoDecimals(extras.getFloat("money")) + " 元");
			((TextView) findViewById(R.id.tv_detail)).setText(AppUtil.getInvoicingString(extras.getString("cardnumber"), 4, 4));
		}
		findViewById(R.id.btnSubmit2).setVisibility(View.GONE);
		findViewById(R.id.tv_tel).setVisibility(View.GONE);
		findViewById(R.id.tvSubmit).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The bottom button and the back button both just close the page.
		finish();
	}
}
