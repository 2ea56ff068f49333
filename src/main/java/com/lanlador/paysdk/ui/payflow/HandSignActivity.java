/*
 * Takes the card holder's signature and pays the order with it. onCreate reads the card, price and
 * order number from the extras and shows them. The submit button rejects an empty pad; otherwise
 * PayTask sends the order, price, card and the signature as a Base64 PNG to apiService.pay off the
 * main thread. The result either ends the whole flow on an invalid-token code, or opens page 39
 * with the success flag, messages, price, order and card, and then closes this page.
 */
package com.lanlador.paysdk.ui.payflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

import java.io.ByteArrayOutputStream;

/**
 * 签名支付 (pg 37): the card holder signs, then the payment of the order (FLAG_ORDER_NO, FLAG_PRICE) with the
 * read card ("cardinfo") is sent to the server, and the result page 39 opens.
 */
public class HandSignActivity extends ExActivity implements View.OnClickListener {
	private BankCardInfo cardInfo;
	private String price;
	private String orderNo;
	private SignView signView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hand_sign_paysdk);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cardInfo = (BankCardInfo) extras.getSerializable("cardinfo");
			price = extras.getString("FLAG_PRICE");
			orderNo = extras.getString("FLAG_ORDER_NO");
		}
		((TextView) findViewById(R.id.tv_title)).setText("持卡人签名");
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tvPrice)).setText("￥" + price);
		if (cardInfo != null && cardInfo.getMaskedPAN() != null) {
			((TextView) findViewById(R.id.tv_card)).setText(AppUtil.getInvoicingString(cardInfo.getMaskedPAN(), 4, 4));
		}
		signView = new SignView(this);
		((FrameLayout) findViewById(R.id.layout_sign)).addView(signView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.btnSubmit2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (v.getId() == R.id.btnSubmit2) {
			// btnSubmit2 clears the pad so the holder can sign again.
			signView.clear();
		} else if (v.getId() == R.id.btnSubmit) {
			if (signView.isEmpty()) {
				UiEnvService.getInstance().showMessage(this, "请持卡人签名");
			} else {
				new PayTask(this).isAllowNull(true).executeFast(signView.toBase64());
			}
		}
	}

	/** 发起支付 */
	private class PayTask extends ActivityAsyncTask<String, Void, General> {

		public PayTask(Activity activity) {
			super(activity);
		}

		@Override
		public General doInBackground(String... params) {
			return AppEnvService.getInstance().apiService.pay(orderNo, price, cardInfo, params[0]);
		}

		@Override
		public void doStuffWithResult(General result) {
			// Code 29 exits the whole flow with the invalid-token code instead of showing a result
			// page.
			if (result != null && result.code == 29) {
				FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
				return;
			}
			boolean success = result != null && result.isSuccess();
			Bundle b = new Bundle();
			b.putBoolean("FLAG_SUCCESS", success);
			b.putString("FLAG_RESULT_MSG", success ? "交易成功" : "交易失败");
			// For a failure, a null result or code -1 uses the load-failure string, and any other
			// code shows "[code]msg"; for example, code 5 with msg "declined" gives "[5]declined".
			b.putString("FLAG_DETAIL_MSG", success ? "收款金额 " + price + " 元"
					: result == null || result.code == -1 ? getString(R.string.load_fail_paysdk) : "[" + result.code + "]" + result.msg);
			b.putString("FLAG_PRICE", price);
			b.putString("FLAG_ORDER_NO", orderNo);
			b.putSerializable("cardinfo", cardInfo);
			UiEnvService.getInstance().startPage(39, b);
			// Finishes after starting page 39, so pressing back on the result page does not return
			// to the signed pad.
			finish();
		}
	}

	/** 签名板 */
	private static class SignView extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SignView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// ACTION_DOWN starts a new stroke without joining it to the last one; every other
			// action, including UP, extends the current stroke.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		boolean isEmpty() {
			return path.isEmpty();
		}

		void clear() {
			path.reset();
			invalidate();
		}

		/** 签名图片, PNG as Base64 */
		String toBase64() {
			// The size is at least 1×1, because createBitmap rejects a zero size, which the view
			// has before it is laid out.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Fills the bitmap white first, because a new ARGB bitmap is transparent; draw then
			// paints the strokes through onDraw.
			canvas.drawColor(Color.WHITE);
			draw(canvas);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		}
	}
}
