package com.brivolix.rongzhixin.activity;

/**
 * Base of the hand-written screens in this package (title bar, back button, activity stack).
 */
public class BaseActivity extends com.brivolix.rongzhixin.BaseActivity {
}
