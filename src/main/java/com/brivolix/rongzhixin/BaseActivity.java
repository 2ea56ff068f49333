package com.brivolix.rongzhixin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivolix.rongzhixin.activity.Apps;
import com.brivolix.rongzhixin.utils.MResource;

/**
 * Base of the app's screens: registers with the activity stack (Apps) and fills the title bar
 * (layout title_bar: left_return, left_title, title, right_title) of the content view.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /** The right-hand button of the title bar (id right_title), set by setTitle. */
    protected TextView mRightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apps.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        Apps.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Sets the title and the right-hand text (hidden when empty); back shows the return button,
     * which finishes the screen. Call after setContentView.
     */
    public void setTitle(String title, String rightTitle, boolean back) {
        TextView titleView = (TextView) findViewById(MResource.getIdByName(this, "id", "title"));
        if (titleView != null) {
            titleView.setText(title);
        }
        mRightTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "right_title"));
        if (mRightTitle != null) {
            mRightTitle.setText(rightTitle);
            mRightTitle.setVisibility(TextUtils.isEmpty(rightTitle) ? View.GONE : View.VISIBLE);
            mRightTitle.setOnClickListener(this);
        }
        View left = findViewById(MResource.getIdByName(this, "id", "left_return"));
        if (left != null) {
            left.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
            left.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this, "id", "left_return")) {
            finish();
        }
    }
}
