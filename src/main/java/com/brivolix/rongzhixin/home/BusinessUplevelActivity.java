/*
 * Shows the merchant business levels as swipeable ViewPager pages with dot indicators, and lets
 * the user order an upgrade or contact customer service. onCreate wires the views and calls
 * getAgendInfo, whose response is copied into a MemberInfoBean. UpgradeInfo then builds the pages
 * by calling initData, initData2 and initVp, in that order. Tapping a page's button reaches
 * onClick: levels 7 and 8 open the contact dialog, and other levels pick a pay channel and call
 * the presenter. The presenter's result comes back through getWXInfo, getZFBInfo or getYlInfo,
 * which open PayCodeActivity; selectgrade and payStandard carry the tapped level and its amount
 * between these steps.
 */
package com.brivolix.rongzhixin.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivolix.rongzhixin.BaseActivity;
import com.brivolix.rongzhixin.bean.AgendIdOnBean;
import com.brivolix.rongzhixin.bean.AgendOutBean;
import com.brivolix.rongzhixin.config.APPConfig;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.home.model.BusinessVipAdapter;
import com.brivolix.rongzhixin.home.model.JyBean;
import com.brivolix.rongzhixin.home.model.MemberInfoBean;
import com.brivolix.rongzhixin.home.presenter.MainFgPresenter;
import com.brivolix.rongzhixin.home.view.IMainFgView;
import com.brivolix.rongzhixin.home.view.PayCodeActivity;
import com.brivolix.rongzhixin.mine.model.GradeBean;
import com.brivolix.rongzhixin.utils.EncryptionHelper;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.OkHttpNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class BusinessUplevelActivity extends BaseActivity implements IMainFgView, BusinessVipAdapter.OnUpgradeClick {
    private String[] stringArray;

    /**
     * ViewPager对应的数据源
     */
    private List<GradeBean> list;
    /**
     * ViewPager对应的控件
     */
    private ViewPager viewpager;
    /**
     * Built in initVp; this activity registers itself as its OnUpgradeClick, so button taps on a
     * page arrive in onClick(int).
     */
    private BusinessVipAdapter adapter;
    /**
     * 各等级对应的图标
     */
    private int[] icon;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 头部
     */
    private PercentRelativeLayout left_return;

    /**
     * 标题
     */
    private TextView left_title;

    /**
     * ViewPager下面的LinearLayout，里面存放底部的小圆点
     */
    private LinearLayout dotLayout;
    /**
     * 每页对应一个ImageView，其数量用于计算当前页
     */
    private List<ImageView> imageViews;
    /**
     * 上一个选中的小圆点下标
     */
    private int prePosition = 1;
    /**
     * Secondary title under the header; onPageSelected sets it to the name of the page now shown.
     */
    private TextView tv;
    /**
     * Sends the order requests; the results come back through the IMainFgView callbacks this
     * activity implements.
     */
    private MainFgPresenter mainFgPresenter;
    /**
     * Read from the logged-in merchant in onCreate and sent in every JyBean order, so it must be
     * set before any order is placed.
     */
    private String merchantNo;
    /**
     * Level value of the last tapped page, -1 until onClick runs; the result callbacks check it so
     * that levels 7 and 8 end in the contact dialog.
     */
    private int selectgrade = -1;
    // Standard (amount) of the level being ordered; shown on the pay-code page.
    private int payStandard;

    /**
     * Level entries exactly as the server returned them, in the same order as list; onClick
     * searches them by level value to find the amount to charge.
     */
    private ArrayList<MemberInfoBean.DataBean.RecomMemberLevelBean> dataLists;
    /**
     * One shared Gson instance serializes the request body and parses the response.
     */
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every resource in this class is looked up by name through MResource rather than by
        // generated id.
        setContentView(MResource.getIdByName(this, "layout", "activity_businessupgrade"));
        mContext = this;
        // The presenter gets this activity as its view, so its results arrive in getWXInfo,
        // getZFBInfo and getYlInfo.
        mainFgPresenter = new MainFgPresenter(this, mContext);
        icon = new int[]{MResource.getIdByName(mContext, "drawable", "business6"),
                MResource.getIdByName(mContext, "drawable", "business7"),
                MResource.getIdByName(mContext, "drawable", "business8")};
        viewpager = (ViewPager) this.findViewById(MResource.getIdByName(this, "id", "viewpager"));
        dotLayout = (LinearLayout) this.findViewById(MResource.getIdByName(this, "id", "dot_layout"));

        left_return = (PercentRelativeLayout) this.findViewById(MResource.getIdByName(this, "id", "left_returns"));
        left_title = (TextView) this.findViewById(MResource.getIdByName(this, "id", "left_title"));
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv = (TextView) this.findViewById(MResource.getIdByName(this, "id", "tv"));
        // Requires WholeConfig.mLoginBean and its merchant to be set already; otherwise this line
        // throws before the page loads.
        merchantNo = WholeConfig.mLoginBean.getMerchant().getMerchantNo();
        // The request is started last so that every view field is bound before the callback builds
        // the pages.
        getAgendInfo(APPConfig.BusinessAgentID);
    }

    /**
     * Builds the signed headers for transaction type 1061 and sends the agent id as the JSON of an
     * AgendIdOnBean. TransKey is the md5 of "1061" followed by the timestamp, so a timestamp of
     * 1700 would give md5("10611700").
     */
    private void getAgendInfo(int businessAgentID) {
        long transTyp = EncryptionHelper.getDate();
        String transTy = "1061" + transTyp;
        String transKe = EncryptionHelper.md5(transTy);
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("TransType", "1061");
        map.put("TransKey", transKe);
        // The timestamp is sent as the same value that went into TransKey; the header key keeps
        // the spelling the code sends.
        map.put("TrasnTimeSpan", transTyp + "");
        AgendIdOnBean bean = new AgendIdOnBean(businessAgentID);
        String value = mGson.toJson(bean);
        OkHttpNew.get(map, value, new HttpCallback() {

            @Override
            public void onFailure(String errmsg) {
                // The error is shown only when there is text. UpgradeInfo(null) then does nothing,
                // so the pager stays empty.
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(getApplicationContext(), errmsg);
                }
                UpgradeInfo(null);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The response is copied into a MemberInfoBean whose DataBean carries the
                    // server's level list; merchant count, recommended level and trans money are
                    // reset to zero or null.
                    AgendOutBean bean = mGson.fromJson(response, AgendOutBean.class);
                    MemberInfoBean memberInfoBean = new MemberInfoBean();
                    if (bean != null) {
                        memberInfoBean.setNResul(bean.getnResul());
                        memberInfoBean.setNResul(bean.getnResul());
                        memberInfoBean.setsMessage(bean.getsMessage());
                        memberInfoBean.setSMessage(bean.getsMessage());
                        memberInfoBean.setData(null);
                        MemberInfoBean.DataBean dataBean = new MemberInfoBean.DataBean();
                        dataBean.setList(bean.getData());
                        dataBean.setMerchantCount(0);
                        dataBean.setRecomMemberLevel(null);
                        dataBean.setTransMoney(0);
                        memberInfoBean.setDataBean(dataBean);
                    }

                    // Both branches pass the bean on, and UpgradeInfo makes the actual check on
                    // nResul. When the parse gives null, memberInfoBean is still a fresh object,
                    // which holds only default values.
                    if (memberInfoBean != null && memberInfoBean.getnResul() == 1) {
                        UpgradeInfo(memberInfoBean);
                    } else {
                        UpgradeInfo(memberInfoBean);
                    }
                } else {
                    UpgradeInfo(null);
                }

            }

        });
    }

    /**
     * Pages are built only when the result code is 1. The order matters: initData fills list,
     * initData2 creates one ImageView and one dot per entry, and initVp sizes the pager and the
     * dot logic from those.
     */
    public void UpgradeInfo(MemberInfoBean memberInfoBean) {
        if (memberInfoBean != null) {
            if (memberInfoBean.getnResul() == 1) {
                initData(memberInfoBean);
                initData2();
                initVp();
            }
        }
    }

    /**
     * Its signature fits an android:onClick handler in the layout; it closes the screen just as
     * the header's return area does.
     */
    public void image_return(View view) {
        //返回
        this.finish();
    }

    /**
     * Handles the result of WXTrans. Empty or null data shows the failure toast. If the tapped
     * level is 7 or 8, the contact dialog opens instead. Otherwise the data must be JSON: code
     * "00" means the order was placed, and the pay page opens with pay_url, the channel title, the
     * payee name and payStandard as the money. Any other code shows msg, or the default failure
     * text when msg is empty.
     */
    @Override
    public void getWXInfo(String data) {
        Log.d("kevin", "getWXInfo: " + data);
        if (data != null && !data.equals("")) {
            if (selectgrade == 7 || selectgrade == 8) {
                checkBean();
                return;
            }
            try {
                JSONObject js = new JSONObject(data);
                if (js.getString("code").equals("00")) {
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, PayCodeActivity.class)
                            .putExtra("url", js.getString("pay_url"))
                            .putExtra("title", getResources().getString(
                                    MResource.getIdByName(this, "string", "home_wx")))
                            .putExtra("name", getResources().getString(
                                    MResource.getIdByName(this, "string", "zfgsmc")))
                            .putExtra("money", payStandard + "")
                    );
                } else {
                    String msg = js.getString("msg");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // A missing key or unparseable data lands here, because getString throws when the
                // key is absent.
                e.printStackTrace();
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same flow as getWXInfo for the ZFBTrans result; only the title resource sent to the pay page
     * differs.
     */
    @Override
    public void getZFBInfo(String data) {
        Log.d("kevin", "getZFBInfo: " + data);
        if (data != null && !data.equals("")) {
            if (selectgrade == 7 || selectgrade == 8) {
                checkBean();
                return;
            }
            try {
                JSONObject js = new JSONObject(data);
                if (js.getString("code").equals("00")) {
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, PayCodeActivity.class)
                            .putExtra("url", js.getString("pay_url"))
                            .putExtra("title", getResources().getString(
                                    MResource.getIdByName(this, "string", "home_zfb")))
                            .putExtra("name", getResources().getString(
                                    MResource.getIdByName(this, "string", "zfgsmc")))
                            .putExtra("money", payStandard + "")
                    );
                } else {
                    String msg = js.getString("msg");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Left empty, so any result delivered through this callback is ignored.
     */
    @Override
    public void getKJInfo(String data) {

    }

    /**
     * Same flow as getWXInfo for the yLTrans result, with the home_YL title sent to the pay page.
     */
    @Override
    public void getYlInfo(String data) {
        Log.d("kevin", "getZFBInfo: " + data);
        if (data != null && !data.equals("")) {
            if (selectgrade == 7 || selectgrade == 8) {
                checkBean();
                return;
            }
            try {
                JSONObject js = new JSONObject(data);
                if (js.getString("code").equals("00")) {
                    Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, PayCodeActivity.class)
                            .putExtra("url", js.getString("pay_url"))
                            .putExtra("title", getResources().getString(
                                    MResource.getIdByName(this, "string", "home_YL")))
                            .putExtra("name", getResources().getString(
                                    MResource.getIdByName(this, "string", "zfgsmc")))
                            .putExtra("money", payStandard + "")
                    );
                } else {
                    String msg = js.getString("msg");
                    if (msg == null || msg.equals("")) {
                        msg = "下单失败！";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 加载数据
     */
    private void initData(MemberInfoBean memberInfoBean) {
        // Stays 0 when the login has no business merchant info, so in that case only the user's
        // own level limits which pages can be upgraded.
        int businessLevel = 0;
        if (WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
            businessLevel = WholeConfig.mLoginBean.getBuesinessMerchantInfo().getLevelValue();
        }
        int userlevel = WholeConfig.mLoginBean.getMerchant().getLevelValue();
        int res;
        list = new ArrayList<>();
        // Description arrays are matched to levels by position; when an array is shorter than the
        // level list, the extra levels get empty text.
        String[] stringArray = getResources().getStringArray(
                MResource.getIdByName(this, "array", "businessText"));
        String[] stringArray2 = getResources().getStringArray(
                MResource.getIdByName(this, "array", "businessText2"));
        dataLists = memberInfoBean.getDataBean().getList();
        for (int i = 0; i < dataLists.size(); i++) {
            res = 0;
            MemberInfoBean.DataBean.RecomMemberLevelBean lists = dataLists.get(i);

            String stringAnew = "";
            String stringA2new = "";

            if (stringArray.length > i) {
                stringAnew = stringArray[i];
            }
            if (stringArray2.length > i) {
                stringA2new = stringArray2[i];
            }


            // The icon is chosen by level value: 6 and 7 get their own drawables, and any other
            // value gets business8.
            if (lists.getLevelValue() == 6) {
                res = MResource.getIdByName(mContext, "drawable", "business6");
            } else if (lists.getLevelValue() == 7) {
                res = MResource.getIdByName(mContext, "drawable", "business7");
            } else {
                res = MResource.getIdByName(mContext, "drawable", "business8");
            }
            // 文案中的占位符：a 替换为升级金额，c 替换为费率
            stringAnew = stringAnew.replace("a", "" + lists.getLevelStandard()).replace("c", "" + (int) (lists.getRate() * 100000));
            GradeBean gradeBean;
            // A level can be upgraded only if it is above both the user's level and the business
            // level. With user level 5 and business level 6, level 6 fails the second test and is
            // built locked with "无需升级" (no upgrade needed). Level 7 passes both tests and is built
            // unlocked with "在线咨询客服" (consult service online).
            if (userlevel < lists.getLevelValue() && lists.getLevelValue() > businessLevel) {
                gradeBean = new GradeBean(lists.getName(), res, false, stringAnew, lists.getLevelValue() == 6 ? "我要升级" : "在线咨询客服", lists.getLevelValue(), userlevel, lists.getLevelType(), stringA2new,businessLevel);
            } else {
                gradeBean = new GradeBean(lists.getName(), res, true, stringAnew, lists.getLevelValue() == 6 ? "无需升级" : "在线咨询客服", lists.getLevelValue(), userlevel, lists.getLevelType(), stringA2new,businessLevel);
            }
            list.add(gradeBean);
        }


    }

    /**
     * 加载图片ImageView数据
     */
    private void initData2() {
        //初始化每页对应的ImageView
        imageViews = new ArrayList<ImageView>();
        ImageView imageView;
        View dotView;
        LinearLayout.LayoutParams layoutParams;
        // One ImageView and one dot are created for each level entry; imageViews.size() later
        // serves as the page count in onPageSelected.
        for (int i = 0; i < list.size(); i++) {
            //初始化要展示的ImageView
            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);

            //加载底部的小圆点
            dotView = new View(this);
            // Width and height are 10dp converted to pixels for this screen's density, while the
            // leftMargin below is in raw pixels.
            layoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            //设置间隔
            layoutParams.leftMargin = 20;
            //设置小圆点的宽高
            dotView.setLayoutParams(layoutParams);
            //一开始都是false， 即都是未选中的小点
            dotView.setEnabled(false);
            //设置小圆点的背景
            dotView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "dot_bg"));
            //将小圆点添加到LinearLayout中
            dotLayout.addView(dotView);
        }
        //将下标为1的小圆点设为选中
        if (list.size() > 0) {
            // Dot index 1 starts selected, matching the initial value 1 of prePosition, so the
            // first page change turns this same dot off.
            dotLayout.getChildAt(1).setEnabled(true);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initVp() {
        adapter = new BusinessVipAdapter(this, list);
        adapter.setOnUpgradeClick(this);
        viewpager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                //小圆点的滑动显示
                //设置当前所对应的点可用，之前的点不可用
                int i = position % (imageViews.size());
                tv.setText(list.get(i).getName());// 动态设置Viewpage二级标题
                // The dot selected before is turned off and the dot at i + 1 is turned on.
                // prePosition records that dot, so the next change turns it off again.
                dotLayout.getChildAt(prePosition).setEnabled(false);// 设置视图
                dotLayout.getChildAt(i + 1).setEnabled(true);// 设置视图
                prePosition = i + 1;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pager starts on the page at business level minus 1, clamped at 0. Business level 2
        // starts on page 1; no business info, or level 0, starts on page 0.
        int item = 0;
        if (WholeConfig.mLoginBean.getBuesinessMerchantInfo() != null) {
            item = WholeConfig.mLoginBean.getBuesinessMerchantInfo().getLevelValue() - 1;
        }
        if (item < 0) {
            item = 0;
        }
        viewpager.setCurrentItem(item);
    }

    /**
     * grade is the tapped level's value. The loop keeps the standard of the last entry with that
     * value, or 0 if none matches. Levels 7 and 8 go straight to the contact dialog with no order.
     * For other levels, the options array shows a list where index 0 calls WXTrans with "Z0",
     * index 1 calls ZFBTrans with "A0" and index 2 calls yLTrans with "Y0"; all other JyBean
     * arguments are the same.
     */
    @Override
    public void onClick(int grade) {
        this.selectgrade = grade;
        int levelStandard = 0;
        for (int i = 0; i < dataLists.size(); i++) {
            if (dataLists.get(i).getLevelValue() == grade) {
               levelStandard= dataLists.get(i).getLevelStandard();
            }
        }
        if (grade==7||grade==8){
            checkBean();
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(MResource.getIdByName(this, "string", "options"));
        // The listener is an anonymous class, so it needs a final copy of the amount. payStandard
        // keeps the same value for the pay page that the result callbacks open.
        final int finalLevelStandard = levelStandard;
        payStandard = levelStandard;
        alertDialog.setItems(MResource.getIdByName(this, "array", "options"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mainFgPresenter.WXTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "Z0", 1, 4, "", merchantNo, selectgrade));
                } else if (which == 1) {
                    mainFgPresenter.ZFBTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "A0", 1, 4, "", merchantNo, selectgrade));
                } else if (which == 2) {
                    mainFgPresenter.yLTrans(new JyBean(finalLevelStandard + "", "QMC0000000008", 1, "Y0", 1, 4, "", merchantNo, selectgrade));
                }
            }
        });
        alertDialog.show();

    }

    /**
     * Offers the contact options from the lianxi_type array. Index 0 places a phone call and index
     * 1 opens a chat; any other index does nothing.
     */
    private void checkBean() {
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this, 3);
        builder3.setTitle("联系客服");
        builder3.setItems(MResource.getIdByName(this, "array", "lianxi_type"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                switch (whichButton) {
                    case 0:
                        // Without CALL_PHONE permission the code requests it with code 111 on
                        // Android M and later, instead of calling. On older versions nothing
                        // happens in that case.
                        if (ActivityCompat.checkSelfPermission(BusinessUplevelActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                            }
                        } else {
                            @SuppressLint("MissingPermission") Intent intent = new Intent(Intent.ACTION_CALL);
                            // The number dialed comes from the tip_my_service_businessphone string
                            // resource.
                            Uri data = Uri.parse("tel:" + getResources().getString(MResource.getIdByName(mContext, "string", "tip_my_service_businessphone")));
                            intent.setData(data);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        try {
                            // The chat id comes from the qqid resource. If no installed app
                            // handles this URI, startActivity throws, and the catch shows that the
                            // app is missing or its version is unsupported.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(MResource.getIdByName(mContext, "string", "qqid")) + "&version=1";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Toast.makeText(BusinessUplevelActivity.this, "未安装QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        builder3.show();
    }
}
