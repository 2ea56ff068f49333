/*
 * Shows a list of images from URLs that the presenter loads, and opens a share sheet for the image
 * the user taps. loadData asks the presenter for the URLs. getShareImageSuccess refills mUrls and
 * tells the adapter to redraw. The adapter and the click handler both read mUrls, so the row shown
 * and the link shared stay in step.
 */
package com.brivolix.rongzhixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivolix.rongzhixin.mvp.base.BaseFragment;
import com.brivolix.rongzhixin.mvp.contract.FenXiangContract;
import com.brivolix.rongzhixin.mvp.model.FenXiangModel;
import com.brivolix.rongzhixin.mvp.presenter.FenXiangPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享标签：显示服务器的分享图片（1110），点一张即分享它。
 */
public class FenXiangFragment extends BaseFragment implements FenXiangContract.View {

    private FenXiangPresenter mPresenter;
    private ListView mListView;
    /**
     * The adapter and the click handler share this list. It is final and is cleared and refilled
     * in place, so the adapter keeps pointing at the same list.
     */
    private final List<String> mUrls = new ArrayList<>();

    @Override
    protected void initPresenters() {
        mPresenter = new FenXiangPresenter();
        mPresenter.setContext(getContext());
        mPresenter.setViewAndModel(this, new FenXiangModel());
    }

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_fenxiang"), null);
        setTitle(view, "分享", "", false);
        mListView = ViewHelper.findView(view, MResource.getIdByName(getContext(), "id", "listview"));
        // Resource 0 is passed because getView builds its own ImageView and never calls the
        // superclass to inflate a layout.
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), 0, mUrls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused only when it is already an ImageView; otherwise a new one
                // is made, so each row is a bare image.
                ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                img.setAdjustViewBounds(true);
                // Picasso loads into the recycled view, replacing any earlier request on that
                // view, so a scrolled row does not show a stale image.
                Picasso.with(getContext()).load(getItem(position)).into(img);
                return img;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnekeyShare share = new OnekeyShare();
                share.disableSSOWhenAuthorize();
                share.setTitle(getString(MResource.getIdByName(getContext(), "string", "app_name")));
                share.setText(getString(MResource.getIdByName(getContext(), "string", "app_name")));
                // The tapped row's URL becomes the shared link, while the title and the text are
                // both the app name.
                share.setUrl(mUrls.get(position));
                share.show(getContext());
            }
        });
        return view;
    }

    @Override
    public boolean loadData(boolean isLoadData) {
        mPresenter.getShareImage();
        return true;
    }

    @Override
    public void getShareImageSuccess(List<String> imageUrls) {
        mUrls.clear();
        // A null reply empties the list instead of throwing.
        if (imageUrls != null) {
            mUrls.addAll(imageUrls);
        }
        ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }
}
