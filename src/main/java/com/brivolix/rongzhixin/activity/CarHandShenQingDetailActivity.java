/*
 * Lists the merchant's car instalment applications. onCreate posts the merchant number through
 * JwxfAdressChooseActivity.request, parses the returned array into records and shows one text line
 * per record. mList and the adapter's strings are kept in step, index for index, because a tap
 * opens the record at the same position.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivolix.rongzhixin.model.CarHnadRecordBean;
import com.brivolix.rongzhixin.utils.MResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：汽车分期申请记录（1173，body {MerchantNo}，Data 为记录数组；1173 是这里选的空闲代码）。
 * 点一条记录以记录模式（IN_KEY 1、sqstate）打开申请表。
 */
public class CarHandShenQingDetailActivity extends BaseActivity {
    private final List<CarHnadRecordBean> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_carhand_records"));
        setTitle("申请记录", "", true);
        ListView listView = findViewById(MResource.getIdByName(this, "id", "listview"));
        // The adapter holds display strings only; the records themselves stay in mList.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record goes along as the sqstate extra, so CarHnadRecordBean must be
                // Serializable or Parcelable for this putExtra to compile.
                startActivity(new Intent(CarHandShenQingDetailActivity.this, CarHandShenQingActivity.class)
                        .putExtra("IN_KEY", 1).putExtra("sqstate", mList.get(position)));
            }
        });
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("MerchantNo", JwxfAdressChooseActivity.merchantNo());
        JwxfAdressChooseActivity.request(this, "1173", body, new JwxfAdressChooseActivity.Callback() {
            @Override
            public void onData(String data) {
                List<CarHnadRecordBean> list = new Gson().fromJson(data, new TypeToken<ArrayList<CarHnadRecordBean>>() {
                }.getType());
                // Both lists are cleared before refilling, so a repeated reply doesn't add rows
                // twice, and a null parse result leaves the list empty.
                mList.clear();
                mAdapter.clear();
                if (list != null) {
                    mList.addAll(list);
                }
                for (CarHnadRecordBean bean : mList) {
                    // Each line shows name, phone and state, then the ID card number on a second
                    // line.
                    mAdapter.add(bean.getName() + "  " + bean.getPhoneNumber() + "  " + bean.getState() + "\n" + bean.getIDCardNumber());
                }
            }
        });
    }
}
