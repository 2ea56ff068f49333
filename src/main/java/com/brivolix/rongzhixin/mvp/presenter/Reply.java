/*
 * Shared callback base for the presenters. It reads each HTTP reply as a JSON envelope and passes
 * a success to the subclass's ok(). Every other outcome becomes a toast. Before either path it
 * runs done(), which by default stops an optional pull-to-refresh widget. Subclasses must
 * implement ok() and may override done() to close other progress UI.
 */
package com.brivolix.rongzhixin.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;
import com.brivolix.rongzhixin.utils.HttpCallback;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenters' reply handling: hands the Data (JSON text) of a reply whose nResul is 1 to ok();
 * otherwise shows sMessage or the error. A pull-to-refresh list handed in stops refreshing either way.
 */
abstract class Reply implements HttpCallback {
    private final Context mContext;
    private final PullToRefreshBase<?> mList;

    Reply(Context context, PullToRefreshBase<?> list) {
        mContext = context;
        mList = list;
    }

    abstract void ok(String data, String response) throws JSONException;

    /**
     * Runs first on success and on failure, so the widget stops spinning even when parsing fails
     * afterwards. An override replaces this step entirely, as TixianPresenter does with its
     * dialog.
     */
    void done() {
        if (mList != null) {
            mList.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(String response) {
        done();
        try {
            JSONObject reply = new JSONObject(response);
            // optInt returns 0 when nResul is absent or not a number, so such replies are treated
            // as failures.
            if (reply.optInt("nResul") == 1) {
                // A JSON null Data reaches ok() as the empty string. The whole response also goes
                // to ok() for presenters that map the full envelope.
                ok(reply.isNull("Data") ? "" : reply.optString("Data"), response);
            } else {
                showError(mContext, reply.optString("sMessage"));
            }
        } catch (JSONException | JsonParseException e) {
            showError(mContext, e.getMessage());
        }
    }

    @Override
    public void onFailure(String errmsg) {
        done();
        showError(mContext, errmsg);
    }

    static void showError(Context context, String message) {
        // An empty message, or the literal text "null", is replaced by a fixed failure text.
        ToastUtils.showToast(context, TextUtils.isEmpty(message) || "null".equals(message) ? "请求失败" : message);
    }

    static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
