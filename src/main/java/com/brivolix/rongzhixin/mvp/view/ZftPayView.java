/*
 * Lists bonded Bluetooth devices and, after rightClick starts discovery, the devices found.
 * Tapping a row stores that device and stops discovery. getCardInfo only shows a toast naming it.
 * The broadcast receiver must be registered with onResume and removed with onStop, in that order.
 * Bluetooth calls that lack permission show a message instead of failing.
 */
package com.brivolix.rongzhixin.mvp.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolix.rongzhixin.mvp.base.BaseView;
import com.brivolix.rongzhixin.mvp.contract.ZftPayContract;
import com.brivolix.rongzhixin.mvp.presenter.ZftPayPresenter;
import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接：列出已配对和搜索到的蓝牙刷卡设备（“搜索”开始搜索），点一个即选为当前设备；
 * getCardInfo 提示在当前设备上刷卡。
 */
public class ZftPayView extends BaseView implements ZftPayContract.View {

    /**
     * Set in obtainRootView. getInstance returns null before that.
     */
    private static ZftPayView mThis;
    private ZftPayPresenter mPresenter;
    private TextView mStateTxt;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter rows by addDevice, so a row position indexes this list.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private BluetoothDevice mDevice;
    /**
     * Null on hardware without Bluetooth. Every use checks for that.
     */
    private final BluetoothAdapter mBluetooth = BluetoothAdapter.getDefaultAdapter();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // Found devices are added as broadcasts arrive. Repeats are dropped by addDevice.
                addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // When discovery ends, the state shows the chosen device if one was picked while
                // searching.
                mStateTxt.setText(mDevice == null ? "搜索完成，请选择设备" : "已连接：" + mDevice.getName());
            }
        }
    };

    public ZftPayView(Context context) {
        super(context);
    }

    public static ZftPayView getInstance() {
        return mThis;
    }

    public void setPresenter(ZftPayPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View obtainRootView() {
        mThis = this;
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "activity_zftpay"), null);
        mStateTxt = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "state"));
        ListView listView = ViewHelper.findView(view, MResource.getIdByName(mContext, "id", "listview"));
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because rows and mDevices are appended together and in the same order.
                mDevice = mDevices.get(position);
                // Stops discovery, so no more devices are added after a choice.
                cancelDiscovery();
                mStateTxt.setText("已连接：" + mDevice.getName());
            }
        });
        if (mBluetooth == null) {
            mStateTxt.setText("本机不支持蓝牙");
        } else {
            try {
                // getBondedDevices can throw SecurityException without permission. The catch below
                // then replaces the state text.
                for (BluetoothDevice device : mBluetooth.getBondedDevices()) {
                    addDevice(device);
                }
                mStateTxt.setText("请选择设备，或点“搜索”");
            } catch (SecurityException e) {
                mStateTxt.setText("需要蓝牙权限");
            }
        }
        return view;
    }

    private void addDevice(BluetoothDevice device) {
        // A device already listed (by equals) is skipped, so a device found several times, or both
        // bonded and found, appears once.
        if (device != null && !mDevices.contains(device)) {
            mDevices.add(device);
            // A device without a name shows as "null" followed by its address.
            mAdapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    /** 搜索 */
    public void rightClick() {
        if (mBluetooth == null) {
            showToast("本机不支持蓝牙");
        } else if (!mBluetooth.isEnabled()) {
            showToast("请先打开蓝牙");
        } else {
            try {
                // Results arrive only through the receiver, so onResume must have run for them to
                // be listed.
                mBluetooth.startDiscovery();
                mStateTxt.setText("正在搜索设备...");
            } catch (SecurityException e) {
                showToast("需要蓝牙权限");
            }
        }
    }

    /** Asks for the card on the selected device. */
    public void getCardInfo() {
        // Nothing is selected until a row is tapped.
        if (mDevice == null) {
            showToast("请先连接设备");
        } else {
            showToast("请在设备 " + mDevice.getName() + " 上刷卡");
        }
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on every onResume. Each call needs a matching onStop.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void onStop() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // onStop needs a prior onResume.
        mContext.unregisterReceiver(mReceiver);
        cancelDiscovery();
    }

    private void cancelDiscovery() {
        try {
            if (mBluetooth != null) {
                mBluetooth.cancelDiscovery();
            }
        } catch (SecurityException e) {
            // A permission failure while cancelling is only logged.
            e.printStackTrace();
        }
    }
}
