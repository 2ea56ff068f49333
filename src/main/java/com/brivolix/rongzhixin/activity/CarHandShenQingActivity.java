/*
 * Collects an applicant's name, ID number, phone and address for a car application and posts them
 * as JSON with a timestamped request key. Normal entry takes the car ID from the intent. Entry
 * with IN_KEY 1 comes from an application record: it prefills the fields from the record and keeps
 * their original values. Pressing next skips the request if a record's fields are unchanged,
 * otherwise it submits. On success state "00" it opens CarHandRealInfoActivity with an "upimg" ID;
 * failures are shown as toasts.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.bean.ApplyOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.model.CarHandShenQinBean;
import com.brivolix.rongzhixin.model.CarHnadRecordBean;
import com.brivolix.rongzhixin.model.HandCarCommitBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.Map;

public class CarHandShenQingActivity extends BaseActivity implements View.OnClickListener
{
    private EditText mName;
    private EditText mIdNum;
    private EditText mPhone;
    private EditText mAdress;
    private Button mNextBtn;
    private Context mContext;
    // 1：从申请记录进入，其他：普通进入

    private int mInType;
    /**
     * Stays -1 if no ID is supplied; holds the record's ID in record mode and the car type ID
     * otherwise.
     */
    private int mCarId = -1;
    private CarHnadRecordBean mRecordBean;
    /**
     * These four snapshots of the prefilled values are set only in record mode; commitSQ compares
     * them with the current input.
     */
    private String mNaneOld;
    private String mIdCardNaneOld;
    private String mPhoneOld;
    private String mAdressOld;
    private Gson mGson = new Gson();
    private Handler handler = new Handler();
    private boolean mIsChange;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(MResource.getIdByName(this, "layout", "activity_carhand_ljsq"));
        mContext = this;

        mInType = this.getIntent().getIntExtra("IN_KEY", -1);
        if (mInType == 1)
        {
            // Record mode depends on the "sqstate" extra, whose ID is read at once.
            mRecordBean = (CarHnadRecordBean) this.getIntent().getSerializableExtra("sqstate");
            mCarId = mRecordBean.getID();
        }
        else
        {
            mCarId = this.getIntent().getIntExtra("CAR_FLAG", -1);
        }
        this.setTitle(this.getResources().getString(MResource.getIdByName(this, "string", "qicheshenqin")), "", true);
        initView();
        initData();
    }

    private void initData()
    {
        if (mInType == 1 && mRecordBean != null)
        {
            // Empty or null values become "" so that the later equals checks match an empty
            // EditText, whose text is "".
            mNaneOld=TextUtils.isEmpty(mRecordBean.getName())?"":mRecordBean.getName();
            mIdCardNaneOld=TextUtils.isEmpty(mRecordBean.getIDCardNumber())?"":mRecordBean.getIDCardNumber();
            mPhoneOld=TextUtils.isEmpty(mRecordBean.getPhoneNumber())?"":mRecordBean.getPhoneNumber();
            mAdressOld=TextUtils.isEmpty(mRecordBean.getAddress())?"":mRecordBean.getAddress();

            mName.setText(mNaneOld);
            mIdNum.setText(mIdCardNaneOld);
            mPhone.setText(mPhoneOld);
            mAdress.setText(mAdressOld);
        }
    }

    private void initView()
    {
        mName = (EditText) this.findViewById(MResource.getIdByName(this, "id", "sq_name"));
        mIdNum = (EditText) this.findViewById(MResource.getIdByName(this, "id", "sq_idnum"));
        mPhone = (EditText) this.findViewById(MResource.getIdByName(this, "id", "sq_phone"));
        mAdress = (EditText) this.findViewById(MResource.getIdByName(this, "id", "sq_adress"));
        // 下一步
        mNextBtn = (Button) this.findViewById(MResource.getIdByName(this, "id", "sq_next_btn"));
        mNextBtn.setOnClickListener(this);
    }

    private void commitSQ()
    {
        final String mStrName = mName.getText().toString();
        final String mStrPhone = mPhone.getText().toString();
        final String mStrIdCard = mIdNum.getText().toString();
        final String mStrAadress = mAdress.getText().toString();

        if (mInType == 1)
        {
            // If all four fields are unchanged, no request is sent; the flow goes straight to the
            // next step with the record ID as text.
            if (mNaneOld.equals(mStrName)&&mIdCardNaneOld.equals(mStrIdCard)&&mPhoneOld.equals(mStrPhone)&&mAdressOld.equals(mStrAadress))
            {
                this.startActivity(new Intent(mContext, CarHandRealInfoActivity.class).putExtra("upimg", ""+mCarId));
            }
            else
            {
                // Any edit resubmits with the record's car type ID.
                requestData(mStrName,mStrPhone,mStrIdCard,mStrAadress,mRecordBean.getCarTypeID());
            }
        }
        else
        {
            // Normal entry passes "" as the extra car ID.
            requestData(mStrName,mStrPhone,mStrIdCard,mStrAadress,"");
        }


    }

    private void requestData(String mStrName,String mStrPhone, String mStrIdCard, String mStrAadress,String carid)
    {
        String mMerchantNo="";
        // The merchant number comes from the shared login state and stays "" if there is no login,
        // no merchant or no number.
        if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
            mMerchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
        }
        final long transTyp = EncryptionHelper.getDate();
        final String transTy = "1090" + transTyp;
        // The key is the MD5 of "1090" followed by the timestamp; the same timestamp goes in
        // TrasnTimeSpan next to it. For example, timestamp T gives md5("1090" + T).
        final String transKe = EncryptionHelper.md5(transTy);

        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", "1090");
        map.put("TransKey", transKe);
        map.put("TrasnTimeSpan", "" + transTyp);
        HandCarCommitBean mCarBean;
        // The argument order differs by mode: record mode puts the record's car type ID third and
        // the record ID last, while normal mode puts the car ID third and "" last.
        if (mInType ==1)
        {
            mCarBean = new HandCarCommitBean(1, mMerchantNo, carid, mStrName, mStrPhone, mStrIdCard, mStrAadress, "" + mCarId);
        }
        else
        {
            mCarBean = new HandCarCommitBean(1, mMerchantNo, "" + mCarId, mStrName, mStrPhone, mStrIdCard, mStrAadress, carid);
        }

        final String value = mGson.toJson(mCarBean);
        OkHttpNew.post(map, value, new HttpCallback()
        {
            @Override
            public void onFailure(String errmsg)
            {
                // An empty error message produces no feedback.
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(mContext, errmsg);
                }
            }

            @Override
            public void onSuccess(String response)
            {
                if (!TextUtils.isEmpty(response))
                {
                    try
                    {
                        // The reply is parsed as ApplyOutBean and its result code and message are
                        // copied into a CarHandShenQinBean. A result of 1 means the inner data's
                        // state decides the outcome; any other result toasts the outer message.
                        ApplyOutBean bean = mGson.fromJson(response, ApplyOutBean.class);
                        CarHandShenQinBean mBean = new CarHandShenQinBean();
                        if (bean != null)
                        {
                            mBean.setData(null);
                            mBean.setnResul(bean.getnResul());
                            mBean.setsMessage(bean.getsMessage());

                            if (mBean.getnResul() == 1)
                            {
                                CarHandShenQinBean.CarHandShenQinBean1 mBean1 = bean.getData();
                                // State "00" moves on using the server's returned car ID; any
                                // other state shows the inner message if there is one.
                                if (mBean1 != null && "00".equals(mBean1.getState()))
                                {
                                    // 提交成功
                                    startActivity(new Intent(mContext, CarHandRealInfoActivity.class).putExtra("upimg", mBean1.getOutCarID()));
                                }
                                else if (mBean1 != null && !TextUtils.isEmpty(mBean1.getMessage()))
                                {
                                    ToastUtils.showToast(mContext, mBean1.getMessage());
                                }
                            }
                            else
                            {
                                if (!TextUtils.isEmpty(mBean.getsMessage()))
                                {
                                    ToastUtils.showToast(mContext, mBean.getsMessage());
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures are only printed, so the user sees nothing.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Only the next button is handled here, after the base class has had the click.
        if (v.getId() == MResource.getIdByName(this, "id", "sq_next_btn"))
        {
            commitSQ();
        }
    }
}
