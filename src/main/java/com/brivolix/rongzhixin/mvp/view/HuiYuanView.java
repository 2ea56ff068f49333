/*
 * Builds the member screen: it inflates a layout with seven tab labels, seven underline views and
 * a pager of seven HuiYuanFragment pages made with indexes 1 to 7, then switches among them on
 * taps. setData must run before obtainRootView, because obtainRootView calls initView and then
 * initData, and initData reads the activity's fragment manager. onClick keeps mOldPosition as the
 * one-based selected tab. A tap on another tab recolors all seven labels, moves the visible
 * underline through changeLine, shows the pager page at tab minus one and calls getFansTotalNum on
 * that tab's fragment.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.Adapter.MyFrageStatePagerAdapter;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.HuiYuanActivity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.fragment.HuiYuanFragment;
import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.HuiYuanContract;
import com.brivolix.rongzhixin.mvp.presenter.HuiYuanPresenter;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.brivolix.rongzhixin.weight.NoScrollowViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @see HuiYuanPresenter
 * @see HuiYuanContract
 */

public class HuiYuanView extends BaseView implements  View.OnClickListener,HuiYuanContract.View {

    /**
     * Set in initView, so getInstance returns null until obtainRootView has run once, and
     * afterwards returns the most recently built view.
     */
    private static HuiYuanView mThis;
    private View mView;
    /**
     * Field initializers run after super(activity) returns, so this uses whatever mContext the
     * base constructor has set.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    /**
     * Supplies the fragment manager for the pager adapter in initData, and is set only through
     * setData.
     */
    private HuiYuanActivity mActivity;
    private HuiYuanPresenter mPresenter;
    private View mLine1,mLine2,mLine3,mLine4,mLine5,mLine6,mLine7;
    private TextView mPartTxt1,mPartTxt2,mPartTxt3,mPartTxt4,mPartTxt5,mPartTxt6,mPartTxt7;
    private NoScrollowViewPager mViewPager;
    private List<Fragment> mList;
    /**
     * Pages for tabs 1 to 7. onClick calls getFansTotalNum on the one matching the tapped tab, so
     * tab number, list order and pager index (tab minus one) must stay aligned.
     */
    HuiYuanFragment instance1,instance2,instance3,instance4,instance5,instance6,instance7;
    private TextView mFansTatalNum;//粉丝数量
    /**初始位置在第一个*/
    private int mNowPosition=1;
    /**
     * One-based index of the selected tab. onClick compares against it to ignore taps on the tab
     * already shown, and passes it to changeLine so the previous underline is hidden.
     */
    private int mOldPosition=1;

    public static HuiYuanView getInstance(){return mThis;}
    public HuiYuanView(Context activity){
        super(activity);
    }

    /**
     * Must be called before obtainRootView, because initData dereferences mActivity to build the
     * pager adapter.
     */
    public void setData(HuiYuanActivity activity,HuiYuanPresenter presenter){
        this.mActivity=activity;
        this.mPresenter=presenter;
    }

    @Override
    public View obtainRootView() {
        // Inflated with no parent, so the caller decides where the returned root is attached.
        // initView must run before initData, since initData uses mViewPager.
        mView = mInflater.inflate(R.layout.activity_huiyuan, null);
        initView();
        initData();
        return mView;
    }




    /**
     * Works only after obtainRootView has bound mFansTatalNum. The int becomes text by string
     * concatenation, so 42 is shown as "42".
     */
    public void setFansTotalNum(int num) {
        mFansTatalNum.setText(num+"");
    }





    /**设置linelayout的位置*/
    private int mOnePlace=0;
    private int mTwoPlace=0;
    private int mThreePlace=0;
    private int mFourPlace=0;
    private int mOldPlace=0;
    /**
     * Underline width in pixels, set in initData from 55 dp.
     */
    private int mLineWeith;
    private void initView(){
        // Published before any view lookups, so getInstance returns this object as soon as binding
        // begins.
        mThis=this;

        /**初始化控件*/
        mPartTxt1=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_1"));
        mPartTxt2=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_2"));
        mPartTxt3=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_3"));
        mPartTxt4=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_4"));
        mPartTxt5=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_5"));
        mPartTxt6=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_6"));
        mPartTxt7=(TextView) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","part_7"));
        // Underline views are numbered like the labels, and changeLine shows line_n for tab n.
        mLine1=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_1"));
        mLine2=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_2"));
        mLine3=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_3"));
        mLine4=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_4"));
        mLine5=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_5"));
        mLine6=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_6"));
        mLine7=(View) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","line_7"));

        /**初始化 监听*/
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_1"),this);
        // All seven tap targets share this listener. onClick tells them apart by comparing the
        // clicked view's id with the ids resolved again by name.
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_2"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_3"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_4"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_5"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_6"),this);
        ViewHelper.setOnClickListener(mView,MResource.getIdByName(mContext,"id","clik_7"),this);

        mViewPager=(NoScrollowViewPager) ViewHelper.findView(mView, MResource.getIdByName(mContext,"id","viewpager"));

        // Bound by compiled id rather than by a name lookup, and setFansTotalNum writes to it.
        mFansTatalNum=(TextView)ViewHelper.findView(mView, R.id.fans_total_num);

    }

