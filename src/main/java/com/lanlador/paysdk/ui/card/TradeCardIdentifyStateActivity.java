/*
 * Shows a trade-failed screen for a credit card that is unverified, under review or rejected, and
 * sends the user on to the authentication page the caller recommended. onCreate copies the sign
 * status, card number, recommend type, failure detail and operation mode from the extras.
 * initViews then fills in the texts for statuses 1, 0 and 3; for status 0 it calls onClick on the
 * submit button itself, so the user moves on without tapping. onClick starts page 83 for a result
 * when recommendType is 2, or page 81 when it is 1. onActivityResult passes a RESULT_OK from page
 * 83 back up to this screen's caller. The back key, the back icon and cancel all quit through
 * UiEnvService.
 */
package com.lanlador.paysdk.ui.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 信用卡 交易失败 认证页
 * 
 */
public class TradeCardIdentifyStateActivity extends ExActivity implements View.OnClickListener {
	/**
	 * The request code given to page 83; onActivityResult reacts only to results that carry it.
	 */
	private static final int REQUEST_CODE = 4368; // 0x1110
	private ImageView imgBack; // 返回
	private ImageView ivIcon; // 图标

	private TextView tvSuccessPay; // 认证状态

	private TextView tvDetail; // 认证描述

	/**
	 * Stays null when the extras lack FLAG_OPEMODE, and is forwarded unchanged to page 83.
	 */
	private EnumClass.TYPE_OPEMODE opeMode;
	private TextView tvSubmit; // 立即前往认证 | 重新验证
	private TextView tvTel; // 客服电话
	private TextView tvQuit; // 取消

	private int signStatus; // 0 未认证，1 处理中，3 认证失败

	private int recommendType;// 认证方式类型

	private String cardNum; // 卡号
	private String detail;// 失败原因
	private ImageView ivValidating;// 加载图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_card_identify_paysdk);
		Bundle extras = getIntent().getExtras();
		if (null != extras && extras.containsKey("zhenxin_sign")) {
			// If the key is missing the status stays 0, the unverified case, and initViews then
			// starts the onward navigation straight away.
			signStatus = extras.getInt("zhenxin_sign");
		}
		if (null != extras && extras.containsKey("cardNum")) {
			cardNum = extras.getString("cardNum");
		}
		if (null != extras && extras.containsKey("zhenxin_recommand")) {
			// Defaults to 0; in that case submit does nothing for statuses 0 and 3, since only the
			// values 1 and 2 are handled.
			recommendType = extras.getInt("zhenxin_recommand");
		}
		if (null != extras && extras.containsKey("detail")) {
			detail = extras.getString("detail");
		}
		if ((null != extras) && extras.containsKey("FLAG_OPEMODE")) {
			opeMode = (EnumClass.TYPE_OPEMODE) extras.getSerializable("FLAG_OPEMODE");
		}
		initViews();
	}

	private void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_back);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("交易失败");

		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvSuccessPay = (TextView) findViewById(R.id.tv_successpay);
		tvDetail = (TextView) findViewById(R.id.tv_detail);

		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvQuit = (TextView) findViewById(R.id.tvQuit);

		tvTel = (TextView) findViewById(R.id.tv_tel);
		ivValidating = (ImageView) findViewById(R.id.iv_validing);
		imgBack.setOnClickListener(this);
		tvTel.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvQuit.setOnClickListener(this);

		// Any status other than 1, 0 or 3 leaves the layout's defaults in place, and submit then
		// does nothing.
		if (signStatus == 1) { // 处理中
			ivIcon.setImageResource(R.drawable.image_rzz_paysdk);
			tvSuccessPay.setText("信用卡认证中");
			tvSuccessPay.setTextColor(getResources().getColor(R.color.theme_paysdk));
			ivValidating.setVisibility(View.VISIBLE);
			tvDetail.setVisibility(View.GONE);
			tvSubmit.setText("确定");
		} else if (signStatus == 0) { // 未认证

			// This branch ends by calling onClick(tvSubmit) directly. That depends on onCreate
			// having already set signStatus, recommendType and cardNum. With recommendType 2, page
			// 83 starts at once and this screen stays underneath it to receive the result.
			ivIcon.setImageResource(R.drawable.image_cryface_paysdk);
			tvSuccessPay.setText("信用卡未认证");
			tvSuccessPay.setTextColor(getResources().getColor(R.color.themeDark_paysdk));
			tvDetail.setText("请在信用卡认证功能中进行认证后才可支付货款");
			tvDetail.setVisibility(View.VISIBLE);
			ivValidating.setVisibility(View.GONE);
			tvSubmit.setText("立即前往认证");
			tvQuit.setVisibility(View.VISIBLE);

			// 未认证时直接前往认证
			onClick(tvSubmit);
		} else if (signStatus == 3) { // 认证失败
			ivIcon.setImageResource(R.drawable.image_cryface_paysdk);
			tvSuccessPay.setText("信用卡认证失败");
			tvSuccessPay.setTextColor(getResources().getColor(R.color.themeDark_paysdk));
			tvDetail.setText("失败原因："+detail);
			tvDetail.setVisibility(View.VISIBLE);
			ivValidating.setVisibility(View.GONE);
			tvSubmit.setText("重新验证");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back quits the whole flow through UiEnvService instead of only closing this screen;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiEnvService.getInstance().quit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {// 返回
			UiEnvService.getInstance().quit();
		} else if (v.getId() == R.id.tvSubmit) {// 重新验证|确定
			// While the card is under review, the submit button is labelled 确定 and only quits the
			// flow.
			if (signStatus == 1) {// 认证中
				UiEnvService.getInstance().quit();
			} else if ((signStatus == 3)) { // 认证失败
				// Statuses 3 and 0 branch the same way. Type 2 opens page 83 for a result, with
				// the status, card number and operation mode. Type 1 opens page 81 with only the
				// card number.
				if (recommendType == 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("zhenxin_sign", signStatus);// 信用卡认证
					bundle.putString("cardNum", cardNum);// 卡号
					bundle.putSerializable("FLAG_OPEMODE", opeMode);
					UiEnvService.getInstance().startPageForResult(83, bundle, REQUEST_CODE);
				} else if (recommendType == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("cardNum", cardNum);// 卡号
					UiEnvService.getInstance().startPage(81, bundle);
				}
			} else if (signStatus == 0) { // 未认证
				if (recommendType == 2) {
					Bundle bundle = new Bundle();
					bundle.putInt("zhenxin_sign", signStatus);// 信用卡认证
					bundle.putString("cardNum", cardNum);// 卡号
					bundle.putSerializable("FLAG_OPEMODE", opeMode);
					UiEnvService.getInstance().startPageForResult(83, bundle, REQUEST_CODE);
				} else if (recommendType == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("cardNum", cardNum);// 卡号
					UiEnvService.getInstance().startPage(81, bundle);
				}
			}
		} else if (v.getId() == R.id.tvQuit) {// 取消
			UiEnvService.getInstance().quit();
		} else if (v.getId() == R.id.tv_tel) {
			// The hyphens are removed from the support number in resources before dialling, so for
			// example "12-34" becomes "1234".
			String tel = getResources().getString(R.string.demand_kefu_paysdk).replaceAll("-", "");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This screen closes and reports RESULT_OK upward only when page 83 succeeds. A cancelled
		// result, or another request code, leaves it open.
		if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
