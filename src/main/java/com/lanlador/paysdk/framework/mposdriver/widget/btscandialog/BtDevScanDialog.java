/*
 * Shows a dialog that lists Bluetooth devices found by a scan and reports which one the user
 * picks. The caller calls show with a listener when scanning starts, calls setDevices each time
 * the list changes, and calls setScanning(false) when the scan ends. Tapping a row or the cancel
 * button dismisses the dialog and then calls onSelect with that row's address, or onCancel.
 */
package com.lanlador.paysdk.framework.mposdriver.widget.btscandialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.paysdk.framework.R;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备选择框：列出搜索到的设备，用户点选一个或取消
 */
public class BtDevScanDialog {
    public interface OnDevSelectListener {
        void onSelect(String address);

        void onCancel();
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView titleText;
    private final ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter's names: row position i maps to addresses.get(i), so both lists
     * must keep the same length and order.
     */
    private final List<String> addresses = new ArrayList<String>();
    private OnDevSelectListener listener;

    public BtDevScanDialog(Activity activity, DeviceModel model) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.btdev_scan_paysdk);
        // The back key and outside touches do not close the dialog; it closes on a row tap, the
        // cancel button or a call to dismiss.
        dialog.setCancelable(false);
        titleText = (TextView) dialog.findViewById(R.id.tv_btdev_title);
        if (model != null && model.getDevIcon() != null) {
            ((ImageView) dialog.findViewById(R.id.img_btdev_icon)).setImageDrawable(model.getDevIcon().getDrawable(activity));
        }
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        ListView list = (ListView) dialog.findViewById(R.id.lv_btdev);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so a listener that opens another dialog or restarts
                // the scan finds this one already closed.
                dismiss();
                if (listener != null) {
                    listener.onSelect(addresses.get(position));
                }
            }
        });
        dialog.findViewById(R.id.btn_btdev_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** 开始搜索时显示 */
    public void show(OnDevSelectListener listener) {
        this.listener = listener;
        // Clears the list from any earlier scan so that a reused dialog starts empty.
        adapter.clear();
        addresses.clear();
        setScanning(true);
        // Does not show the dialog on a finishing activity, but the listener is still stored.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setScanning(boolean scanning) {
        titleText.setText(scanning ? "正在搜索设备..." : "请选择设备");
    }

    /** 更新设备列表（names 与 addresses 一一对应） */
    public void setDevices(List<String> names, List<String> addrs) {
        adapter.clear();
        adapter.addAll(names);
        addresses.clear();
        addresses.addAll(addrs);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