    private void initData(){
        mLineWeith=CommonUtils.dip2px(mContext,55);//线条长度
        // Each place centers a line of width mLineWeith inside one quarter of the screen, using
        // integer division. With a 1080 px screen and a 165 px line, mOnePlace is (270 - 165) / 2
        // = 52, mTwoPlace is 270 + 52 = 322, mThreePlace is 540 + 52 = 592 and mFourPlace is 810 +
        // 52 = 862. A line wider than a quarter makes mOnePlace negative.
        mOnePlace=(WholeConfig.mScreenWidth/4-mLineWeith)/2;
        mTwoPlace=WholeConfig.mScreenWidth/4+mOnePlace;
        mThreePlace=WholeConfig.mScreenWidth/2+mOnePlace;
        mFourPlace=WholeConfig.mScreenWidth*3/4+mOnePlace;

        // Each fragment gets its tab number 1 to 7, and the list order below fixes the pager index
        // as tab number minus one.
        instance1=HuiYuanFragment.getInstance(1);
        instance2=HuiYuanFragment.getInstance(2);
        instance3=HuiYuanFragment.getInstance(3);
        instance4=HuiYuanFragment.getInstance(4);
        instance5=HuiYuanFragment.getInstance(5);
        instance6=HuiYuanFragment.getInstance(6);
        instance7=HuiYuanFragment.getInstance(7);
        mList=new ArrayList<>();
        mList.add(instance1);mList.add(instance2);mList.add(instance3);mList.add(instance4);mList.add(instance5);mList.add(instance6);mList.add(instance7);
        mViewPager.setNoScroll(true);
        // With seven pages, no page is more than six away from any other, so a limit of 7 keeps
        // all seven fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(7);
        // The adapter takes the activity's fragment manager, which is why setData must have run
        // first.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(mActivity.getSupportFragmentManager(),mContext,mList));
    }


    /**显示新位置的线条, 隐藏旧位置的线条 (位置从1开始)*/
    private void changeLine(int newpostion,int oldposition){
        // Values outside 1 to 7 match no branch and leave every line untouched. The show step runs
        // before the hide step, so equal arguments would leave the line hidden; onClick calls this
        // only when the tab changes.
        if (newpostion==1){
            mLine1.setVisibility(View.VISIBLE);
        }else if (newpostion==2){
            mLine2.setVisibility(View.VISIBLE);
        }else if (newpostion==3){
            mLine3.setVisibility(View.VISIBLE);
        }else if (newpostion==4){
            mLine4.setVisibility(View.VISIBLE);
        }else if (newpostion==5){
            mLine5.setVisibility(View.VISIBLE);
        }else if (newpostion==6){
            mLine6.setVisibility(View.VISIBLE);
        }
        else if (newpostion==7){
            mLine7.setVisibility(View.VISIBLE);
        }
        // Hides only the previous tab's line, and the other lines keep whatever visibility they
        // had.
        if (oldposition==1){
            mLine1.setVisibility(View.INVISIBLE);
        }else if (oldposition==2){
            mLine2.setVisibility(View.INVISIBLE);
        }else if (oldposition==3){
            mLine3.setVisibility(View.INVISIBLE);
        }else if (oldposition==4){
            mLine4.setVisibility(View.INVISIBLE);
        }else if (oldposition==5){
            mLine5.setVisibility(View.INVISIBLE);
        }else if (oldposition==6){
            mLine6.setVisibility(View.INVISIBLE);
        }
        else if (oldposition==7){
            mLine7.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every tap. An id matching no clik_n leaves all state
        // unchanged.
        int id=v.getId();
        if (id==MResource.getIdByName(mContext,"id","clik_1")){
            // A tap on the tab already selected does nothing, and getFansTotalNum is not called
            // again.
            if (mOldPosition!=1){
                // The tapped tab's label gets color_3 and every other label gets color_6. Each
                // branch repeats this with a different label highlighted.
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));

                mNowPosition=1;
                // changeLine must see the previous value of mOldPosition, so it runs before
                // mOldPosition is updated.
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=1;

                // Pager indexes are zero-based, one below the tab number.
                mViewPager.setCurrentItem(0);
                // Called on the fragment whose page was just shown.
                instance1.getFansTotalNum();
            }
        }else if (id==MResource.getIdByName(mContext,"id","clik_2")){
            if (mOldPosition!=2){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mNowPosition=2;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=2;

                // Tab 2 maps to page 1. Every branch follows the same order: recolor, changeLine,
                // position update, page switch, then the fragment call.
                mViewPager.setCurrentItem(1);
                instance2.getFansTotalNum();
            }
        }else if (id==MResource.getIdByName(mContext,"id","clik_3")){
            if (mOldPosition!=3){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));

                mNowPosition=3;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=3;

                mViewPager.setCurrentItem(2);
                instance3.getFansTotalNum();
            }
        }else if (id==MResource.getIdByName(mContext,"id","clik_4")){
            if (mOldPosition!=4){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mNowPosition=4;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=4;

                // Tab 4 maps to page 3, the fourth entry added to mList.
                mViewPager.setCurrentItem(3);
                instance4.getFansTotalNum();
            }
        }else if (id==MResource.getIdByName(mContext,"id","clik_5")){
            if (mOldPosition!=5){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mNowPosition=5;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=5;

                mViewPager.setCurrentItem(4);
                instance5.getFansTotalNum();
            }
        }else if (id==MResource.getIdByName(mContext,"id","clik_6")){
            if (mOldPosition!=6){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mNowPosition=6;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=6;

                mViewPager.setCurrentItem(5);
                instance6.getFansTotalNum();
            }
        }
        else if (id==MResource.getIdByName(mContext,"id","clik_7")){
            if (mOldPosition!=7){
                mPartTxt1.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt2.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt3.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt4.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt5.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt6.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_6")));
                mPartTxt7.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext,"color","color_3")));
                mNowPosition=7;
                changeLine(mNowPosition,mOldPosition);
                this.mOldPosition=7;

                // Tab 7 maps to the last page, index 6 of the seven in mList.
                mViewPager.setCurrentItem(6);
                instance7.getFansTotalNum();
            }
        }
    }



}
