/*
 * Shows teaching videos in a ListView, one item_video_teach row per VideoTeachOutBean.Video, with
 * child views looked up by name through MResource and cached in a ViewHolder tag. getView fills
 * the row's texts and cover image, hides the divider on the first row, and attaches two click
 * handlers: the whole frame opens PlayActivity with the video URL as the "url" extra, and the
 * share icon calls initTG to open a share dialog. setData replaces the list and triggers a redraw.
 */
package com.brivolix.rongzhixin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.squareup.picasso.Picasso;
import com.brivolix.rongzhixin.bean.VideoTeachOutBean;
import com.brivolix.rongzhixin.friends.utils.UiUtils;
import com.brivolix.rongzhixin.home.PlayActivity;
import com.brivolix.rongzhixin.utils.DtoB;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoTeachAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    ArrayList<VideoTeachOutBean.Video> mListUse;

    public VideoTeachAdapter(Context context, ArrayList<VideoTeachOutBean.Video> list) {
        mContext = context;
        this.mListUse = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<VideoTeachOutBean.Video> list) {
        this.mListUse = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListUse.size();
    }

    @Override
    public Object getItem(int i) {
        return mListUse.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(MResource.getIdByName(mContext, "layout", "item_video_teach"), null);
            holder = new ViewHolder();
            holder.line = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "line"));
            holder.title = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "video_title"));
            holder.face = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "back_imag"));
            holder.content = (TextView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "content"));
            holder.share_img = (ImageView) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "share_img"));
            holder.out_layout = (PercentFrameLayout) ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "out_layout"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first row has no divider above it; visibility is set on every call because a
        // recycled row may come from any position.
        if(i==0){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        final VideoTeachOutBean.Video video = mListUse.get(i);
        if (video != null) {
            // describe fills the video_title view and title fills content. An empty value clears
            // the recycled row's old text.
            if (!TextUtils.isEmpty(video.getDescribe())) {
                holder.title.setText(video.getDescribe());
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(video.getTitle())) {
                holder.content.setText(video.getTitle());
            } else {
                holder.content.setText("");
            }
            String imgurl = video.getImgUrl();
            if (!TextUtils.isEmpty(imgurl)) {
                // Picasso loads the cover asynchronously; a later load into or cancel on the same
                // ImageView supersedes a pending one, which keeps recycled rows from receiving an
                // earlier row's image.
                Picasso.with(mContext).load(imgurl).into(holder.face);
            } else {

                // no cover image: use a frame of the video as the cover
                Picasso.with(mContext).cancelRequest(holder.face);
                // Clearing first means a failed or null frame leaves the cover empty rather than
                // showing the image the recycled row last held.
                holder.face.setImageDrawable(null);
                // Without a cover, a frame is read from the video URL synchronously inside
                // getView. IllegalArgumentException and release's IOException (API 29+) are caught; release is always
                // reached.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    String url = video.getVidelUrl();

                    // The map overload treats the string as a network URL, and the empty map adds
                    // no request headers; an invalid URL raises the IllegalArgumentException
                    // caught below.
                    media.setDataSource(url, new HashMap<String, String>());
                    // With no time argument the retriever picks the frame itself; a null result
                    // clears the image.
                    holder.face.setImageBitmap(media.getFrameAtTime());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        media.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Both listeners are set again on each call so they capture this position's final
            // video, not the one the recycled row first showed. The share text is the title and
            // describe joined by "-".
            holder.share_img.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    initTG(video.getVidelUrl(), video.getTitle() + "-" + video.getDescribe());
                }
            });
            holder.out_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, PlayActivity.class).putExtra("url", video.getVidelUrl()));
                }
            });
        }
        return view;
    }

    /**
     * Context.getDrawable(int) needs API 21, hence the annotation here and on the share click
     * handler. The dialog hides five platforms, titles the share with the app name plus "-视频分享",
     * uses the service_tg string as the title link and the message as body text.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initTG(String url, String message) {
        // 分享图文功能
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        // 隐藏九宫格中的一个或几个平台
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QZone.NAME);

        oks.setTitle(mContext.getString(MResource.getIdByName(mContext, "string", "app_name"))
                + "-视频分享");

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(mContext.getString(MResource.getIdByName(mContext, "string", "service_tg")));
        // text是分享文本，所有平台都需要这个字段
        oks.setText(message);
        // imagePath或者imageUrl是图片本地路径或图片的网络路径
        Drawable dw = mContext.getDrawable(MResource.getIdByName(mContext, "drawable", "logo"));
        // The share takes an image file path, so the logo drawable is turned into a bitmap and
        // saved. The file name is the drawable's numeric resource id; if saving fails, the share
        // goes without the image.
        Bitmap bitmap = DtoB.byD(dw);
        File file = DtoB.saveBitmap(UiUtils.getContext(), bitmap, MResource.getIdByName(UiUtils.getContext(), "drawable", "logo") + "");
        if (file != null) {
            oks.setImagePath(file.getAbsolutePath().toString());
        }
        // The video URL becomes the shared link, the same URL the row passes to PlayActivity.
        oks.setUrl(url);

        // 启动分享GUI
        oks.show(UiUtils.getContext());

    }

    /**
     * Created once per inflated row and stored as its tag; line is the divider hidden on the first
     * row.
     */
    public class ViewHolder {
        ImageView face, share_img;
        TextView title, content;
        PercentFrameLayout out_layout;
        View line;
    }
}
