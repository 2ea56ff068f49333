/*
 * Feeds an endless-seeming banner carousel: the pager is told it has Integer.MAX_VALUE pages, and
 * each page index wraps onto the banner list by modulo. Each page is an image loaded with Picasso.
 * Banners carrying a target get a click handler that either asks for login or routes through
 * rightClick. rightClick first hides the floating service window if it is shown. It then maps the
 * codes KMSH, KJFQ and 1 to native screens gated on login and merchant check state, and sends any
 * other target to WebViewActivity.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.R;
import com.brivolix.rongzhixin.activity.BangFujhActivity;
import com.brivolix.rongzhixin.activity.FenQiOneActivity;
import com.brivolix.rongzhixin.activity.LingQuPosActivity;
import com.brivolix.rongzhixin.activity.WebViewActivity;
import com.brivolix.rongzhixin.bean.Tab1BannerOutBean;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.myview.XCRoundRectImageView;
import com.brivolix.rongzhixin.service.SuspensionWindowService;
import com.brivolix.rongzhixin.utils.CommonUtils;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<Tab1BannerOutBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    public BannerAdapter(Context context, List<Tab1BannerOutBean> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reports an effectively unbounded page count so swiping never reaches an end;
        // instantiateItem wraps each position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_banner_img, null);
        final XCRoundRectImageView iv = (XCRoundRectImageView) ViewHelper.findView(inflate, R.id.img);
        // Wraps the pager position onto the list, e.g. position 7 with 3 banners picks index 1;
        // with an empty list the modulo throws ArithmeticException.
        final Tab1BannerOutBean bean = list.get(position % list.size());
        String url="";
        if (bean!=null){
            if (!TextUtils.isEmpty(bean.getBannerUrl())){
                url=bean.getBannerUrl();
            }
            if (!TextUtils.isEmpty(bean.getPonitUrl())){
                String stepUrl=bean.getPonitUrl();
                final String finalStepUrl = stepUrl;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A banner whose type is non-empty and not 0 needs a logged-in user; every
                        // other click goes straight to rightClick with the banner's target.
                        if (bean!=null&&!TextUtils.isEmpty(bean.getType())&&!"0".equals(bean.getType())&& WholeConfig.mLoginBean==null){
                            CommonUtils.checkLogin(mContext);
                        }else {
                            rightClick(finalStepUrl);
                        }
                    }
                });
            }
        }
        // Skipping the memory cache makes each page instantiation fetch the image again, and a
        // failed load shows default_banner.
        Picasso.with(mContext)
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(MResource.getIdByName(mContext,"drawable","default_banner"))
                .into(iv);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv);
        // The image view itself is the page key, which is why isViewFromObject compares view and
        // object directly and destroyItem removes that object.
        return iv;
    }

    /**
     * Codes are compared exactly: KMSH needs login, KJFQ and 1 also need merchant check state 2
     * when a merchant record exists, and any other non-empty value is treated as a web URL.
     */
    public void rightClick(String url) {
        if (WholeConfig.IsServiceShow && SuspensionWindowService.instance() != null) {
            SuspensionWindowService.instance().hideSelfService();
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.equals("KMSH")) {
                if (WholeConfig.mLoginBean==null){
                    CommonUtils.checkLogin(mContext);
                }else {
                    mContext.startActivity(new Intent(mContext, LingQuPosActivity.class));
                }
            } else if (url.equals("KJFQ")) {
                if (WholeConfig.mLoginBean==null){
                    CommonUtils.checkLogin(mContext);
                }
                else if (WholeConfig.mLoginBean!=null&&WholeConfig.mLoginBean.getMerchant()!=null&& WholeConfig.mLoginBean.getMerchant().getCheckState()!=2){
                    CommonUtils.checkRealNanmeState(mContext);
                }
                else {
                    mContext.startActivity(new Intent(mContext, FenQiOneActivity.class));
                }
            } else if (url.equals("1")) {
                bfjh();
            } else {
                // The web page is titled with the app_name string, and save_type and share_type
                // are both passed as 0.
                String title = mContext.getResources().getString(MResource.getIdByName(mContext,"string","app_name"));
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("TopTitle", title);
                intent.putExtra("url", url);
                intent.putExtra("save_type", 0);
                intent.putExtra("share_type", 0);
                mContext.startActivity(intent);
            }
        }
    }
    private void bfjh() {
        if (WholeConfig.mLoginBean==null){
            CommonUtils.checkLogin(mContext);
        }
        else if (WholeConfig.mLoginBean!=null&&WholeConfig.mLoginBean.getMerchant()!=null&& WholeConfig.mLoginBean.getMerchant().getCheckState()!=2){
            CommonUtils.checkRealNanmeState(mContext);
        }
        else {
            mContext.startActivity(new Intent(mContext, BangFujhActivity.class));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
