/*
 * Builds the balance screen with two tabs (card-less and device), a sliding underline and a
 * non-swiping pager of two YueFragment pages. obtainRootView inflates the layout, finds views by
 * name, places the underline over the first tab and binds the pages. A tab click animates the line
 * between the two slot offsets, recolours the labels and switches page. rightClick checks login
 * and real-name state before it opens the profit-share screen. onActivityResult stores a returned
 * string on the logged-in merchant.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.MyFrageStatePagerAdapter;
import com.brivolix.rongzhixin.activity.FenRunActivity;
import com.brivolix.rongzhixin.activity.FenRunYueActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.YueFragment;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.FenRunYueContract;
import com.brivolix.rongzhixin.mvp.presenter.FenRunYuePresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.NoScrollowViewPager;

import java.util.ArrayList;
import java.util.List;

public class FenRunYueView extends BaseView implements FenRunYueContract.View,View.OnClickListener{
    private TextView mNoCardTxt,mMposTxt;//无卡、机具
    private View mLine;
    /**
     * Underline width in pixels, set from 94dp in initData.
     */
    private int mLineWeith=0;//线的长度
    private List<Fragment> mFragmentList=new ArrayList<>();
    private NoScrollowViewPager mViewPager;
    private int mOnePlace=0;//第一个位置
    private int mTwoPlace =0;//第2个位置
    /**
     * Offset where the line is currently drawn; the next animation starts from it because
     * fillAfter leaves the line at its end offset.
     */
    private int mOldPlace=0;//旧位置

    private View mView;
    private LayoutInflater mInflater;

    private FenRunYueActivity mActivity;
    /**
     * Must be called before obtainRootView, since initData needs this activity's fragment manager.
     */
    public void setData(FenRunYueActivity activity){
        mActivity = activity;
    }

    private FenRunYuePresenter mPresenter;
    public void setPresenter(FenRunYuePresenter presenter) {
        mPresenter = presenter;
    }

    public FenRunYueView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public View obtainRootView() {
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_fenrunyue"), null);
        initView();
        initData();
        return mView;
    }

    private void initView(){
        mNoCardTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "nocard_txt"));
        mMposTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "mpos_txt"));
        mLine = ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "line"));
        mViewPager = (NoScrollowViewPager) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "viewpager"));

        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "nocard_txt"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "mpos_txt"),this);
    }

    private void initData(){
        mLineWeith = CommonUtils.dip2px(mContext,94);
        mOnePlace =(WholeConfig.mScreenWidth/2-mLineWeith)/2;
        mTwoPlace = WholeConfig.mScreenWidth/2+mOnePlace;
        setAnimation(mOldPlace,mOnePlace);
        mOldPlace = mOnePlace;
        // Clearing first keeps the list at exactly two pages if initData runs again.
        mFragmentList.clear();
        YueFragment fragment1 = YueFragment.instance(1);
        YueFragment fragment2 = YueFragment.instance(2);
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mViewPager.setNoScroll(true);
        mViewPager.setOffscreenPageLimit(2);
        // The pages are taken from mActivity, so setData must have run.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(mActivity.getSupportFragmentManager(),mContext,mFragmentList));
        mViewPager.setCurrentItem(0);
    }

    //去分润
    public void rightClick(){
        // Without a login it prompts for one and stops.
        if(WholeConfig.mLoginBean==null){
            CommonUtils.checkLogin(mContext);
            return;
        }
        // Only a merchant whose check state is not 2 is stopped; a login with no merchant goes on
        // to open the screen.
        if(WholeConfig.mLoginBean!=null&&WholeConfig.mLoginBean.getMerchant()!=null){
            if(WholeConfig.mLoginBean.getMerchant().getCheckState()!=2){
                CommonUtils.checkRealNanmeState(mContext);
                return;
            }
        }
        mContext.startActivity(new Intent(mContext,FenRunActivity.class));
    }

    //设置动画
    private void setAnimation(int fromx,int tox){
        TranslateAnimation animation = new TranslateAnimation(fromx,tox,0,0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mLine.startAnimation(animation);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MResource.getIdByName(mContext, "id", "nocard_txt")) {
            //点击无卡
            setAnimation(mOldPlace,mOnePlace);
            // The selected label uses color_3 and the other uses color_6.
            mNoCardTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_3")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_6")));
            mOldPlace = mOnePlace;
            mViewPager.setCurrentItem(0);
        } else if (id == MResource.getIdByName(mContext, "id", "mpos_txt")) {
            //点击机具
            setAnimation(mOldPlace,mTwoPlace);
            mNoCardTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_6")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_3")));
            mOldPlace = mTwoPlace;
            mViewPager.setCurrentItem(1);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request 1 with result 1 and non-null data is handled; everything else is ignored.
        if (requestCode ==1 && resultCode ==1) {
            if(data!=null){
                String mAlipayNumber = data.getStringExtra("data");
                // Concatenating with "" turns a missing extra into the text "null" instead of a
                // null value.
                WholeConfig.mLoginBean.getMerchant().setAlipay(""+mAlipayNumber);
            }
        }
    }
}
