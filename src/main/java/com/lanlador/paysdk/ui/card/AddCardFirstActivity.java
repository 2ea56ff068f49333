/*
 * Runs the credit card verification step for one card number passed in through the launching
 * intent. The user supplies holder name, ID number, phone number and an SMS code, and every click
 * is routed by view id through the single onClick. SendCodeTask asks the server to send a code and
 * starts ResendCountDownTimer on success. VerifyCardTask submits all fields and turns the reply
 * code into a state dialog, keeping the code in resultCode so a later btn_go click can choose its
 * action. fromSign, read once from the extras, decides whether leaving closes only this screen or
 * the whole flow.
 */
package com.lanlador.paysdk.ui.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass.TYPE_OPEMODE;
import com.lanlador.paysdk.framework.beans.FourPyCodeResult;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.beans.User;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.constants.ServerUrl;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.StringUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

public class AddCardFirstActivity extends ExActivity implements OnClickListener {
	private EditText ed_cardHolder;
	private EditText ed_cardNumber;
	private EditText ed_identyNumber;
	private EditText ed_phoneNumber;
	private EditText ed_tel;
	private ImageView iv_clearCardHolder;
	private ImageView iv_clearIdentyNumber;
	private ImageView iv_clearPhone;
	/**
	 * Card number from the "cardNum" extra; it stays null when the extra is absent, and setText
	 * then shows an empty field.
	 */
	private String cardNumber;
	private TextView btnSubmit;
	private TextView tvGet;
	private Dialog identifyDialog;
	/**
	 * Held in a field so onDestroy can cancel it and stop ticks from touching tvGet after the
	 * screen is gone.
	 */
	private ResendCountDownTimer countDownTimer;

	/**
	 * Set only by the presence of the "zhenxin_sign" extra, whose value is ignored; when true,
	 * back exits the whole flow and a successful verification returns RESULT_OK to the caller
	 * instead.
	 */
	private boolean fromSign = false;

