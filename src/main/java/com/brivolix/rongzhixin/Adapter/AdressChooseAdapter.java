/*
 * Backs the list of saved delivery addresses in JwxfAdressChooseActivity, binding each
 * AdressOutBean to a recycled row. In edit mode each row also offers set-default, edit and delete
 * actions. setStatus toggles edit mode and redraws, and getData hands back the same list the
 * adapter mutates. Picking a default rewrites the isDefault flag of every entry in memory only.
 * Editing launches JwxfEditAdressActivity for a result with request code 1. Deleting posts
 * transaction 1097 and removes the entry from the shared list once the server answers with nResul
 * 1.
 */
package com.brivolix.rongzhixin.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.activity.JwxfAdressChooseActivity;
import com.brivolix.rongzhixin.activity.JwxfEditAdressActivity;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.model.AdressOutBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdressChooseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The context cast to the hosting activity, so the constructor throws ClassCastException for
     * any other Context; edit clicks need startActivityForResult on it.
     */
    private JwxfAdressChooseActivity mActivity;
    private List<AdressOutBean> mList;
    /**
     * When false, every row hides its bottom action bar and no click listeners are bound during
     * that bind.
     */
    private boolean mIsEditStatus;
    private Gson mGson = new Gson();
    private Handler handler = new Handler();

    public AdressChooseAdapter(Context context, List<AdressOutBean> list) {
        this.mContext = context;
        this.mActivity = (JwxfAdressChooseActivity) context;
        this.mList = list;
    }

    public void setStatus(boolean status) {
        this.mIsEditStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy, so callers see the default-flag changes
     * and deletions made here.
     */
    public List<AdressOutBean> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift after a deletion.
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Layout and view ids are looked up by name through MResource instead of R, so these
            // resource names must exist in the app's resources.
            convertView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext,"layout","item_adress_choose"), null);
            mHolder.name = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","name"));
            mHolder.phone = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","phone"));
            mHolder.adress = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","adress"));
            mHolder.bottom = (PercentRelativeLayout) convertView.findViewById(MResource.getIdByName(mContext,"id","botton_layout"));
            mHolder.checkboxlayout = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext,"id","checkbox_layout"));
            mHolder.editlayout = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext,"id","edit_layout"));
            mHolder.deletelayout = (LinearLayout) convertView.findViewById(MResource.getIdByName(mContext,"id","delete_layout"));
            mHolder.checkbox = (CheckBox) convertView.findViewById(MResource.getIdByName(mContext,"id","checkbox"));
            mHolder.default_text = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","default_text"));
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final AdressOutBean bean=mList.get(position);
        final String mId=bean.getID();
        // Text is only set for non-empty values; otherwise a recycled row keeps the text the
        // previous bean left in it.
        if (!TextUtils.isEmpty(bean.getName())){
            mHolder.name.setText("收货人："+bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getPhoneNumber())){
            mHolder.phone.setText(bean.getPhoneNumber());
        }
        // Province, city, area and detail are joined with no separator and empty parts are
        // skipped, e.g. province A, empty city, area C and detail D give ACD.
        String adress="";
        if (!TextUtils.isEmpty(bean.getProviceName())){
            adress=bean.getProviceName();
        }
        if (!TextUtils.isEmpty(bean.getCityName())){
            adress=adress+bean.getCityName();
        }
        if (!TextUtils.isEmpty(bean.getAreaName())){
            adress=adress+bean.getAreaName();
        }
        if (!TextUtils.isEmpty(bean.getDetailAdress())){
            adress=adress+bean.getDetailAdress();
        }

        mHolder.adress.setText("收货地址："+adress);
        // Only the exact string 1 counts as default; null, empty or any other value shows the
        // unchecked box and the set-as-default label.
        if (!TextUtils.isEmpty(bean.getIsDefault())){
            if ("1".equals(bean.getIsDefault())){
                mHolder.checkbox.setChecked(true);
                mHolder.default_text.setText("默认地址");
            }else {
                mHolder.checkbox.setChecked(false);
                mHolder.default_text.setText("设为默认");
            }
        }else {
            mHolder.checkbox.setChecked(false);
            mHolder.default_text.setText("设为默认");
        }

        // Listeners are rebound on each edit-mode bind so that each one captures this row's
        // position and bean; in view mode a recycled row keeps its old listeners, but the bar
        // holding them is hidden.
        if (!mIsEditStatus) {
            mHolder.bottom.setVisibility(View.GONE);
        } else {
            mHolder.bottom.setVisibility(View.VISIBLE);
            final CheckBox checkboxflag=mHolder.checkbox;
            mHolder.checkboxlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a row that is already default does nothing. Otherwise this position
                    // gets 1 and every other entry gets 0, e.g. three entries and position 1 give
                    // 0, 1, 0. No request is sent, so the change lives only in the list.
                    if (!checkboxflag.isChecked()) {
                        for (int i=0;i<mList.size();i++){
                            if (i==position){
                                mList.get(i).setIsDefault("1");
                            }else {
                                mList.get(i).setIsDefault("0");
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            mHolder.editlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the bean's fields with isedit set to true under request code 1; the
                    // activity, not this adapter, receives the result.
                    mActivity.startActivityForResult(
                            new Intent(mContext, JwxfEditAdressActivity.class)
                                    .putExtra("name",bean.getName())
                                    .putExtra("phone",bean.getPhoneNumber())
                                    .putExtra("province",bean.getProviceName())
                                    .putExtra("city",bean.getCityName())
                                    .putExtra("area",bean.getAreaName())
                                    .putExtra("detail",bean.getDetailAdress())
                                    .putExtra("isedit",true)
                                    .putExtra("ID",bean.getID())
                            ,1);
                }
            });
            mHolder.deletelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mId and position are captured at bind time, and deleteWay matches the entry
                    // to remove by ID, not by position.
                    deleteWay(mId, position);
                }
            });
        }
        return convertView;
    }
    /**
     * Sends transaction 1097 with the address ID as the request body, and on nResul 1 removes the
     * matching entry and refreshes; an empty ID only shows a toast and sends nothing.
     */
    private void deleteWay(String Id, final int position) {
        if (!TextUtils.isEmpty(Id)){
            // TransKey is the MD5 of 1097 followed by the value from EncryptionHelper.getDate,
            // e.g. a value of 123 hashes 1097123; the same value goes out as TrasnTimeSpan.
            long transTyp= EncryptionHelper.getDate();
            String transTy = "1097"+transTyp;
            String transKe = EncryptionHelper.md5(transTy);
            Map<String, String> map = new ArrayMap<>();
            map.put("TransType", "1097");
            map.put("TransKey", transKe);
            map.put("TrasnTimeSpan", transTyp+"");
            final String value = Id;
            OkHttpNew.post(map, value, new HttpCallback() {

                @Override
                public void onFailure(String errmsg) {
                    if (!TextUtils.isEmpty(errmsg)) {
                        ToastUtils.showToast(mContext, errmsg);
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)){
                        try {
                            JSONObject object=new JSONObject(response);
                            // getInt and getString throw if either key is missing, and the catch
                            // below then only logs it, leaving the list untouched.
                            int nResul = object.getInt("nResul");
                            String sMessage = object.getString("sMessage");
                            // The server message is toasted whether or not the delete succeeded.
                            if (!TextUtils.isEmpty(sMessage)) {
                                ToastUtils.showToast(mContext, sMessage);
                            }
                            if (nResul==1){
                                // Removes the element with the deleted ID, once the response
                                // arrives.
                                for (int i = 0; i < mList.size(); i++) {
                                    // Matching by ID rather than by the captured position still
                                    // finds the entry if the list changed while the request was
                                    // pending; break stops at the first match, so duplicate IDs
                                    // leave later copies.
                                    if (value.equals(mList.get(i).getID())) {
                                        mList.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else {
            ToastUtils.showToast(mContext,"删除失败,ID为空");
        }
    }
    /**
     * Caches a row's child views in the row's tag so the by-name lookups run once per inflated
     * row, not on every bind.
     */
    class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView adress;
        private TextView default_text;
        private CheckBox checkbox;
        private LinearLayout checkboxlayout;
        private LinearLayout editlayout;
        private LinearLayout deletelayout;
        private PercentRelativeLayout bottom;
    }
}
