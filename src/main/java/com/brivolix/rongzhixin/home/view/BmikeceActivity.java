package com.brivolix.rongzhixin.home.view;

import com.brivolix.rongzhixin.activity.FenRunActivity;

/**
 * 描述：分润，与 FenRunActivity 同一页面
 */
public class BmikeceActivity extends FenRunActivity {
}
