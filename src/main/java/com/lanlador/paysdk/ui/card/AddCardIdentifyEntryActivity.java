/*
 * Collects a credit card number, typed by hand or filled from a card read, and sends it to one of
 * two identification pages. The read button opens page 35 for a result, and onActivityResult
 * copies the returned masked PAN into the field. Both submit buttons strip spaces, check the
 * number and pass it on as "cardNum".
 */
package com.lanlador.paysdk.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.CoreConstants;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.util.AmountUtils;

/**
 * 添加信用卡认证 (pg 85): the card number is typed or read from the reader (pg 35 in card-number mode,
 * request 274 / result 273 "cardinfo"), then identified by four elements (pg 83) or by photos (pg 81).
 */
public class AddCardIdentifyEntryActivity extends ExActivity implements View.OnClickListener {
	private EditText cardNumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_card_identify_entry_paysdk);
		((TextView) findViewById(R.id.tv_title)).setText("添加信用卡认证");
		cardNumberEdit = (EditText) findViewById(R.id.ed_cardofnumber_1);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tvGet).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.to_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.tvGet) {
			Bundle bundle = new Bundle();
			// Asks the read page for the card number only; request code 274 matches the check in
			// onActivityResult.
			bundle.putSerializable("FLAG_SWIPE", CoreConstants.SwipeMode.TYPE_GET_CARDNUMBER);
			UiEnvService.getInstance().startPageForResult(35, bundle, 274);
		} else {
			String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
			if (!AmountUtils.isValidCardNumber(cardNumber)) {
				UiEnvService.getInstance().showMessage(this, "请输入正确的信用卡卡号");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", cardNumber);
			if (v.getId() == R.id.btnSubmit) {
				if (AppEnvService.getInstance().busiInfo != null) {
					// The operation mode is added only when business info is loaded; otherwise
					// page 83 gets no FLAG_OPEMODE.
					bundle.putSerializable("FLAG_OPEMODE", AppEnvService.getInstance().busiInfo.getOpemodeType());
				}
				UiEnvService.getInstance().startPage(83, bundle);
			} else {
				// Tells the photo page that it was opened from page 85.
				bundle.putInt("fromAct", 85);
				UiEnvService.getInstance().startPage(81, bundle);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 274 && resultCode == 273 && data != null) {
			BankCardInfo card = (BankCardInfo) data.getSerializableExtra("cardinfo");
			// Keeps the typed text when the result has no card or no PAN.
			if (card != null && card.getMaskedPAN() != null) {
				cardNumberEdit.setText(card.getMaskedPAN());
			}
		}
	}
}
