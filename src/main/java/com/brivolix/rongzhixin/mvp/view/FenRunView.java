/*
 * Builds the profit-share screen: five tab labels over a non-swiping pager, a sliding underline
 * under the chosen tab, and a daily total text. obtainRootView inflates the layout, looks up views
 * by resource name, works out the underline's slot offsets from the screen width (four slots when
 * the config flag is "true", three otherwise), and binds five FnrunFragment pages. A tab click
 * animates the underline from its last offset to that tab's slot, recolours the labels, switches
 * page, records the tab in mFlag and asks the matching fragment for its money. The top area opens
 * a detail screen that receives mFlag.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.MyFrageStatePagerAdapter;
import com.brivolix.rongzhixin.activity.FenRunActivity;
import com.brivolix.rongzhixin.activity.MoreFenRunActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.FnrunFragment;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.NoScrollowViewPager;

import java.util.ArrayList;

public class FenRunView extends BaseView implements View.OnClickListener{
    /**
     * The tab labels; the selected one is coloured black and the rest color_9.
     */
    private TextView mPersonTxt, mBusinessTxt, mGuanJiaTxt, mMposTxt, mIncrementTxt;//各种分润
    private NoScrollowViewPager mViewPager;
    private View mLine;
    /**
     * Underline width in pixels, set from 60dp in jiSuan and used to centre the line within a
     * slot.
     */
    private int mLineWeith=0;//线的长度
    private TextView mDayTxt;//每日分润
    private FnrunFragment mFragment1,mFragment2,mFragment3,mFragment4,mFragment5;

    /**
     * Offset where the underline is currently drawn; each animation starts here, because fillAfter
     * keeps the line drawn at the end offset while its layout position stays at 0.
     */
    private int mOldPlace =0;//老位置
    /**
     * Slot offsets 1 to 4, filled by jiSuan; they stay 0 until obtainRootView runs.
     */
    private int mOnePlace = 0;//第一个位置
    private int mTwoPlace = 0;//第2个位置
    private int mThreePlace = 0;//第3个位置
    private int mFourPlace = 0;//第4个位置

    private View mView;
    private LayoutInflater mInflater;

    /**
     * Fragment type of the last chosen tab (1 to 5), starting at 1 for the person tab; passed as
     * the "flag" extra to the detail screen.
     */
    private int mFlag=1;//记录状态

    private FenRunActivity mActivity;
    /**
     * Must be called before obtainRootView, since initData takes the fragment manager from this
     * activity.
     */
    public void setData(FenRunActivity activity){
        mActivity = activity;
    }

    /**
     * Set in obtainRootView, so getInstance returns null before any view is built and the most
     * recently built one after.
     */
    private static FenRunView mThis = null;

    public static FenRunView getInstance(){
        return mThis;
    }

    public FenRunView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public View obtainRootView() {
        mThis = this;
        mView = mInflater.inflate(MResource.getIdByName(mContext, "layout", "activity_fenrun"), null);
        // initView must run first because initData uses mGuanJiaTxt and mViewPager.
        initView();
        initData();
        return mView;
    }

    private void initView(){
        // Views are found by resource name through MResource instead of generated ids, so a
        // renamed layout id only fails at run time.
        mPersonTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "person_layout"));
        mBusinessTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "business_layout"));
        mGuanJiaTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "guanjia_layout"));
        mMposTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "mops_layout"));
        mIncrementTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "increment_layout"));
        mViewPager = (NoScrollowViewPager) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "viewpager"));
        mLine = ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "line"));
        mDayTxt = (TextView) ViewHelper.findView(mView,MResource.getIdByName(mContext, "id", "day_profit"));

        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "person_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "business_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "guanjia_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "guanjia_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "top_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "mops_layout"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext, "id", "increment_layout"),this);
    }

    private void initData(){
        // The isEmpty check guards against null before equals; only the exact text "true" shows
        // the extra tab and switches to four slots.
        if(!TextUtils.isEmpty(WholeConfig.mShowYangKa) && WholeConfig.mShowYangKa.equals("true")){
            mGuanJiaTxt.setVisibility(View.VISIBLE);
            jiSuan(4);
        }else{
            mGuanJiaTxt.setVisibility(View.GONE);
            jiSuan(3);
        }

        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragment1= FnrunFragment.getInstance(1);
        mFragment2= FnrunFragment.getInstance(2);
        mFragment3= FnrunFragment.getInstance(3);
        mFragment4= FnrunFragment.getInstance(4);
        mFragment5= FnrunFragment.getInstance(5);
        // Pages are added in type order 1, 4, 3, 2, 5, so page index 1 holds type 4 and index 3
        // holds type 2; the click handlers rely on this order.
        mFragmentList.add(mFragment1);
        mFragmentList.add(mFragment4);
        mFragmentList.add(mFragment3);
        mFragmentList.add(mFragment2);
        mFragmentList.add(mFragment5);
        mViewPager.setNoScroll(true);
        // A limit of 5 covers all five pages, so switching tabs does not drop any of them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(mActivity.getSupportFragmentManager(),mContext,mFragmentList));

    }

    private void jiSuan(final int num){
        mLineWeith = CommonUtils.dip2px(mContext,60);

        mOnePlace =(WholeConfig.mScreenWidth/num-mLineWeith)/2;
        mTwoPlace = WholeConfig.mScreenWidth/num+mOnePlace;
        if(num==4){
            mThreePlace=(WholeConfig.mScreenWidth/num*2+mOnePlace);
            mFourPlace = WholeConfig.mScreenWidth/num*3+mOnePlace;
        }else{
            mThreePlace=(WholeConfig.mScreenWidth/num*2+mOnePlace);
            mFourPlace = WholeConfig.mScreenWidth/num*2+mOnePlace;
        }
        // mOldPlace is still 0 here, so the line slides from the left edge to the first slot.
        setAnimation(mOldPlace,mOnePlace);
        mOldPlace = mOnePlace;
    }

    public void setMoney(double money){
        // Two decimal places in the default locale, e.g. 3.5 shows as "3.50".
        mDayTxt.setText(String.format("%.2f",money));
    }

    //设置动画
    private void setAnimation(int fromx,int tox){
        // The deltas are pixel offsets from the line's layout position, not from where it was last
        // drawn, which is why fromx is passed in.
        TranslateAnimation animation = new TranslateAnimation(fromx,tox,0,0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mLine.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch follows the same pattern, and the ids are looked up by name again for every
        // comparison.
        if (id == MResource.getIdByName(mContext, "id", "person_layout")) {
            //点击个人
            setAnimation(mOldPlace,mOnePlace);
            mPersonTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "black")));
            mBusinessTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mGuanJiaTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mIncrementTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            // Updated after the animation starts, so the next click slides from this slot.
            mOldPlace = mOnePlace;
            mViewPager.setCurrentItem(0);
            mFlag=1;
            mFragment1.getMoney();
        } else if (id == MResource.getIdByName(mContext, "id", "business_layout")) {
            //点击vip
            setAnimation(mOldPlace,mFourPlace);
            mPersonTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mBusinessTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "black")));
            mGuanJiaTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mIncrementTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mOldPlace = mFourPlace;
            // Page 3 holds the type 2 fragment, matching the list order in initData.
            mViewPager.setCurrentItem(3);
            mFlag=2;
            mFragment2.getMoney();
        } else if (id == MResource.getIdByName(mContext, "id", "guanjia_layout")) {
            //点击管家
            setAnimation(mOldPlace,mThreePlace);
            mPersonTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mBusinessTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mGuanJiaTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "black")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mIncrementTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mOldPlace = mThreePlace;
            // Page 2 holds the type 3 fragment.
            mViewPager.setCurrentItem(2);
            mFlag=3;
            mFragment3.getMoney();
        } else if (id == MResource.getIdByName(mContext, "id", "mops_layout")) {
            //点击机具
            setAnimation(mOldPlace,mTwoPlace);
            mPersonTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mBusinessTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mGuanJiaTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "black")));
            mIncrementTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mOldPlace = mTwoPlace;
            // Page 1 holds the type 4 fragment.
            mViewPager.setCurrentItem(1);
            mFlag=4;
            mFragment4.getMoney();
        } else if (id == MResource.getIdByName(mContext, "id", "increment_layout")) {
            //点击增量
            setAnimation(mOldPlace,mFourPlace);
            mPersonTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mBusinessTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mGuanJiaTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mMposTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "color_9")));
            mIncrementTxt.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "black")));
            mOldPlace = mFourPlace;
            mViewPager.setCurrentItem(5);
            mFlag=5;
            mFragment5.getMoney();
        }else if(id==MResource.getIdByName(mContext, "id", "top_layout")){
            // Sends the last chosen tab's type, or 1 if no tab has been clicked yet.
            mContext.startActivity(new Intent(mContext, MoreFenRunActivity.class).putExtra("flag",mFlag));
        }
    }
}
