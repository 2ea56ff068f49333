/*
 * Asks the model for the share tab's image addresses and passes them to the view as a list of
 * strings once Reply calls ok. setContext and setViewAndModel must come first.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.rongzhixin.mvp.contract.FenXiangContract;

import java.util.ArrayList;
import java.util.List;

/** The share tab's pictures (1110): Data is a list of image addresses. */
public class FenXiangPresenter {
    private Context mContext;
    private FenXiangContract.View mView;
    private FenXiangContract.Model mModel;
    private Gson mGson = new Gson();

    public void setContext(Context context) {
        mContext = context;
    }

    public void setViewAndModel(FenXiangContract.View view, FenXiangContract.Model model) {
        mView = view;
        mModel = model;
    }

    public void getShareImage() {
        mModel.getShareImage(new Reply(mContext, null) {
            @Override
            void ok(String data, String response) {
                // Gson returns null for empty Data, so the view gets an empty list rather than
                // null.
                List<String> list = mGson.fromJson(data, new TypeToken<ArrayList<String>>() {
                }.getType());
                mView.getShareImageSuccess(list != null ? list : new ArrayList<String>());
            }
        });
    }
}
