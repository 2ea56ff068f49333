/*
 * Backs a banner ViewPager with one ImageView per page, each loaded from a list of image urls.
 * getCount reports a practically endless page count so paging can keep going, and instantiateItem
 * wraps each position back into the list.
 */
package com.brivolix.rongzhixin.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivolix.rongzhixin.utils.MResource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 轮播图：无限翻页，第 position 页显示第 position % size 张图片（Picasso 加载 url）。
 */
public class HomeVpAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<String> mUrls;

    public HomeVpAdapter(Context context, ArrayList<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps position % size below from dividing by
        // zero.
        return mUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // With 3 urls, page 7 shows url index 1 (7 % 3). A failed load shows the default_banner
        // drawable.
        Picasso.with(mContext).load(mUrls.get(position % mUrls.size()))
                .error(MResource.getIdByName(mContext, "drawable", "default_banner")).into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
