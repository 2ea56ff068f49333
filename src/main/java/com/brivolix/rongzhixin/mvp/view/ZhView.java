/*
 * Lists bank branches for the bank code, city and area passed in the activity intent, filtered by
 * a typed keyword. The list loads once on open and again on each search click. Tapping a branch
 * returns its name and OPEN_STLNO to the caller with RESULT_OK and closes the activity.
 * setPresenter must be called before obtainRootView.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brivolix.rongzhixin.Adapter.ZhAdapter;
import com.brivolix.rongzhixin.bean.ZhOutBean;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ZhContract;
import com.brivolix.rongzhixin.mvp.presenter.ZhPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;

/**
 * 支行查询：按开户行代码 BankCode、城市 CityName（区 AeeaName）和关键字列出支行，
 * 选中后把支行名 name 和联行号 OPEN_STLNO 返回给调用方。
 */
public class ZhView extends BaseView implements ZhContract.View, View.OnClickListener {

    private ZhPresenter mPresenter;
    private View mView;
    private EditText mSearchEdit;
    private ZhAdapter mAdapter;
    /**
     * The same list object is given to the adapter and indexed on tap. It is updated in place
     * rather than replaced.
     */
    private ArrayList<ZhOutBean.Item> mList = new ArrayList<>();

    public ZhView(Context context) {
        super(context);
    }

    public void setPresenter(ZhPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "activity_zh"), null);
        mSearchEdit = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "search"));
        ListView listView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
        mAdapter = new ZhAdapter(mList, mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhOutBean.Item item = mList.get(position);
                // The result extra "name" carries the item's BANK_NAME.
                Intent data = new Intent().putExtra("name", item.getBANK_NAME()).putExtra("OPEN_STLNO", item.getOPEN_STLNO());
                ((Activity) mContext).setResult(Activity.RESULT_OK, data);
                ((Activity) mContext).finish();
            }
        });
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "search_btn"), this);
        // The first search runs with an empty keyword.
        search();
        return mView;
    }

    private void search() {
        Intent intent = ((Activity) mContext).getIntent();
        // The area is read from the extra "AeeaName", spelled as it stands.
        mPresenter.getZhList(intent.getStringExtra("BankCode"), intent.getStringExtra("CityName"),
                intent.getStringExtra("AeeaName"), mSearchEdit.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        search();
    }

    @Override
    public void getZhListSuccess(ArrayList<ZhOutBean.Item> list) {
        // Cleared and refilled in place, so the adapter and the tap handler keep using the same
        // object.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // An empty or null result empties the list and shows a toast.
        if (mList.isEmpty()) {
            showToast("没有找到支行");
        }
        mAdapter.setData(mList);
    }
}
