package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ShareSDK's one-key share sheet. The social platforms are not rebuilt; show() hands
 * the title, text and link to the system share chooser instead.
 */
public class OnekeyShare {

    private final Set<String> mHidden = new HashSet<>();
    private String mTitle, mTitleUrl, mText, mImagePath, mUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) {
        mHidden.add(platform);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Hidden platforms and the image path only reach the log and are not shared; the text sent is
     * mText, then the link (mUrl, else mTitleUrl) on a new line.
     */
    public void show(Context context) {
        Log.d("OnekeyShareStub", "share " + mTitle + " " + mUrl + " image " + mImagePath + " hidden " + mHidden);
        String link = TextUtils.isEmpty(mUrl) ? mTitleUrl : mUrl;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mTitle)
                .putExtra(Intent.EXTRA_TEXT, (mText == null ? "" : mText) + (TextUtils.isEmpty(link) ? "" : "\n" + link));
        Intent chooser = Intent.createChooser(send, mTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