	private Dialog dialog;
	private ImageView iv_state_img;
	private TextView tv_desription;
	private Button btn_go;
	private Button btn_go_on, btn_go_pai;
	private LinearLayout mul_bt;
	private TYPE_OPEMODE operatorMode;
	/**
	 * Last code returned by verification; it starts at -1, so a btn_go click before any reply
	 * falls into the default branch and only closes the dialog.
	 */
	private int resultCode = -1;
	private Dialog identityDiaolog;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.add_card_firststep_paysdk);

		Bundle extra = getIntent().getExtras();
		if (extra != null && extra.containsKey("zhenxin_sign")) {
			fromSign = true;
		}
		if (extra != null && extra.containsKey("cardNum")) {
			cardNumber = extra.getString("cardNum");
		}
		if (extra != null && extra.containsKey("FLAG_OPEMODE")) {
			operatorMode = (TYPE_OPEMODE) extra.getSerializable("FLAG_OPEMODE");
		}

		// Views come first because the dialogs and watchers use fields set there;
		// initIdentyTipDialog must run before showIdentifyTipDialog, or identityDiaolog would
		// still be null when shown.
		initViews();

		initDialog();
		initIdentyTipDialog();
		initMsgDialog();
		showIdentifyTipDialog();

	}

	private void showIdentifyTipDialog() {
		User user = AppEnvService.getInstance().user;
		// Offers to prefill from the stored user only when its state is 4, its member id is
		// nonzero and its name is non-empty; the dialog is not cancelable, so it stays until
		// tv_mine or tv_no_mine is tapped.
		if (user.getState() == 4 && user.getMemberId() != 0 && !user.getName().equals("")) {
			identityDiaolog.show();
		}
	}

	private TextView tvmsgText;

	private Dialog msgDia;

	/**
	 * Dialog for a failed code request; handleSendResult fills its text, its first button only
	 * closes it, and its second opens page 81 with the card number.
	 */
	private void initMsgDialog() {
		msgDia = new Dialog(this, R.style.Transparent_paysdk);
		View vMsg = View.inflate(this, R.layout.message_dialog_paysdk, null);
		tvmsgText = (TextView) vMsg.findViewById(R.id.message_desription);
		vMsg.findViewById(R.id.btn_message_on).setOnClickListener(this);
		vMsg.findViewById(R.id.btn_message_pai).setOnClickListener(this);
		msgDia.setContentView(vMsg);
		msgDia.setCancelable(true);
	}

	private void initIdentyTipDialog() {
		identityDiaolog = new Dialog(this, R.style.Transparent_paysdk);
		View vId = View.inflate(this, R.layout.card_identify_tip_paysdk, null);
		vId.findViewById(R.id.tv_no_mine).setOnClickListener(this);
		vId.findViewById(R.id.tv_mine).setOnClickListener(this);
		identityDiaolog.setContentView(vId);
		identityDiaolog.setCancelable(false);
	}

	/**
	 * Result dialog for verification: handleVerifyResult restyles iv_state_img, tv_desription and
	 * btn_go for each reply, and updateStateView swaps between the single btn_go and the mul_bt
	 * button pair.
	 */
	private void initDialog() {
		dialog = new Dialog(this, R.style.Transparent_paysdk);
		View mView = View.inflate(this, R.layout.add_cardientify_state_dialog_paysdk, null);
		iv_state_img = (ImageView) mView.findViewById(R.id.iv_state_img);
		tv_desription = (TextView) mView.findViewById(R.id.tv_desription);
		btn_go = (Button) mView.findViewById(R.id.btn_go);
		btn_go.setOnClickListener(this);

		mul_bt = (LinearLayout) mView.findViewById(R.id.mul_bt);
		btn_go_on = (Button) mView.findViewById(R.id.btn_go_on);
		btn_go_pai = (Button) mView.findViewById(R.id.btn_go_pai);

		btn_go_on.setOnClickListener(this);
		btn_go_pai.setOnClickListener(this);

		dialog.setContentView(mView);
		dialog.setCancelable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and dismissing any open dialog keeps callbacks and dialog windows
		// from outliving the activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (identityDiaolog.isShowing()) {
			identityDiaolog.dismiss();
		}
		if (msgDia.isShowing()) {
			msgDia.dismiss();
		}
	}

	private void initViews() {
		ed_cardNumber = (EditText) findViewById(R.id.ed_cardofnumber_1);
		// The spacing watcher is attached before setText, so the passed-in number is shown in
		// groups of four; the field is then locked so the number cannot be edited on this screen.
		addCardNumberSpacing(ed_cardNumber);
		ed_cardNumber.setText(cardNumber);
		ed_cardNumber.setEnabled(false);
		ed_cardNumber.setFocusable(false);

		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		// The tag mirrors the enabled state that watcher maintains and is rechecked on submit; it
		// starts false because every input is empty.
		btnSubmit.setTag(false);
		btnSubmit.setOnClickListener(this);

		ed_cardHolder = (EditText) findViewById(R.id.ed_cardHolder);
		ed_identyNumber = (EditText) findViewById(R.id.ed_cardofnumber_sf);
		ed_phoneNumber = (EditText) findViewById(R.id.ed_cardofnumber_tel);
		ed_tel = (EditText) findViewById(R.id.edTel);

		tvGet = (TextView) findViewById(R.id.tvGet);
		// The tag is 1 while a code may be requested; handleSendResult sets it to 0 for the
		// countdown and onTick sets it back to 1.
		tvGet.setTag(1);
		tvGet.setOnClickListener(this);

		findViewById(R.id.tv_agree).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("title", "信用卡认证协议");
				b.putString("url", ServerUrl.URL_YINHANGKARENZHENG.getUrl());
				UiEnvService.getInstance().startPage(68, b);
			}
		});

		// The watcher is added after the initial setText, so no completeness check runs for the
		// preset card number; the first check happens on the next edit of any watched field.
		ed_cardNumber.addTextChangedListener(watcher);
		ed_tel.addTextChangedListener(watcher);
		ed_phoneNumber.addTextChangedListener(watcher);

		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("信用卡认证");

		findViewById(R.id.to_photo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("cardNum", ed_cardNumber.getText().toString());
				UiEnvService.getInstance().startPage(81, b);
			}
		});

		iv_clearCardHolder = (ImageView) findViewById(R.id.iv_name);
		iv_clearIdentyNumber = (ImageView) findViewById(R.id.iv_sfz);
		iv_clearPhone = (ImageView) findViewById(R.id.iv_phone);
		iv_clearCardHolder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_cardHolder.setText("");
			}
		});
		iv_clearIdentyNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_identyNumber.setText("");
			}
		});
		iv_clearPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_phoneNumber.setText("");
			}
		});

		findViewById(R.id.tv_missInfo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("cardNum", ed_cardNumber.getText().toString());
				UiEnvService.getInstance().startPage(81, b);
			}
		});

		ed_cardHolder.addTextChangedListener(watcher);
		ed_identyNumber.addTextChangedListener(watcher);

	}

	/**
	 * Shared by all five inputs; after any edit it recomputes from scratch whether every field is
	 * non-empty, so filling the last empty field enables submit and clearing any one disables it.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (ed_cardNumber.getText().toString().length() > 0 && ed_cardHolder.getText().toString().length() > 0
					&& ed_identyNumber.getText().toString().length() > 0
					&& ed_tel.getText().toString().length() > 0
					&& ed_phoneNumber.getText().toString().length() > 0) {
				btnSubmit.setTag(true);
				btnSubmit.setEnabled(true);
			} else {
				btnSubmit.setTag(false);
				btnSubmit.setEnabled(false);
			}

			// 持卡人
			if (ed_cardHolder.isEnabled() && ed_cardHolder.getText().toString().length() > 0) {
				iv_clearCardHolder.setVisibility(View.VISIBLE);
			} else {
				iv_clearCardHolder.setVisibility(View.INVISIBLE);
			}
			// 电话号码
			if (ed_phoneNumber.getText().toString().length() > 0) {
				iv_clearPhone.setVisibility(View.VISIBLE);
			} else {
				iv_clearPhone.setVisibility(View.INVISIBLE);
			}

			// 身份证号
			if (ed_identyNumber.isEnabled() && ed_identyNumber.getText().toString().length() > 0) {
				iv_clearIdentyNumber.setVisibility(View.VISIBLE);
			} else {
				iv_clearIdentyNumber.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: with fromSign the whole flow exits, otherwise only this
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromSign) {
				UiEnvService.getInstance().exitFlow();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {

			onBackPressed();

		} else if (v.getId() == R.id.btnSubmit) {

			// Submit checks run in order and the first failure shows a message and stops: all five
			// fields non-empty (card and holder trimmed), phone exactly 11 characters, no spaces
			// in holder, ID, phone or code, holder accepted by StringUtil.isChinese, and trimmed
			// ID length 15 or 18.
			if (ed_cardNumber.getText().toString().trim().length() > 0
					&& ed_cardHolder.getText().toString().trim().length() > 0
					&& ed_identyNumber.getText().toString().length() > 0
					&& ed_phoneNumber.getText().toString().length() > 0 && ed_tel.getText().toString().length() > 0) {
				if (!(Boolean) btnSubmit.getTag()) {
					UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, "请检查信息是否填写完整");
					return;
				}
				if (ed_phoneNumber.getText().toString().length() != 11) {
					UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, "请输入正确的手机号码");
				} else {
					if (ed_cardHolder.getText().toString().contains(" ")
							|| ed_identyNumber.getText().toString().contains(" ")
							|| ed_phoneNumber.getText().toString().contains(" ")
							|| ed_tel.getText().toString().contains(" ")) {
						UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, "请检查输入信息是否包含空格");
					} else {

						if (!StringUtil.isChinese(ed_cardHolder.getText().toString().trim())) {
							UiEnvService.getInstance().showMessage(this, "户名只能输入中文", "");
							return;
						} else if (ed_identyNumber.getText().toString().trim().length() != 15
								&& ed_identyNumber.getText().toString().trim().length() != 18) {
							UiEnvService.getInstance().showMessage(this, "身份证格式不正确", "");
							return;
						} else if (!ed_identyNumber.getText().toString().trim().equals("")
								&& ed_identyNumber.getText().toString().contains(" ")) {
							UiEnvService.getInstance().showMessage(this, "身份证号不能有空格");
							return;
						}
						String intent;
						// A trailing lowercase x on the ID is replaced by X and written back to
						// the field, so the field and the request carry the same uppercase form,
						// e.g. "...123x" becomes "...123X".
						if (ed_identyNumber.getText().toString().endsWith("x")) {
							StringBuffer b = new StringBuffer(ed_identyNumber.getText().toString());
							b.deleteCharAt(b.length() - 1);
							b = b.append("X");
							intent = b.toString();
							ed_identyNumber.setText(intent);
						}
						// Parameters go in the order card, ID, holder, phone, code, which
						// verifyCard reads by index; the spaces added by the spacing watcher are
						// stripped, e.g. "1234 5678 9012" is sent as "123456789012".
						new VerifyCardTask(AddCardFirstActivity.this).executeFast(new String[] {
								ed_cardNumber.getText().toString().trim().contains(" ") ? ed_cardNumber.getText()
										.toString().trim().replaceAll(" ", "") : ed_cardNumber.getText().toString()
										.trim(), ed_identyNumber.getText().toString(), ed_cardHolder.getText()
										.toString(), ed_phoneNumber.getText().toString(), ed_tel.getText().toString()

						});
					}
				}
			} else {
				UiEnvService.getInstance().showMessage(this, "请检查信息是否填写完整");
			}

		} else if (v.getId() == R.id.btn_go) {

			// The action depends on the last verification code: for 0, fromSign returns RESULT_OK
			// and finishes, and otherwise the flow exits; 42 and 44 open page 81 with the card
			// number; the others close the dialog. The check after the switch closes the dialog in
			// every branch.
			switch (resultCode) {
			case 0:
				if (fromSign) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					UiEnvService.getInstance().exitFlow();
				}
				break;
			case 41:
				dialog.dismiss();
				break;
			case 43:
				dialog.dismiss();
				break;
			case 45:
				dialog.dismiss();
				break;
			case 49:
				dialog.dismiss();
				break;
			case 42:
			case 44:
				Bundle b = new Bundle();
				b.putString("cardNum", ed_cardNumber.getText().toString());
				UiEnvService.getInstance().startPage(81, b);
				break;

			default:
				dialog.dismiss();
				break;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		} else if (v.getId() == R.id.tvGet) {

			// A code request runs the submit checks except those on the code field itself, because
			// the code has not arrived yet, and sends only the phone number.
			if (ed_cardNumber.getText().toString().trim().length() > 0
					&& ed_cardHolder.getText().toString().trim().length() > 0
					&& ed_identyNumber.getText().toString().length() > 0
					&& ed_phoneNumber.getText().toString().length() > 0) {
				if (ed_phoneNumber.getText().toString().length() != 11) {
					UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, "请输入正确的手机号码");
				} else {
					if (ed_cardHolder.getText().toString().contains(" ")
							|| ed_identyNumber.getText().toString().contains(" ")
							|| ed_phoneNumber.getText().toString().contains(" ")) {
						UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, "请检查输入信息是否包含空格");
					} else {

						if (!StringUtil.isChinese(ed_cardHolder.getText().toString().trim())) {
							UiEnvService.getInstance().showMessage(this, "户名只能输入中文", "");
							return;
						} else if (ed_identyNumber.getText().toString().trim().length() != 15
								&& ed_identyNumber.getText().toString().trim().length() != 18) {
							UiEnvService.getInstance().showMessage(this, "身份证格式不正确", "");
							return;
						} else if (!ed_identyNumber.getText().toString().trim().equals("")
								&& ed_identyNumber.getText().toString().contains(" ")) {
							UiEnvService.getInstance().showMessage(this, "身份证号不能有空格");
							return;
						}
						String intent;
						// Same uppercase correction as for submit, so a later submit reads the
						// already corrected ID.
						if (ed_identyNumber.getText().toString().endsWith("x")) {
							StringBuffer b = new StringBuffer(ed_identyNumber.getText().toString());
							b.deleteCharAt(b.length() - 1);
							b = b.append("X");
							intent = b.toString();
							ed_identyNumber.setText(intent);
						}
						new SendCodeTask(AddCardFirstActivity.this).executeFast(new String[] { ed_phoneNumber.getText()
								.toString() });
					}
				}
			} else {
				UiEnvService.getInstance().showMessage(this, "请检查信息是否填写完整");
			}
		} else if (v.getId() == R.id.btn_go_on) {
			// Only closes the result dialog, so the user can correct the fields and submit again.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		} else if (v.getId() == R.id.btn_go_pai) {
			// Opens page 81 with the displayed card number, spaces included, then closes the
			// result dialog.
			Bundle b = new Bundle();
			b.putString("cardNum", ed_cardNumber.getText().toString());
			UiEnvService.getInstance().startPage(81, b);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} else if (v.getId() == R.id.tv_no_mine) {
			identityDiaolog.dismiss();
		} else if (v.getId() == R.id.tv_mine) {
			// Prefills from the stored user, skipping an empty name or uid and a zero member id;
			// the member id is written into the phone field as its decimal string. Each setText
			// runs watcher, and focus then moves to the code field with the soft keyboard toggled.
			User user = AppEnvService.getInstance().user;
			if (!user.getName().equals("")) {
				ed_cardHolder.setText(user.getName());
			}
			if (user.getMemberId() != 0) {
				ed_phoneNumber.setText(String.valueOf(user.getMemberId()));
			}
			if (!user.getUid().equals("")) {
				ed_identyNumber.setText(user.getUid());
			}
			identityDiaolog.dismiss();
			ed_tel.setFocusable(true);
			ed_tel.requestFocus();
			onClick(ed_tel);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (v.getId() == R.id.btn_message_on) {
			msgDia.dismiss();
		} else if (v.getId() == R.id.btn_message_pai) {
			Bundle b = new Bundle();
			b.putString("cardNum", ed_cardNumber.getText().toString());
			UiEnvService.getInstance().startPage(81, b);
			msgDia.dismiss();
		}

	}

	/**
	 * Drives the resend label on tvGet; handleSendResult starts it for 62 seconds with one-second
	 * ticks.
	 */
	class ResendCountDownTimer extends CountDownTimer {
		long count = 0;

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Subtracting two seconds makes the label start near 60 and reach 0 while 2 to 3
			// seconds remain, e.g. 59400 ms shows 57 and 2500 ms gives 0. At 0 the timer is
			// cancelled here and tvGet is restored, so onFinish is not reached; negative counts
			// are ignored.
			count = (millisUntilFinished / 1000) - 2;
			if (count >= 0) {
				tvGet.setText("" + count);

				if (countDownTimer != null && count == 0) {
					countDownTimer.cancel();
					tvGet.setClickable(true);
					tvGet.setTag(1);
					tvGet.setText("获取验证码");
				}
			}
		}
	}

	private void releaseResources() {
		super.onDestroy();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 为银行卡号EditText添加输入间隔
	 */
	public void addCardNumberSpacing(EditText editText) {
		// Groups the digits of a card number in fours separated by single spaces and keeps the
		// cursor next to the digit just typed.
		editText.addTextChangedListener(new TextWatcher() {
			private StringBuffer buffer = new StringBuffer();
			int lengthBefore = 0;
			int lengthAfter = 0;
			int selectionPos = 0;
			boolean isNeedSetSpace = false;
			private char[] chars;
			int spaceCount = 0;

			// 文本输入之前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the old length and its number of spaces; spaceCount is later compared
				// with the spaces after regrouping to shift the cursor.
				lengthBefore = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				spaceCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCount++;
					}
				}
			}

			// 文本输入过程中
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lengthAfter = s.length();
				buffer.append(s.toString());
				// The flag turns on only for a real length change beyond 3 characters while it is
				// not already set. The setText in afterTextChanged re-enters this watcher with the
				// flag still true, so the nested pass sets it false and skips reformatting, which
				// stops endless recursion.
				if (lengthAfter != lengthBefore && lengthAfter > 3 && !isNeedSetSpace) {
					isNeedSetSpace = true;
				} else {
					isNeedSetSpace = false;
				}
			}

			// 文本输入之后 显示
			@Override
			public void afterTextChanged(Editable s) {

				if (isNeedSetSpace) {
					selectionPos = editText.getSelectionEnd();
					int spaceCountNow = 0;
					// Every space is removed first; o-- rechecks the index whose character has
					// just shifted left.
					for (int o = 0; o < buffer.length(); o++) {
						if (buffer.charAt(o) == ' ') {
							buffer.deleteCharAt(o);
							o--;
						}
					}

					// Spaces go at indexes 4, 9, 14 and 19 of the growing buffer, e.g. "123456789"
					// becomes "1234 56789" and then "1234 5678 9". With exactly 8 digits the loop
					// ends before index 9, giving "1234 5678" with no trailing space.
					for (int i = 0; i < buffer.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							spaceCountNow++;
						}
					}

					// 空格增多时，手动设置光标位置
					if (spaceCountNow > spaceCount) {
						selectionPos += (spaceCountNow - spaceCount);
					}

					// 设置光标的新位置
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);
					String str = buffer.toString();
					// Clamped to the new text length so setSelection never gets an index outside
					// the text.
					if (selectionPos > str.length()) {
						selectionPos = str.length();
					} else if (selectionPos < 0) {
						selectionPos = 0;
					}
					editText.setText(str);
					Selection.setSelection(editText.getText(), selectionPos);
					isNeedSetSpace = false;
				}
			}
		});
	}

	private class VerifyCardTask extends ActivityAsyncTask {
		public VerifyCardTask(Activity activity) {
			super(activity);
		}

		/**
		 * Argument order for verifyCreditCard: defaultCode, card, ID, an empty string, holder,
		 * member id as text, phone, then the code.
		 */
		public FourPyCodeResult verifyCard(String... params) {
			return AppEnvService
					.getInstance()
					.apiService
					.verifyCreditCard(AppEnvService.getInstance().defaultCode, params[0], params[1], "", params[2],
							String.valueOf(AppEnvService.getInstance().user.getMemberId()), params[3], params[4]);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return this.verifyCard((String[]) params);
		}

		public void handleVerifyResult(FourPyCodeResult data) {

			// A null reply or code -1 shows a generic load failure; any other code is stored in
			// resultCode before branching so the btn_go click can act on it.
			if (data == null || data.getCode() == -1) {
				UiEnvService.getInstance().showMessage(AddCardFirstActivity.this,
						AddCardFirstActivity.this.getString(R.string.load_fail_paysdk));
			} else {
				// 返回相应的错误状态及错误信息
				int code = data.getCode();
				resultCode = code;
				// The success dialog shows the success icon, and updateStateView still chooses the
				// buttons from the code.
				if (data.isSuccess()) {
					iv_state_img.setImageResource(R.drawable.card_identify_success_paysdk);
					tv_desription.setText("认证成功");
					btn_go.setText("确定");
					updateStateView(resultCode);
					dialog.show();
				} else {
					// Failure codes pick icon and text: 41/43, 45 and 49 get the two-button bar,
					// 42/44 get btn_go, whose click handler then opens page 81; any other code
					// shows the server's msg as a plain message without the dialog.
					switch (code) {
					case 41:
					case 43:
						iv_state_img.setImageResource(R.drawable.card_identify_failed_paysdk);
						tv_desription.setText("您填写的持卡人信息与银行预留信息不匹配，请核对后再提交");
						btn_go.setText("确定");
						btn_go.setTag(0);
						updateStateView(resultCode);
						dialog.show();
						break;
					case 45:
						iv_state_img.setImageResource(R.drawable.card_identify_failed_paysdk);
						tv_desription.setText("已锁卡，请联系客服");
						btn_go.setText("确定");
						btn_go.setTag(0);
						updateStateView(resultCode);
						dialog.show();
						break;
					case 49:// 验证码输入错误
						iv_state_img.setImageResource(R.drawable.card_identify_failed_paysdk);
						tv_desription.setText("验证码输入错误");
						btn_go.setText("重新输入");
						btn_go.setTag(0);
						updateStateView(resultCode);
						dialog.show();
						break;
					case 42:
					case 44:
						iv_state_img.setImageResource(R.drawable.card_identify_warn_paysdk);
						tv_desription.setText("系统维护中，请进行人工认证。");
						btn_go.setText("马上认证");
						btn_go.setTag(0);
						updateStateView(resultCode);
						dialog.show();
						break;
					default:
						UiEnvService.getInstance().showMessage(AddCardFirstActivity.this, data.msg);

						break;

					}

					// Failed replies whose re_v_count is nonzero and at most 2 also show a warning
					// with the remaining tries, e.g. a count of 2 says two chances are left before
					// the card is locked after five errors.
					if (data.getRe_v_count() != 0 && data.getRe_v_count() <= 2) {
						UiEnvService.getInstance().showMessage(AddCardFirstActivity.this,
								"认证错误五次后将锁卡，还有" + data.getRe_v_count() + "次机会");
					}

				}
			}
		}

		private void updateStateView(int code) {
			// These are the same four codes that handleVerifyResult gives the two-button bar.
			if (code == 45 || code == 41 || code == 43 || code == 49) {
				mul_bt.setVisibility(View.VISIBLE);
				btn_go.setVisibility(View.GONE);
			} else {
				mul_bt.setVisibility(View.GONE);
				btn_go.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void doStuffWithResult(Object result) {
			// Casts the result back to the FourPyCodeResult type that verifyCard returns.
			this.handleVerifyResult((FourPyCodeResult) result);
		}
	}

	private class SendCodeTask extends ActivityAsyncTask {
		public SendCodeTask(Activity activity) {
			super(activity);
		}

		public General sendVerifyCode(String... params) {
			return AppEnvService.getInstance().apiService.sendSmsCode(AppEnvService.getInstance().defaultCode,
					params[0]);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return this.sendVerifyCode((String[]) params);
		}

		public void handleSendResult(General data) {
			// A null reply or code -1 shows a generic failure; success locks tvGet and starts the
			// countdown, and any other reply shows the server message in msgDia.
			if (data == null || data.code == -1) {
				UiEnvService.getInstance().showMessage(AddCardFirstActivity.this,
						AddCardFirstActivity.this.getString(R.string.load_fail_paysdk));
			} else {
				if (data.isSuccess()) {
					tvGet.setTag(0);
					tvGet.setText("60");
					tvGet.setClickable(false);
					// The 62 seconds pair with the minus 2 in onTick, so the visible count runs
					// from about 60 down to 0.
					countDownTimer = new ResendCountDownTimer(62 * 1000, 1000);
					countDownTimer.start();
					ed_tel.setFocusable(true);
					ed_tel.requestFocus();
					// Focus moves to the code field and the soft keyboard is toggled, so the
					// received code can be typed right away.
					onClick(ed_tel);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					tvmsgText.setText(data.msg);
					msgDia.show();

				}
			}
		}

		@Override
		public void doStuffWithResult(Object result) {
			this.handleSendResult((General) result);
		}
	}
}
