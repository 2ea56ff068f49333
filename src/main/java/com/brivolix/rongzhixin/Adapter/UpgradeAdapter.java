/*
 * Pages through membership levels in a ViewPager, one page per UpgradeUseBean, inflated from
 * recycler_item by name through MResource. instantiateItem builds a page, adds it to the container
 * and returns the view itself as the page key, which isViewFromObject compares by identity and
 * destroyItem removes. Each page's upgrade button is enabled from the bean's pay flag and the
 * user's current level, and a tap reports the page's level to the OnUpgradeClick registered
 * through setOnUpgradeClick.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.rongzhixin.bean.UpgradeUseBean;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.List;

public class UpgradeAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UpgradeUseBean> mList;
    /**
     * Reassigned by every instantiateItem call, so after paging it points at the marker image of
     * the most recently built page.
     */
    private ImageView mq;

    public UpgradeAdapter(Context mContext, List<UpgradeUseBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup containerView, int position) {
        View view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "recycler_item"), null);
        ImageView icon = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "sj_icon"));
        TextView name = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "text_dj"));
        TextView content2 = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
        Button submit = (Button) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "submit"));
        TextView conten1 = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content2"));
        mq = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "mq"));


        final UpgradeUseBean bean = mList.get(position);
        icon.setImageResource(bean.getIcon());
        conten1.setText(bean.getContent1());
        content2.setText(bean.getContent2());
        int levelvalue=bean.getMyLevel();//用户实际身份等级


        int mlv=bean.getTheLevel();
        // Levels 1 to 4 get a line spacing multiplier of 1.4 or 1.3; levels 5 and 6 get 0.9 with
        // smaller text, 12 and 11 sp. Any other level keeps the layout's spacing and size. Each
        // call also adds 2 px of extra spacing.
        switch (mlv) {
            case 1:
                content2.setLineSpacing(2,1.4f);
                    break;
            case 2:
                content2.setLineSpacing(2,1.3f);
                break;
            case 3:
                content2.setLineSpacing(2,1.3f);
                break;
            case 4:
                content2.setLineSpacing(2,1.3f);
                break;
            case 5:
                content2.setLineSpacing(2,0.9f);
                content2.setTextSize(12);
                break;
            case 6:
                content2.setLineSpacing(2,0.9f);
                content2.setTextSize(11);
                break;
        }






        name.setText(bean.getLevelName());
        boolean needPay = bean.isNeedPay();
        submit.setText(bean.getBtnName());
        // onUpgradeClick is read only when tapped, so setOnUpgradeClick must have been called
        // before any button is pressed.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onUpgradeClick.onClick(bean.getTheLevel());
            }
        });
        if (needPay) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
        // A page at or below the user's level is always disabled, even when needPay is true, and
        // the label "我要升级" becomes "无需升级"; e.g. with myLevel 3, level-2 and level-3 pages are
        // disabled while a level-4 page with needPay true stays enabled.
        if(bean.getTheLevel()<=levelvalue){
            submit.setEnabled(false);
            if(submit.getText().toString().equals("我要升级")){
                submit.setText("无需升级");
            }
        }

        // The marker image appears only on the page whose level equals the user's current level.
        if(bean.getTheLevel()==levelvalue){
            mq.setVisibility(View.VISIBLE);
        }else{
            mq.setVisibility(View.GONE);
        }







        containerView.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnUpgradeClick {
        public void onClick(int level);
    }

    private OnUpgradeClick onUpgradeClick;

    public void setOnUpgradeClick(OnUpgradeClick onUpgradeClick) {
        this.onUpgradeClick = onUpgradeClick;
    }
}
