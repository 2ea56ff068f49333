package com.brivolix.rongzhixin.fragment;

/**
 * “我的”标签：与 MineNewFragment 同一页面。
 */
public class MineFragment extends MineNewFragment {
}
