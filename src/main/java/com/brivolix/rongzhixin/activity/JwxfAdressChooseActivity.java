/*
 * Lists the merchant's shipping addresses so the caller can pick one or the user can manage them.
 * loadList asks code 1171 and refills mList, which the adapter was given. The static helpers
 * merchantNo, save and request are also used by JwxfEditAdressActivity, so request signing and
 * reply handling live in one place. The right title toggles mEdit between browse and edit mode. A
 * row tap in browse mode returns that address, and the add button opens the editor, whose
 * RESULT_OK triggers a reload.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.AdressChooseAdapter;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.model.AdressOutBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：收货地址列表。列表 1171（body {MerchantNo}，Data 为地址数组），保存 1172（新增/修改/设默认），
 * 删除 1097 在 AdressChooseAdapter 里；1171 和 1172 是这里选的空闲代码。
 * “管理”进入编辑状态，“完成”保存所选默认地址；非编辑状态点一行把该地址返回给调用方（ID、name、phone、adress）。
 */
public class JwxfAdressChooseActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity implements View.OnClickListener {
    /**
     * Handed to the adapter at construction; being final, it is only cleared and refilled in place
     * and never reassigned.
     */
    private final List<AdressOutBean> mList = new ArrayList<>();
    private AdressChooseAdapter mAdapter;
    /**
     * False in browse mode, where a row tap returns the address; true in edit mode, where row taps
     * do nothing here.
     */
    private boolean mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_adress_choose"));
        setTitle("收货地址", "管理", true);
        mRightTitle.setOnClickListener(this);
        ListView listView = findViewById(MResource.getIdByName(this, "id", "listview"));
        mAdapter = new AdressChooseAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mEdit) {
                    AdressOutBean bean = mList.get(position);
                    // The adress extra joins province, city, area and detail with no separators,
                    // so parts A, B, C and D arrive as ABCD.
                    setResult(RESULT_OK, new Intent().putExtra("ID", bean.getID()).putExtra("name", bean.getName())
                            .putExtra("phone", bean.getPhoneNumber()).putExtra("adress", bean.getProviceName()
                                    + bean.getCityName() + bean.getAreaName() + bean.getDetailAdress()));
                    finish();
                }
            }
        });
        findViewById(MResource.getIdByName(this, "id", "add")).setOnClickListener(this);
        loadList();
    }

    @Override
    protected void initPresenters() {
    }

    @Override
    public void onClick(View v) {
        if (v == mRightTitle) {
            // Leaving edit mode re-saves each address whose IsDefault is 1, and each successful
            // save reloads the list; if several carry the flag, several saves and reloads run.
            if (mEdit) {
                for (AdressOutBean bean : mList) {
                    if ("1".equals(bean.getIsDefault())) {
                        save(this, bean.getID(), bean.getName(), bean.getPhoneNumber(), bean.getProviceName(), bean.getCityName(),
                                bean.getAreaName(), bean.getDetailAdress(), "1", new Runnable() {
                                    @Override
                                    public void run() {
                                        loadList();
                                    }
                                });
                    }
                }
            }
            // The mode flips without waiting for pending saves, so the label and the adapter state
            // change at once.
            mEdit = !mEdit;
            ((TextView) mRightTitle).setText(mEdit ? "完成" : "管理");
            mAdapter.setStatus(mEdit);
        } else {
            // Only the add button reaches here; the editor opens without extras, so it creates a
            // new address.
            startActivityForResult(new Intent(this, JwxfEditAdressActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadList();
        }
    }

    private void loadList() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("MerchantNo", merchantNo());
        request(this, "1171", body, new Callback() {
            @Override
            public void onData(String data) {
                // Data holds a JSON array of addresses; a null parse result just leaves the list
                // empty.
                List<AdressOutBean> list = new Gson().fromJson(data, new TypeToken<ArrayList<AdressOutBean>>() {
                }.getType());
                mList.clear();
                if (list != null) {
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Falls back to an empty merchant number when nobody is logged in or the login has no
     * merchant.
     */
    static String merchantNo() {
        return WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null ? ""
                : WholeConfig.mLoginBean.getMerchant().getMerchantNo();
    }

    /** 1172: adds the address (empty id) or updates it; then runs done. */
    static void save(android.content.Context context, String id, String name, String phone, String province, String city, String area, String detail,
              String isDefault, final Runnable done) {
        // LinkedHashMap keeps insertion order, so the JSON body lists the keys in the order
        // written here.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ID", id);
        body.put("MerchantNo", merchantNo());
        body.put("Name", name);
        body.put("PhoneNumber", phone);
        body.put("ProviceName", province);
        body.put("CityName", city);
        body.put("AreaName", area);
        body.put("DetailAdress", detail);
        body.put("IsDefault", isDefault);
        request(context, "1172", body, new Callback() {
            @Override
            public void onData(String data) {
                done.run();
            }
        });
    }

    /**
     * Receives only the Data field of a successful reply; failures never reach it.
     */
    interface Callback {
        void onData(String data);
    }

    /** Sends the request in the app's convention; a reply with nResul 1 hands its Data on, others toast sMessage. */
    static void request(final android.content.Context context, String code, Object body, final Callback callback) {
        // The same time value goes into TrasnTimeSpan and, appended to the code, into the MD5
        // TransKey, so both entries must come from this one read.
        long transTyp = EncryptionHelper.getDate();
        Map<String, String> map = new ArrayMap<>();
        map.put("TransType", code);
        map.put("TransKey", EncryptionHelper.md5(code + transTyp));
        map.put("TrasnTimeSpan", "" + transTyp);
        OkHttpNew.post(map, new Gson().toJson(body), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when nResul is absent, so such a reply counts as a failure
                    // and its sMessage is toasted.
                    if (object.optInt("nResul") == 1) {
                        callback.onData(object.optString("Data"));
                    } else {
                        ToastUtils.showToast(context, object.optString("sMessage"));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(context, "数据错误");
                }
            }

            @Override
            public void onFailure(String errmsg) {
                ToastUtils.showToast(context, errmsg);
            }
        });
    }
}
