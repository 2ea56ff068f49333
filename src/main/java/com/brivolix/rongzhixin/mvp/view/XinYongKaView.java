/*
 * Shows the merchant's bound bank cards in a pull-to-refresh list, and lets the user unbind
 * selected cards or add a credit card. The caller must call setPresenter and setData before
 * obtainRootView, because obtainRootView inflates the layout and immediately starts the first load
 * using both. The type set by setData chooses the path. Type 2 sends credit cards through
 * getCardList into mListUse and CardListAdapter, where taps toggle a selection flag. Type 1 sends
 * cards through getCxkList into mXykListUse and XykListAdapter. Unbinding shows a confirmation
 * dialog, sends one cancel request per selected item, and reloads the list after each success.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.rongzhixin.Adapter.CardListAdapter;
import com.brivolix.rongzhixin.Adapter.XykListAdapter;
import com.brivolix.rongzhixin.activity.AddCardActivity;
import com.brivolix.rongzhixin.bean.CarDetailOnBean;
import com.brivolix.rongzhixin.bean.CardOutBean;
import com.brivolix.rongzhixin.bean.ChuXuKaOutBean;
import com.brivolix.rongzhixin.bean.XykBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.XinYongKaContract;
import com.brivolix.rongzhixin.mvp.presenter.XinYongKaPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.DialogUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class XinYongKaView extends BaseView implements XinYongKaContract.View, View.OnClickListener {

    private XinYongKaPresenter mPresenter;
    private View mView, mFootView;
    private PullToRefreshListView mListView;
    private TextView mRightTitle;//编辑
    private Button mBtn;//解绑
    private CardListAdapter mAdapter;
    private XykListAdapter mXykAdapter;
    /**
     * mCheckState is the card type passed to setData: 1 loads through getCxkList, 2 through
     * getCardList. mMerchantId holds the merchant's numeric ID, which is sent for type 2 loads.
     */
    private int mCheckState, mMerchantId;
    /**
     * mIsEdit starts true and is flipped by rightClick. mSelectEditFlag is passed to
     * CardListAdapter on every refresh and is set to true only for type 2.
     */
    private boolean mIsEdit, mSelectEditFlag;
    private LayoutInflater mInflater;
    private Dialog mCardDialog;
    private ArrayList<CardOutBean.Item> mListUse = new ArrayList<>();
    private ArrayList<XykBean> mXykListUse = new ArrayList<>();
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Time of the last refresh, formatted with the HH:mm:ss pattern (for example 14:05:09). It is
     * taken when the view is built and replaced on each pull-down.
     */
    private String mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));

    public XinYongKaView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be called before obtainRootView, because initData calls the presenter straight away.
     */
    public void setPresenter(XinYongKaPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Must also be called before obtainRootView. Any value other than 1 or 2 leaves the list
     * without a load, a footer or item actions.
     */
    public void setData(int type){
        mCheckState=type;
    }

    @Override
    public View obtainRootView() {
        // Resources are looked up by name through MResource, not through generated R constants.
        // The same lookup is used for every view, layout and click id below.
        mView =mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_card_manager"),null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "listview"));
        mRightTitle = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "right_title"));
        mBtn = ViewHelper.findView(mView, MResource.getIdByName(mContext, "id", "btn"));
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "btn"), this);
    }

    private void initData() {
        mIsEdit = true;
        // With no logged-in merchant no request is sent, and the list keeps its initial state.
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                if(mCheckState==1) {
                    String merchantid = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    if (!TextUtils.isEmpty(merchantid)) {
                        mPresenter.getCxkList(merchantid, mListView);
                    } else {
                        // An empty merchant number skips the request, but the list is still told
                        // to stop refreshing so it is not left stuck.
                        mListView.onRefreshComplete();
                    }
                }else if(mCheckState==2){
                    mMerchantId = WholeConfig.mLoginBean.getMerchant().getID();
                    // The form takes the merchant ID as a string, built by concatenation. For
                    // example, ID 42 becomes "42".
                    CarDetailOnBean mForm = new CarDetailOnBean("" + mMerchantId);
                    mPresenter.getCardList(mForm, mListView);
                }
            }

        }
        if (mCheckState == 2) {
            mSelectEditFlag = true;
            // Only the credit-card screen gets the add-card footer. Item clicks that fall past the
            // card rows are treated as clicks on this footer.
            mFootView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "item_card_footer"), null);
            ((TextView) ViewHelper.findView(mFootView, MResource.getIdByName(mContext, "id", "txt"))).setText("添加信用卡");
            mListView.getRefreshableView().addFooterView(mFootView);
        }
        CommonUtils.initListView(mListView, mLastUpdateTime);
        // Only pull-down refresh is enabled, so onPullUpToRefresh below is never triggered by this
        // list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The timestamp is updated before initListView so the refresh label shows the time
                // of this pull.
                mLastUpdateTime = mDateFormat2.format(new Date(System.currentTimeMillis()));
                CommonUtils.initListView(mListView, mLastUpdateTime);
                // This repeats the initial-load logic. Every path either starts a request or calls
                // onRefreshComplete, so the spinner always has an end.
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    if(mCheckState==1) {
                        String merchantid =WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                        if(!TextUtils.isEmpty(merchantid)){
                            mPresenter.getCxkList(merchantid,mListView);
                        }else{
                            mListView.onRefreshComplete();
                        }
                    }else if(mCheckState==2){
                        mMerchantId = WholeConfig.mLoginBean.getMerchant().getID();
                        CarDetailOnBean mForm = new CarDetailOnBean("" + mMerchantId);
                        mPresenter.getCardList(mForm, mListView);
                    }
                }else{
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mCheckState == 2){
                    // List positions count the pull-to-refresh header row, so data index equals
                    // position minus one. With three cards, position 4 gives index 3, which is not
                    // below size 3, so the tap is on the footer and opens AddCardActivity with
                    // request code 1.
                    if (position - 1 >= mListUse.size()) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, AddCardActivity.class).putExtra("type", mCheckState), 1);
                    } else {
                        if (position - 1 < mListUse.size()) {
                            if (mListUse.get(position - 1).isSelect()) {
                                mListUse.get(position - 1).setSelect(false);
                            } else {
                                mListUse.get(position - 1).setSelect(true);
                            }
                        }
                        // The whole list is pushed back to the adapter so the row's new selection
                        // state is redrawn.
                        mAdapter.setData(mListUse, mSelectEditFlag);
                    }
                }
            }
        });
    }

    /**
     * Is expected to be forwarded from the host Activity. Only request code 1 (the add-card
     * screen) with result code 2 reloads the credit-card list.
     */
    public void onActivityResult(int requestCode,int resultCode){
        if (requestCode == 1) {
            if (resultCode==2) {
                if (WholeConfig.mLoginBean != null) {
                    if (WholeConfig.mLoginBean.getMerchant() != null) {
                        mMerchantId = WholeConfig.mLoginBean.getMerchant().getID();
                        CarDetailOnBean mForm = new CarDetailOnBean("" + mMerchantId);
                        mPresenter.getCardList(mForm, mListView);
                    }
                }
            }
        }
    }

    /**
     * Toggles between browsing and selecting. Leaving edit state (mIsEdit false) hides the footer,
     * shows the unbind button and labels the title "完成". Returning restores "编辑" and hides the
     * button.
     */
    public void rightClick() {
        mIsEdit = !mIsEdit;
        if (mIsEdit) {
            mRightTitle.setText("编辑");
            showDelete(true);
            mBtn.setVisibility(View.GONE);
        } else {
            mRightTitle.setText("完成");
            showDelete(false);
            mBtn.setVisibility(View.VISIBLE);
        }
    }

    public void showDelete(boolean show) {
        // Passing true also clears every selection flag below, so cards picked for unbinding are
        // forgotten when selection mode is closed.
        mSelectEditFlag = show;
        // mFootView is null on the debit-card screen, so adding or removing a footer is skipped
        // there.
        if (mFootView == null) {
            // Only the credit-card screen has a footer.
        } else if (show) {
            mListView.getRefreshableView().addFooterView(mFootView);
        } else {
            mListView.getRefreshableView().removeFooterView(mFootView);
        }
        if (mAdapter != null) {
            if (mSelectEditFlag) {
                for (int i = 0; i < mListUse.size(); i++) {
                    mListUse.get(i).setSelect(false);
                }
            }
            mAdapter.setData(mListUse, mSelectEditFlag);
        }
    }

    /**
     * Unlike the list click handler, position here is already a data index with no header offset.
     * An out-of-range index changes nothing, but the adapter is still refreshed.
     */
    public void setClickItem(int position) {
        if (position < mListUse.size()) {
            if (mListUse.get(position).isSelect()) {
                mListUse.get(position).setSelect(false);
            } else {
                mListUse.get(position).setSelect(true);
            }
        }
        mAdapter.setData(mListUse, mSelectEditFlag);
    }

    @Override
    public void getCardListSuccess(ArrayList<CardOutBean.Item> list) {
        // The list is rebuilt from scratch on each response. A null list leaves it empty.
        mListUse.clear();
        if (list != null) {
            for (CardOutBean.Item item : list) {
                /*只保留与当前类型一致的卡：1--借记卡,2--信用卡*/
                if (item.getCardType() == mCheckState) {
                    mListUse.add(item);
                }
            }
        }
        // The adapter is created on the first response and reused after that. It receives this
        // view, presumably so it can call back into setClickItem.
        if (mAdapter == null) {
            mAdapter = new CardListAdapter(mListUse, mContext, mCheckState, mSelectEditFlag, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mListUse, mSelectEditFlag);
        }
    }

    @Override
    public void cancleCardSuccess(CardOutBean.Item bean) {
        // The item is removed locally first for an immediate redraw, and then the list is fetched
        // again from the server.
        mListUse.remove(bean);
        mAdapter.setData(mListUse, mSelectEditFlag);
        if (WholeConfig.mLoginBean != null) {
            if (WholeConfig.mLoginBean.getMerchant() != null) {
                CarDetailOnBean mForm = new CarDetailOnBean("" + WholeConfig.mLoginBean.getMerchant().getID());
                mPresenter.getCardList(mForm, mListView);
            }
        }
    }

    @Override
    public void getCxkListSuccess(ChuXuKaOutBean.Data data) {
        // Output order is fixed: the default card, if any, comes first and is flagged as default,
        // followed by the channel cards in response order.
        mXykListUse.clear();
        if (data != null) {
            ArrayList<ChuXuKaOutBean.ChannelCard> channelList = data.getChannelCard();
            ChuXuKaOutBean.DefaultCard mDefaultCardBean = data.getDefaultCard();
            /*绑卡返回数据*/
            if (mDefaultCardBean != null) {
                XykBean mXykBean = new XykBean();
                mXykBean.setDefault(true);
                // Empty or null fields are skipped, so the XykBean keeps whatever default value it
                // has for that field.
                if (!TextUtils.isEmpty(mDefaultCardBean.getBankName())) {
                    mXykBean.setBankName(mDefaultCardBean.getBankName());
                }
                if (!TextUtils.isEmpty(mDefaultCardBean.getCardNo())) {
                    mXykBean.setBankNo(mDefaultCardBean.getCardNo());
                }
                mXykListUse.add(mXykBean);
            }
            /*渠道返回数据*/
            if (channelList != null) {
                for (ChuXuKaOutBean.ChannelCard card : channelList) {
                    // Null entries in the channel list are ignored and do not create a row.
                    if (card != null) {
                        XykBean mXykBean = new XykBean();
                        mXykBean.setDefault(false);
                        if (!TextUtils.isEmpty(card.getBankName())) {
                            mXykBean.setBankName(card.getBankName());
                        }
                        if (!TextUtils.isEmpty(card.getBankCardNo())) {
                            mXykBean.setBankNo(card.getBankCardNo());
                        }
                        if (!TextUtils.isEmpty(card.getRemark())) {
                            mXykBean.setRemark(card.getRemark());
                        }
                        mXykListUse.add(mXykBean);
                    }
                }
            }
        }
        if (mXykAdapter == null) {
            mXykAdapter = new XykListAdapter(mXykListUse, mContext);
            mListView.setAdapter(mXykAdapter);
        } else {
            mXykAdapter.setData(mXykListUse);
        }
    }

    /**
     * Builds and shows the confirmation dialog. The message text depends on the card type, and the
     * dialog is kept in mCardDialog so both buttons can dismiss it.
     */
    private void reelaseWay() {
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "dialog_ios1"), null);
        TextView content = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
        TextView sure = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_confirm"));
        TextView cancle = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "btn_dialog_cancel"));
        if(mCheckState==2){
            content.setText("确定要将选中的信用卡解除绑定吗？");
        }else if(mCheckState==1){
            content.setText("确定要将选中的借记卡解除绑定吗？");
        }

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCardDialog != null && mCardDialog.isShowing()) {
                    mCardDialog.dismiss();
                }
                // One cancelCard request is sent for each selected item, and the item itself is
                // passed along. Each success then arrives separately in cancleCardSuccess. If no
                // item is selected, nothing is sent.
                for (CardOutBean.Item item : mListUse) {
                    if (item.isSelect()) {
                        int cradId = item.getId();
                        mPresenter.cancleCard("" + cradId, item);
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCardDialog != null && mCardDialog.isShowing()) {
                    mCardDialog.dismiss();
                }
            }
        });
        // The dialog is assigned only after both listeners are set. The listeners read mCardDialog
        // when clicked, not when they are created.
        mCardDialog = DialogUtils.showDialogNoTitle(mContext, view, true, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The id is resolved at runtime by name because the layout uses named resources. Only the
        // unbind button opens the dialog.
        if(id==MResource.getIdByName(mContext,"id","btn")){
            reelaseWay();
        }
    }
}
