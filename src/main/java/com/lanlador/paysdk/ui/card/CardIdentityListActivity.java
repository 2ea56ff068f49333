package com.lanlador.paysdk.ui.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 信用卡认证 (pg 80): entry of the credit-card identification; with FLAG_GO_IDENTITY it goes straight to
 * the identification entry (pg 85), otherwise the user taps "add".
 */
public class CardIdentityListActivity extends ExActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_identity_list_paysdk);
		((TextView) findViewById(R.id.tv_title)).setText("信用卡认证");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		if (getIntent().getBooleanExtra("FLAG_GO_IDENTITY", false)) {
			UiEnvService.getInstance().startPage(85, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			UiEnvService.getInstance().startPage(85, null);
		} else {
			finish();
		}
	}
}
