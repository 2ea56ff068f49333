/*
 * Inflates a page whose share button opens the share dialog for the promotion link. The title and
 * text are the app name. The link is read from string resources on each click, so it is used both
 * as the title link and as the shared URL.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.utils.MResource;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享标签（隐藏模式）：把推广链接（string service_tg）分享出去。
 */
public class ShareView extends BaseView implements View.OnClickListener {

    public ShareView(Context context) {
        super(context);
    }

    @Override
    public View obtainRootView() {
        // The click listener is attached only to "share_btn". Every click on this view runs the
        // share.
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "fragment_share"), null);
        view.findViewById(MResource.getIdByName(mContext, "id", "share_btn")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String appName = mContext.getString(MResource.getIdByName(mContext, "string", "app_name"));
        String url = mContext.getString(MResource.getIdByName(mContext, "string", "service_tg"));
        OnekeyShare share = new OnekeyShare();
        // Set before show, together with all content fields, because show uses what was set.
        share.disableSSOWhenAuthorize();
        share.setTitle(appName);
        share.setTitleUrl(url);
        share.setText(appName);
        share.setUrl(url);
        // Shows the share UI against mContext.
        share.show(mContext);
    }
}
