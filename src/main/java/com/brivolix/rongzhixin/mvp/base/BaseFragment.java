/*
 * Base for MVP fragments that build their view in onCreateView and load data lazily.
 * onActivityCreated and setUserVisibleHint both call tryLoad, which runs loadData(true) only when
 * the view exists, the fragment is visible and no load has succeeded yet. onDestroyView clears
 * both flags, and setTitle fills a shared title bar looked up by resource name.
 */
package com.brivolix.rongzhixin.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.MResource;

/**
 * Base of the MVP fragments: initPresenters() then getRootView() build the view; loadData(true)
 * runs the first time the fragment is visible with its view created.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * True from the end of onCreateView until onDestroyView; a visibility change before the view
     * exists loads nothing.
     */
    private boolean mViewCreated;
    private boolean mLoaded;

    protected abstract void initPresenters();

    public abstract View getRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /** Loads the fragment's data; returns true when it was loaded. */
    public boolean loadData(boolean isLoadData) {
        // The default returns false, so mLoaded stays false and every later trigger calls loadData
        // again; a subclass returns true to stop the repeats.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenters are created before getRootView so the view-building code can already use
        // them.
        initPresenters();
        View view = getRootView(inflater, container, savedInstanceState);
        mViewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment visible from the start, whose setUserVisibleHint call, if any, came
        // before its view existed.
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mLoaded = false;
    }

    private void tryLoad() {
        if (mViewCreated && !mLoaded && getUserVisibleHint()) {
            mLoaded = loadData(true);
        }
    }

    /** Fills the title bar inside root: title, right-hand text (hidden when empty), back button. */
    public void setTitle(View root, String title, String rightTitle, boolean back) {
        TextView titleView = root.findViewById(MResource.getIdByName(getContext(), "id", "title"));
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView right = root.findViewById(MResource.getIdByName(getContext(), "id", "right_title"));
        if (right != null) {
            right.setText(rightTitle);
            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // right-hand text.
            right.setVisibility(TextUtils.isEmpty(rightTitle) ? View.GONE : View.VISIBLE);
        }
        View left = root.findViewById(MResource.getIdByName(getContext(), "id", "left_return"));
        if (left != null) {
            // INVISIBLE, not GONE, keeps the button's space in the layout.
            left.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
