/*
 * Builds a service-menu screen whose tiles either open a web page or show a coming-soon toast.
 * obtainRootView inflates the layout and wires every tile to this one onClick, which tells them
 * apart by view id. The credit-card, loan and credit tiles check the global login bean, store a
 * page title in mTitle and ask the presenter for a URL with a type code. The presenter answers
 * through getUrlSuccess, which opens WebView2Activity with that title. mTitle is written only
 * before each request, so the page shows the title of whichever tile was tapped last before the
 * callback arrives.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brivolix.rongzhixin.activity.WebView2Activity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.AddServiceContract;
import com.brivolix.rongzhixin.mvp.presenter.AddServicePresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

public class AddServiceView extends BaseView implements AddServiceContract.View, View.OnClickListener {

    private View mView;
    /**
     * Must be set through setmPresenter before any tile is tapped, because applyCard, loan, credit
     * and exchange call it without a null check.
     */
    private AddServicePresenter mPresenter;
    private LayoutInflater mInflater;
    /**
     * Title handed to the web page. applyCard, loan and credit write it just before their URL
     * requests, and getUrlSuccess reads it later.
     */
    private String mTitle = "";

    public AddServiceView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmPresenter(AddServicePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        // Resource ids are resolved by name through MResource, so these names must exist in the
        // layout; initView and onClick look up the same names again.
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_add_service"), null);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        // Every tile shares this one listener, and onClick tells them apart by comparing ids.
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "apply_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "loan_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "credit_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "exchange_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "ht_img"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "kys_rel"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "pabx_rel"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "jfdh_layout"), this);
        ViewHelper.setOnClickListener(mView, MResource.getIdByName(mContext, "id", "cjd_search"), this);
    }

    private void initData() {

    }

    @Override
    public void getExchangeSucess() {

    }

    //查询url成功回调
    @Override
    public void getUrlSuccess(String url) {
        // A null or empty URL is ignored, so no page opens.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebView2Activity.class);
            intent.putExtra("TopTitle", mTitle);
            intent.putExtra("url", url);
            intent.putExtra("save_type", 0);
            intent.putExtra("share_type", 0);
            intent.putExtra("NeedFile",true);
            mContext.startActivity(intent);
        }
    }

    private void applyCard() {
        // With no login bean the user is sent through CommonUtils.checkLogin and no request is
        // made.
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            mTitle = "信用卡申请";
            // A merchant with no merchant number makes no request, though mTitle has already been
            // changed.
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                // Type code 1 is passed straight to the presenter (loan uses 2, credit 3), and the
                // URL comes back through getUrlSuccess.
                mPresenter.getUrl(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), 1);
            }
        }
    }

    private void loan() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            mTitle = "放款中心";
            // The empty branch means a missing merchant or merchant number does nothing.
            if (WholeConfig.mLoginBean == null || WholeConfig.mLoginBean.getMerchant() == null || TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {

            } else {
                mPresenter.getUrl(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), 2);
            }
        }
    }

    private void credit() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            mTitle = "大数据征信";
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && !TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                mPresenter.getUrl(WholeConfig.mLoginBean.getMerchant().getMerchantNo(), 3);
            }
        }
    }

    private void exchange() {
        if (WholeConfig.mLoginBean == null) {
            CommonUtils.checkLogin(mContext);
        } else {
            // A merchant whose check state is anything other than 2 is sent to
            // CommonUtils.checkRealNanmeState instead of the exchange request.
            if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null && WholeConfig.mLoginBean.getMerchant().getCheckState() != 2) {
                CommonUtils.checkRealNanmeState(mContext);
            } else {
                // A missing merchant number or ID card number is sent as an empty string rather
                // than null.
                String Merchantno = "";
                String IDCardNo = "";
                if (WholeConfig.mLoginBean != null && WholeConfig.mLoginBean.getMerchant() != null) {
                    if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getMerchantNo())) {
                        Merchantno = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
                    }
                    if (!TextUtils.isEmpty(WholeConfig.mLoginBean.getMerchant().getIDCardNo())) {
                        IDCardNo = WholeConfig.mLoginBean.getMerchant().getIDCardNo();
                    }

                    mPresenter.getExchange(Merchantno, IDCardNo);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved from names again on each click and matched in the same order initView
        // registered them.
        int id = view.getId();
        if (id == MResource.getIdByName(mContext, "id", "apply_layout")) {
            applyCard();
        } else if (id == MResource.getIdByName(mContext, "id", "loan_layout")) {
            loan();
        } else if (id == MResource.getIdByName(mContext, "id", "credit_layout")) {
            credit();
        } else if (id == MResource.getIdByName(mContext, "id", "exchange_layout")) {
            // This tile and every tile below it only show a coming-soon toast; none of them calls
            // the presenter.
            ToastUtils.showToast(mContext,"即将上线，敬请期待！");
        } else if (id == MResource.getIdByName(mContext, "id", "ht_img")) {
            showToast("即将上线，敬请期待");
        } else if (id == MResource.getIdByName(mContext, "id", "kys_rel")) {
            showToast("即将上线，敬请期待");
        } else if (id == MResource.getIdByName(mContext, "id", "pabx_rel")) {
            showToast("即将上线，敬请期待");
        } else if (id == MResource.getIdByName(mContext, "id", "jfdh_layout")) {
            showToast("即将上线，敬请期待");
        } else if (id == MResource.getIdByName(mContext, "id", "cjd_search")) {
            showToast("即将上线，敬请期待");
        }

    }
}
