/*
 * Shows a payment result screen whose mode comes from the launching intent's "type" extra: 0 shows
 * failure and hides the order button, and any other value shows the in-progress state with that
 * button. An optional "message" extra appears in a centred popup the first time the window gains
 * focus, and a background thread closes it after five seconds. The two buttons open either the
 * bill list or FirstActivity.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.FirstActivity;
import com.brivolix.rongzhixin.activity.MyBillActivity;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.PopWindowUtil;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class StateView extends BaseView implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View mView;
    private ImageView mImg;
    private TextView mStateTX;
    private Button mBtnSure, mBtnOrder;
    private PopupWindow mShareDialog;
    private int mType; //0支付失败，1支付中
    /**
     * Read from the intent in initData; when it is null or empty, no popup is shown.
     */
    String mMessage;

    public StateView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(R.layout.activity_state, null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mImg = (ImageView) ViewHelper.findView(mView, R.id.img);
        mStateTX = (TextView) ViewHelper.findView(mView, R.id.tv_state);
        mBtnSure = (Button) ViewHelper.findView(mView, R.id.btn_sure);
        mBtnOrder = (Button) ViewHelper.findView(mView, R.id.btn_order);
        ViewHelper.setOnClickListener(mView, R.id.btn_sure, this);
        ViewHelper.setOnClickListener(mView, R.id.btn_order, this);

    }

    private void initData() {
        // mContext must be an Activity, or the cast throws. A missing "type" extra defaults to 0,
        // so it shows the failure state.
        mType = ((Activity)mContext).getIntent().getIntExtra("type",0);
        mMessage = ((Activity)mContext).getIntent().getStringExtra("message");
        if (mType == 0){
            mBtnOrder.setVisibility(View.GONE);
            mStateTX.setText("支付失败");
            mImg.setImageResource(R.drawable.icon_paystate_fail);
        }else {
            mBtnOrder.setVisibility(View.VISIBLE);
            mStateTX.setText("支付中");
            mImg.setImageResource(R.drawable.icon_paystate_sucess);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order: //查看订单
                // Starts the next screen without finishing this one.
                mContext.startActivity(new Intent(mContext, MyBillActivity.class));
                break;
            case R.id.btn_sure://完成
                mContext.startActivity(new Intent(mContext, FirstActivity.class));
                break;
        }
    }

    /**
     * Each call builds a new popup and overwrites mShareDialog. A pending timer dismisses
     * the popup that its own call created.
     */
    private void showDialog(String message) {
        View view = mInflater.inflate(R.layout.toast_show_layout, null);
        // This local TextView shadows the mMessage field; the field keeps the intent's text.
        TextView mMessage = (TextView) ViewHelper.findView(view, R.id.message);
        mMessage.setText(message);
        final PopupWindow dialog = PopWindowUtil.showPopWindowCenter(view, mView);
        mShareDialog = dialog;
        // The five-second wait runs off the UI thread so the screen stays responsive; the
        // dismissal is posted back to the UI thread because the popup must be closed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(5000);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on every focus gain. While a message is present, the popup appears on the first focus
     * gain only.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mShareDialog == null && !TextUtils.isEmpty(mMessage)){
            showDialog(mMessage);
        }
    }
}
