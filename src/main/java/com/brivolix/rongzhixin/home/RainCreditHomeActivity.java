package com.brivolix.rongzhixin.home;

import com.brivolix.rongzhixin.activity.VideoTeachActivity;

/**
 * 描述：学院：教学视频页
 */
public class RainCreditHomeActivity extends VideoTeachActivity {
}
