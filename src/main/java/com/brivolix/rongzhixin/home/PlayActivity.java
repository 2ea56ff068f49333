/*
 * Plays the video at the url extra in a VideoView that is the whole content view. It has standard
 * media controls, and playback starts at once.
 */
package com.brivolix.rongzhixin.home;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 描述：播放视频（extra url）。
 */
public class PlayActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("url");
        // Without a url, the player stays empty and nothing is loaded.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void initPresenters() {
    }
}
