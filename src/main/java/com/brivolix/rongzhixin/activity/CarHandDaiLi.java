package com.brivolix.rongzhixin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * Shows a text asking the user to call to book an agent, with the business phone number in the
 * primary colour. Tapping the text opens a confirmation dialog, and confirming starts a call to
 * that number.
 */
public class CarHandDaiLi extends BaseActivity {

    private Context mContext;
    private TextView mPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(MResource.getIdByName(this,"layout",
                "activity_carhanddaili"));
        setTitle(getResources().getString(MResource.getIdByName(this,
                "string", "daili")), "", true);
        initView();
        initData();
    }

    private void initView() {
        // The whole TextView is clickable, not just the number part.
        mPhone=(TextView)findViewById(MResource.getIdByName(this,
                "id", "phone"));
        mPhone.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                playPhone();
            }
        });
    }

    private void initData() {
        String about_aus2="预约代理请拨打";
        String about_aus3 =getResources().getString(MResource.getIdByName(
                this,"string","tip_my_service_businessphone"));
        // Only the number part is coloured: it runs from the end of the 7-character prefix to
        // prefix length plus number length. For an 11-digit number, that is characters 7 to 18 of
        // the combined text.
        CommonUtils.setDifferentColorText(this,mPhone, MResource.getIdByName(this,"color","colorPrimary"),about_aus2.length(),about_aus2.length()+about_aus3.length(),about_aus2+about_aus3);
    }

    private void playPhone() {
        // The false argument is passed on to DialogUtils; the two button listeners below are the
        // only places this method dismisses the dialog.
        final Dialog dialog = DialogUtils
                .showDialogNoTitle(this, MResource.getIdByName(this, "layout",
                        "dialog_normal"), false);
        TextView sure = (TextView)dialog.findViewById(MResource.getIdByName(this,
                "id", "sure"));
        TextView cancle =(TextView) dialog.findViewById(MResource.getIdByName(this,
                "id", "cancle"));
        // The view id is looked up as "cotent" and must match that name in the dialog_normal
        // layout, or the lookup returns null.
        TextView content = (TextView)dialog.findViewById(MResource.getIdByName(this,
                "id", "cotent"));
        content.setText("确认拨打电话么");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialled is read from the same string resource shown in the text, so
                // the two always match.
                CommonUtils.playPhone(mContext,getResources().getString(MResource.getIdByName(mContext,"string",
                        "tip_my_service_businessphone")));
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
