/*
 * Shows the credit-card authentication status screen. onCreate reads an integer "type" and an
 * optional "title" from the intent extras, and then initViews picks the icon, status text and
 * button labels from them, so initViews has to run after the extras are read. onClick handles the
 * taps. The back icon closes the screen. Submit, for types 0 and 3, first starts page 80 with
 * FLAG_GO_IDENTITY and then closes. The phone link opens the dialer. The second button closes
 * pages 81 and 80 if they are open, then closes this screen.
 */
package com.lanlador.paysdk.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 信用卡认证信息结果页
 * 
 */
public class CardIdentityResultActivity extends ExActivity implements View.OnClickListener {

	private TextView tvTitle;
	private ImageView imgBack;
	private ImageView ivIcon;
	private LinearLayout layoutExtra;
	private TextView tvTel;
	private TextView tvSuccessPay;
	private TextView tvDetail;
	private LinearLayout layoutDetail;
	private TextView tvSubmit;
	private TextView btnSubmit2;
	private int type; // 交易卡认证 类型
	private String title;

	private String successMessage;
	private String detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proc_result_paysdk);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When the key is missing this gives 0, which is the unverified layout; when extras is
			// null the field also stays at its default of 0.
			type = extras.getInt("type", 0);
		}
		if (extras != null && extras.containsKey("title")) {
			title = extras.getString("title");
		}
		initViews();
	}

	private void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);

		ivIcon = (ImageView) findViewById(R.id.ivIcon);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		// The title extra is optional; without it the fixed credit-card authentication title is
		// used.
		if (null != title) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("信用卡认证");
		}

		tvTel = (TextView) findViewById(R.id.tv_tel);
		// Underlines the phone text so it looks like a link; onClick dials whatever text this view
		// holds.
		tvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTel.setOnClickListener(this);

		tvSuccessPay = (TextView) findViewById(R.id.tv_successpay);
		// For types 0 to 3 the switch below overwrites this text; any other type keeps the value
		// set here.
		tvSuccessPay.setText(successMessage);

		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvDetail.setText(detail);

		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);

		btnSubmit2 = (TextView) findViewById(R.id.btnSubmit2);
		// Types 1, 2 and unrecognised values keep this default label; only cases 0 and 3 relabel
		// it.
		tvSubmit.setText("确定");

		// The second button gets a listener and is made visible only in cases 0 and 3; for other
		// types its visibility is whatever the layout gives it.
		switch (type) {
			case 0: // 信用卡未认证
				tvSubmit.setText("去认证");
				btnSubmit2.setVisibility(View.VISIBLE);
				btnSubmit2.setOnClickListener(this);
				ivIcon.setImageResource(R.drawable.image_cryface_paysdk);
				tvSuccessPay.setText("交易卡未认证");
				break;
			case 1: // 信用卡正在审核中
				ivIcon.setImageResource(R.drawable.image_cryface_paysdk);// 信用卡正在认证
				tvSuccessPay.setText("交易卡正在审核中");
				break;
			case 2: // 信用卡已认证
				ivIcon.setImageResource(R.drawable.image_smileface_paysdk);
				tvSuccessPay.setText("交易卡已认证");
				break;
			case 3: // 信用卡认证不通过
				tvSubmit.setText("重新认证");
				btnSubmit2.setVisibility(View.VISIBLE);
				btnSubmit2.setOnClickListener(this);

				ivIcon.setImageResource(R.drawable.image_cryface_paysdk);
				tvSuccessPay.setText("交易卡认证不通过");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {// 返回键
			finish();
		} else if (v.getId() == R.id.tvSubmit) {
			// For types 1 and 2 submit only closes this screen.
			if ((type == 0) || (type == 3)) {// 未认证或认证不通过时前往认证
				Bundle bundle = new Bundle();
				bundle.putBoolean("FLAG_GO_IDENTITY", true);
				UiEnvService.getInstance().startPage(80, bundle);
			}
			finish();
		} else if (v.getId() == R.id.tv_tel) {
			String tel = tvTel.getText().toString();
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// NEW_TASK is set on the intent.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (v.getId() == R.id.btnSubmit2) {
			// Each lookup is null-checked, so a page that is not currently open is skipped before
			// this screen finishes.
			Activity tmpAct = UiEnvService.getInstance().findActivity(81);
			if (null != tmpAct) {
				tmpAct.finish();
			}
			tmpAct = UiEnvService.getInstance().findActivity(80);
			if (null != tmpAct) {
				tmpAct.finish();
			}
			finish();
		}
	}
}
