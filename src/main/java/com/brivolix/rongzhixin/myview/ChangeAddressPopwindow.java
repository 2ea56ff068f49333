/*
 * A full-screen focusable popup with a province wheel and a city wheel. Both are filled from
 * assets/city.txt, where each line reads "province:city,city,…". The area wheel is hidden.
 * mProvinces and mCities share indexes, so changing the province swaps in that province's cities.
 * Confirming reports the chosen names and numeric ids to the listener, and either button closes
 * the popup.
 */
package com.brivolix.rongzhixin.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivolix.rongzhixin.utils.MResource;
import com.brivolix.rongzhixin.weight.wheelweight.OnWheelChangedListener;
import com.brivolix.rongzhixin.weight.wheelweight.WheelView;
import com.brivolix.rongzhixin.weight.wheelweight.WheelViewAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择弹窗（布局 edit_changeaddress_pop_layout）。省市表来自 assets/city.txt（每行“省:市,市,…”）；
 * 省 id 为省的序号（从 1 起），市 id 为 省id*100+市的序号（从 1 起）。确定时把选择交给 OnAddressCListener。
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private final List<String> mProvinces = new ArrayList<>();
    /**
     * Entry i holds the cities of mProvinces entry i.
     */
    private final List<List<String>> mCities = new ArrayList<>();
    private final WheelView mProvinceWheel, mCityWheel;
    private OnAddressCListener mListener;

    public ChangeAddressPopwindow(Context context) {
        // MATCH_PARENT in both directions plus focusable true make the popup cover the screen and
        // take input.
        super(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "edit_changeaddress_pop_layout"), null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mContext = context;
        View view = getContentView();
        mProvinceWheel = view.findViewById(MResource.getIdByName(context, "id", "wv_address_province"));
        mCityWheel = view.findViewById(MResource.getIdByName(context, "id", "wv_address_city"));
        view.findViewById(MResource.getIdByName(context, "id", "wv_address_area")).setVisibility(View.GONE);
        view.findViewById(MResource.getIdByName(context, "id", "btn_myinfo_sure")).setOnClickListener(this);
        view.findViewById(MResource.getIdByName(context, "id", "btn_myinfo_cancel")).setOnClickListener(this);
        // Must run before the adapters below, which read the lists.
        readCities();
        mProvinceWheel.setViewAdapter(adapter(mProvinces));
        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue indexes mCities, which is valid because the province wheel is built
                // from the same-sized mProvinces.
                mCityWheel.setViewAdapter(adapter(mCities.get(newValue)));
            }
        });
        // If city.txt is missing or has no usable line, the city wheel starts empty.
        mCityWheel.setViewAdapter(adapter(mCities.isEmpty() ? new ArrayList<String>() : mCities.get(0)));
    }

    private void readCities() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines with exactly one colon are kept. "A:x,y" gives province A with cities
                // x and y. A line without a colon, or with two, is skipped.
                String[] parts = line.split(":");
                if (parts.length == 2) {
                    mProvinces.add(parts[0]);
                    List<String> cities = new ArrayList<>();
                    // Java's split drops trailing empty strings. "A:x,y," gives x and y, but
                    // "A:x,,y" keeps an empty middle entry.
                    for (String city : parts[1].split(",")) {
                        cities.add(city);
                    }
                    mCities.add(cities);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the given list live, so the adapter reflects the list's current contents.
     */
    private static WheelViewAdapter adapter(final List<String> items) {
        return new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return items.get(index);
            }
        };
    }

    /** Preselects the given province and city names (the area is not offered). */
    public void setAddress(String province, String city, String area) {
        // Names must match city.txt exactly. An unknown province leaves both wheels as they are,
        // and area is ignored.
        int p = mProvinces.indexOf(province);
        if (p >= 0) {
            mProvinceWheel.setCurrentItem(p);
            int c = mCities.get(p).indexOf(city);
            if (c >= 0) {
                mCityWheel.setCurrentItem(c);
            }
        }
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports only for the sure button, with a listener set and at least one province loaded.
        // Cancel just closes.
        if (v.getId() == MResource.getIdByName(mContext, "id", "btn_myinfo_sure") && mListener != null && !mProvinces.isEmpty()) {
            int p = mProvinceWheel.getCurrentItem();
            int c = mCityWheel.getCurrentItem();
            // Ids count from 1. Province index 0 with city index 2 gives provinceId 1 and cityId
            // 103. The area is always "".
            mListener.onClick(mProvinces.get(p), mCities.get(p).get(c), "", p + 1, (p + 1) * 100 + c + 1);
        }
        // Runs for both buttons.
        dismiss();
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area, int provinceId, int cityId);
    }
}
