/*
 * Shows the details of one car, which arrives as a serialized bean in the launching intent. The
 * screen shows a car picture chosen from the first attachment's type, promotion tags split from a
 * pipe-separated sign string, and the down payment, monthly payment and period count. It also
 * shows an image banner with dot indicators. onCreate runs initView, which finds the views and
 * builds the banner, and then initData, which fills in the rest; both read mBean, so it must be
 * set first. A background thread moves the banner on every five seconds until onDestroy clears
 * isRunning.
 */
package com.brivolix.rongzhixin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.percent.PercentLinearLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.rongzhixin.home.HomeVpAdapter;
import com.brivolix.rongzhixin.model.HandCarInfoBean;
import com.brivolix.rongzhixin.utils.MResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarHandDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mShenqin;
    private TextView mDaili;
    private Context mContext;
    private TextView mMonths;
    private TextView mMonthPay;
    private TextView mFirstPay;
    private TextView mCarInfo;
    private PercentLinearLayout mCuXiaoLayout;
    private ImageView mCarImg;
    /**
     * Set once in onCreate from the "CAR_FLAG" extra and null if that extra is absent; initData
     * and initLunBoData check it for null before use.
     */
    HandCarInfoBean.InfoBean1.InfoBean2 mBean;
    private RelativeLayout mMyLunBo;

    private ViewPager viewPage;
    private ImageView tip_banner;
    private LinearLayout dotLayout;
    /**
     * Captions shown in tv for the selected page; a page index of 5 or more gets empty text.
     */
    private String[] titles = {"000", "111", "222", "333", "444"};
    private TextView tv;
    /**
     * Index of the dot that is enabled now, so onPageSelected can disable it; it starts at 0
     * because initData(int) enables dot 0.
     */
    private int prePosition = 0;
    /**
     * Volatile so the banner thread's loop sees the false written by onDestroy on the main thread.
     */
    private volatile boolean isRunning = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MResource.getIdByName(this, "layout", "activity_handcar_detail_activity"));
        mContext = this;
        // Here "CAR_FLAG" holds a serializable bean; CarHandShenQingActivity reads the same key as
        // an int.
        mBean = (HandCarInfoBean.InfoBean1.InfoBean2) this.getIntent().getSerializableExtra("CAR_FLAG");
        this.setTitle(this.getResources().getString(MResource.getIdByName(this, "string", "cartitle")), "", true);
        // initView must run before initData because initData writes into the views it looks up;
        // the banner is also built inside initView.
        initView();
        initData();


    }

    private void initView() {
        mShenqin = (TextView) this.findViewById(MResource.getIdByName(this, "id", "shenqin"));
        mShenqin.setOnClickListener(this);
        mDaili = (TextView) this.findViewById(MResource.getIdByName(this, "id", "daili"));
        mDaili.setOnClickListener(this);
        mMonths = (TextView) this.findViewById(MResource.getIdByName(this, "id", "months"));
        mMonthPay = (TextView) this.findViewById(MResource.getIdByName(this, "id", "monthpay"));
        mFirstPay = (TextView) this.findViewById(MResource.getIdByName(this, "id", "fistpay"));
        mCarInfo = (TextView) this.findViewById(MResource.getIdByName(this, "id", "carinfo"));
        mCuXiaoLayout = this.findViewById(MResource.getIdByName(this, "id", "cuxiao_layout"));
        mCarImg = this.findViewById(MResource.getIdByName(this, "id", "carimg"));
        mMyLunBo = findViewById(MResource.getIdByName(this, "id", "lunbo_relay"));
        initLunBoData();
    }

    private void initData() {
        // Only the first attachment picks the picture: car type 1 gets car_a9, and any other type
        // or a null first element gets car_other. With no attachments the layout's image stays.
        if (mBean != null && mBean.getImagURL() != null && mBean.getImagURL().size() > 0) {
            HandCarInfoBean.InfoBean1.InfoBean2.InfoBean4 mFlag = mBean.getImagURL().get(0);
            if (mFlag != null && mFlag.getCarTypeID() == 1) {
                mCarImg.setImageResource(MResource.getIdByName(this, "drawable", "car_a9"));
            } else {
                mCarImg.setImageResource(MResource.getIdByName(this, "drawable", "car_other"));
            }
        }
        if (mBean != null && mBean.getCarType() != null) {
            if (!TextUtils.isEmpty(mBean.getCarType().getCarSign())) {
                mCuXiaoLayout.setVisibility(View.VISIBLE);
                // The pipe is escaped because split takes a regex; for example "A|B|C" yields
                // three tags, each added as its own TextView in order.
                final String[] mCuStr = mBean.getCarType().getCarSign().split("\\|");

                for (final String sign : mCuStr) {
                    TextView mText = new TextView(mContext);
                    mText.setText(sign);
                    mText.setTextColor(this.getResources().getColor(MResource.getIdByName(this, "color", "colorPrimary")));
                    mText.setBackground(this.getResources().getDrawable(MResource.getIdByName(this, "drawable", "car_detail_bound")));
                    mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(MResource.getIdByName(this, "dimen", "carhand_cuxiao")));
                    // Padding and the right margin are raw pixels, not dp; the text size is read
                    // from a dimension resource already converted to pixels.
                    mText.setPadding(10, 10, 10, 10);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLayoutParams.setMargins(0, 0, 10, 0);
                    mText.setLayoutParams(mLayoutParams);
                    mCuXiaoLayout.addView(mText);
                }
            } else {
                mCuXiaoLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mBean.getCarType().getRemark())) {
                mCarInfo.setText(mBean.getCarType().getRemark());
            }
            // The amounts are joined to their unit suffix with no number formatting, so they print
            // in the getter's plain string form.
            mFirstPay.setText(mBean.getCarType().getFirstPay() + "万");
            mMonthPay.setText(mBean.getCarType().getMonthPay() + "元");
            // Concatenating with "" turns the number into text, since setText with a bare int
            // would treat it as a string resource ID.
            mMonths.setText("" + mBean.getCarType().getPeriodNumber());
        } else {
            // With no bean or car type the tag row is hidden and the text fields keep their layout
            // defaults.
            mCuXiaoLayout.setVisibility(View.GONE);
        }
    }




    private void initLunBoData() {
        initBannerView();
        // The banner starts hidden and becomes visible only when a qualifying attachment is found
        // below.
        mMyLunBo.setVisibility(View.GONE);
        List<String> urls = new ArrayList<>();
        if (mBean != null && mBean.getImagURL() != null && mBean.getImagURL().size() > 0) {
            // 只使用第一个轮播用途且有地址的附件
            for (HandCarInfoBean.InfoBean1.InfoBean2.InfoBean4 bean : mBean.getImagURL()) {
                if (bean != null && bean.getAnnexPurpose() == 1 && !TextUtils.isEmpty(bean.getUrl())) {
                    mMyLunBo.setVisibility(View.VISIBLE);
                    // The URL field may list several images separated by pipes; for example "a|b"
                    // gives two URLs, so two dots are made.
                    String[] split = bean.getUrl().split("\\|");
                    for (String url : split) {
                        urls.add(url);
                    }

                    // The dots must exist before initVp, because its page listener enables and
                    // disables dotLayout children by index.
                    initData(urls.size());
                    // This cast holds because urls was created as an ArrayList.
                    initVp((ArrayList<String>) urls);

                    break;
                }
            }
        }
    }

    private void initBannerView() {
        viewPage = (ViewPager) findViewById(MResource.getIdByName(this, "id", "viewpager"));
        tip_banner = (ImageView) findViewById(MResource.getIdByName(this, "id", "tip_banner"));
        dotLayout = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "dot_layout"));
        tv = (TextView) findViewById(MResource.getIdByName(this, "id", "tv"));
    }

    /**
     * 初始化轮播图，使用给定的图片地址
     */
    private void initVp(final ArrayList<String> list) {
        HomeVpAdapter adapter = new HomeVpAdapter(this, list);
        viewPage.setAdapter(adapter);
        viewPage.setOffscreenPageLimit(1);  //缓存页面数量
        //设置监听，主要是设置广告文字，设置小Dot圆点跟随切换
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reduces the pager position modulo the URL count so that it maps to a dot; for
                // example position 7 with 3 URLs selects dot 1.
                position = position % list.size();
                tv.setText(position < titles.length ? titles[position] : "");
                //设置当前位置圆点为enable,设置之前的圆点为disable
                dotLayout.getChildAt(prePosition).setEnabled(false);
                dotLayout.getChildAt(position).setEnabled(true);
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPage.setCurrentItem(0);  //默认选中第一页

        //无限轮播的实现：在子线程里不停的去切换ViewPager的currentItem即可
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The page change is posted to the UI thread because the ViewPager may only be
                // changed on the main thread. The first step is posted at once, and later steps
                // follow every 5000 ms.
                while (isRunning) {
                    CarHandDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPage.setCurrentItem(viewPage.getCurrentItem() + 1);
                        }
                    });
                    SystemClock.sleep(5000);    //主要是在子线程里休眠5s
                }
            }
        }).start();

    }

    private void initData(int size) {  //初始化圆点的数据
        for (int i = 0; i < size; i++) {
            View view = new View(this);
            // Each dot is 10 dp square, converted to pixels for the screen (20 px at density 2.0);
            // the left margin of 20 is raw pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            lp.leftMargin = 20;
            view.setLayoutParams(lp);
            view.setEnabled(false);  //默认都是不可用的
            // dot_bg is a selector, so setEnabled on a dot changes how it looks.
            view.setBackgroundResource(MResource.getIdByName(this, "drawable", "dot_bg"));  //选择器
            dotLayout.addView(view);  //添加到容器中
        }
        //默认第一页选中，即页面显示的是第一张图片
        dotLayout.getChildAt(0).setEnabled(true);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner loop; the thread exits after its current sleep ends, up to five seconds
        // later.
        isRunning = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int mMyId = v.getId();
        // View IDs are resolved by name through MResource on each click and compared with the
        // clicked view's ID.
        if (mMyId == MResource.getIdByName(this, "id", "shenqin")) {
            Intent intent = new Intent(this, CarHandShenQingActivity.class);
            if (mBean.getCarType() != null) {
                // The form reads this with getIntExtra and a default of -1, which it uses when no
                // car type ID was put here.
                intent.putExtra("CAR_FLAG", mBean.getCarType().getID());
            }
            this.startActivity(intent);

        } else if (mMyId == MResource.getIdByName(this, "id", "daili")) {
            this.startActivity(new Intent(this, CarHandDaiLi.class));
        }
    }
}
