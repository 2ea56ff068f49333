/*
 * Shows the outcome of a payment on the shared result layout, with a smiling or crying icon and
 * two message lines taken from the extras. The slip button opens page 38 with the same extras.
 * Every other exit (the Done text, the back arrow and the Back key) goes through done(), which
 * reports to FlowController when a business session exists and otherwise just closes the page.
 */
package com.lanlador.paysdk.ui.payflow;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 交易结果 (pg 39): FLAG_SUCCESS, FLAG_RESULT_MSG, FLAG_DETAIL_MSG. Done (or Back) ends the pay flow: a paid
 * order reaches the host's finishPayListener, a refused one its interruptFlowListener; a successful payment also
 * offers its sale slip (pg 38).
 */
public class PayResultActivity extends ExActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_paysdk);
		Bundle extras = getIntent().getExtras();
		// A missing bundle counts as a failure, so success being true also means extras is
		// non-null.
		boolean success = extras != null && extras.getBoolean("FLAG_SUCCESS");
		((TextView) findViewById(R.id.tv_title)).setText("交易结果");
		((ImageView) findViewById(R.id.ivIcon)).setImageResource(success ? R.drawable.image_smileface_paysdk : R.drawable.image_cryface_paysdk);
		if (extras != null) {
			((TextView) findViewById(R.id.tv_successpay)).setText(extras.getString("FLAG_RESULT_MSG"));
			((TextView) findViewById(R.id.tv_detail)).setText(extras.getString("FLAG_DETAIL_MSG"));
		}
		findViewById(R.id.tv_tel).setVisibility(View.GONE);
		TextView slipButton = (TextView) findViewById(R.id.btnSubmit2);
		slipButton.setText("查看签购单");
		// Shown only for a success that carries FLAG_ORDER_NO; when success is false the && stops
		// before containsKey, so a null bundle is never read here.
		slipButton.setVisibility(success && extras.containsKey("FLAG_ORDER_NO") ? View.VISIBLE : View.GONE);
		slipButton.setOnClickListener(this);
		findViewById(R.id.tvSubmit).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit2) {
			// Passes this page's own extras on, so the slip gets whatever price, order number and
			// card info the result page was given.
			UiEnvService.getInstance().startPage(38, getIntent().getExtras());
		} else {
			done();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			done();
			// Consuming the key stops the system from finishing the page without the flow's end
			// being reported.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void done() {
		// With a business session, a success ends the flow with RET_CODE_NONE and a failure
		// interrupts it with RET_CODE_INTERRUPT; with busiInfo null there is no flow to report, so
		// the page only finishes.
		if (AppEnvService.getInstance().busiInfo != null && getIntent().getBooleanExtra("FLAG_SUCCESS", false)) {
			FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_NONE);
		} else if (AppEnvService.getInstance().busiInfo != null) {
			FlowController.interrupt(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
		} else {
			finish();
		}
	}
}
