/*
 * Serves ViewPager pages from a fixed list of fragments. The page count is the list size, and each
 * page is the fragment already at that index, which the state adapter requests when it needs a
 * page.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** 页面为给定 Fragment 列表的 ViewPager 适配器。 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> mList;

    public MyFrageStatePagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
