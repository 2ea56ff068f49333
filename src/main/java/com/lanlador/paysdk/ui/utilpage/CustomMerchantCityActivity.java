/*
 * Lets the user pick a merchant city in two steps on one ListView. AreaLoadTask fetches the
 * provinces in the background; a tap on a province then replaces the list with that province's
 * cities, and a tap on a city returns it to the caller. The province field tells the click handler
 * and back() which level is showing. Back from the cities returns to the provinces; back from the
 * provinces, or after a failed load, closes the page with no result.
 */
package com.lanlador.paysdk.ui.utilpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.IndustryInfo;
import com.lanlador.paysdk.framework.beans.MerchantArea;
import com.lanlador.paysdk.framework.beans.MerchantCity;
import com.lanlador.paysdk.framework.beans.MerchantProvince;
import com.lanlador.paysdk.framework.beans.MerchantProvinceSet;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市 (pg 144): lists the provinces (the area query without a location), then the cities of the tapped
 * province; the tapped city goes back under "area" with result code 336. Extras: "area" (current),
 * "city" (a notice), FLAG_OPEMODE.
 */
public class CustomMerchantCityActivity extends ExActivity {
	private ListView listView;
	/**
	 * Set only by a successful load, and stays null if the query fails.
	 */
	private List<MerchantProvince> provinces;
	/**
	 * Null while provinces are listed; holds the tapped province while its cities are listed.
	 */
	private MerchantProvince province;
	/**
	 * Sent to the area query as opeMode.code; stays TYPE_NORMAL unless FLAG_OPEMODE is given.
	 */
	private EnumClass.TYPE_OPEMODE opeMode = EnumClass.TYPE_OPEMODE.TYPE_NORMAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_city_paysdk);
		((TextView) findViewById(R.id.tv_title)).setText("选择城市");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		Bundle extras = getIntent().getExtras();
		String notice = null;
		if (extras != null) {
			if (extras.getSerializable("FLAG_OPEMODE") != null) {
				opeMode = (EnumClass.TYPE_OPEMODE) extras.getSerializable("FLAG_OPEMODE");
			}
			// An explicit "city" notice wins. Otherwise a current MerchantCity or MerchantProvince
			// is shown with its prefix, and with neither the prompt to choose a city appears.
			notice = extras.getString("city");
			Object area = extras.getSerializable("area");
			if (notice == null && area instanceof MerchantCity) {
				notice = "当前城市: " + ((MerchantCity) area).getCityName();
			} else if (notice == null && area instanceof MerchantProvince) {
				notice = "当前省份: " + ((MerchantProvince) area).getProvinceName();
			}
		}
		((TextView) findViewById(R.id.tv_city)).setText(notice == null ? "请选择城市" : notice);
		listView = (ListView) findViewById(R.id.lv_merchant);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position indexes straight into provinces or into the chosen province's city
				// list, because both adapters are built from those lists in the same order.
				if (province == null) {
					showCities(provinces.get(position));
				} else {
					Intent intent = new Intent();
					// The city goes back under the same "area" key this page reads its current
					// area from.
					intent.putExtra("area", (MerchantArea) province.getMerchantCityList().get(position));
					// 336 is the only result code this page sets; leaving by Back sets none.
					setResult(336, intent);
					finish();
				}
			}
		});
		// Runs on the thread pool, and the default ActivityAsyncTask dialog blocks the page until
		// the reply arrives.
		new AreaLoadTask(this).executeFast();
	}

	private void showProvinces() {
		province = null;
		List<String> names = new ArrayList<String>();
		for (MerchantProvince p : provinces) {
			names.add(p.getProvinceName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void showCities(MerchantProvince p) {
		province = p;
		List<String> names = new ArrayList<String>();
		// A province with no city list shows an empty list instead of failing.
		if (p.getMerchantCityList() != null) {
			for (MerchantCity city : p.getMerchantCityList()) {
				names.add(city.getCityName());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** 城市列表返回省份列表, otherwise close */
	private void back() {
		// A null provinces means the load never succeeded, so there is no province list to go back
		// to.
		if (province != null && provinces != null) {
			showProvinces();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class AreaLoadTask extends ActivityAsyncTask<Void, Void, MerchantProvinceSet> {

		public AreaLoadTask(Activity activity) {
			super(activity);
		}

		@Override
		public MerchantProvinceSet doInBackground(Void... params) {
			// Needs busiInfo and user set in AppEnvService. Only the industry info may be missing,
			// and then no industry code is sent.
			IndustryInfo industryInfo = AppEnvService.getInstance().busiInfo.getIndustryInfo();
			return AppEnvService.getInstance().apiService.queryAreaByLocation(
					industryInfo == null ? null : industryInfo.getIndustryCode(), null, null, opeMode.code,
					AppEnvService.getInstance().user.getTermId(), null, AppEnvService.getInstance().busiInfo.getAmount());
		}

		@Override
		public void doStuffWithResult(MerchantProvinceSet result) {
			// A null result never gets here, because ActivityAsyncTask shows its own toast for it.
			// Code 29 exits through FlowController with RET_CODE_INVALID_TOKEN. Any other failure,
			// or a success with no province list, shows a toast: the generic load-fail text for
			// code -1, otherwise the server's message.
			if (result.code == 29) {
				FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else if (!result.isSuccess() || result.getMerchantProvinceList() == null) {
				UiEnvService.getInstance().showToast(CustomMerchantCityActivity.this,
						result.code == -1 ? getString(R.string.load_fail_paysdk) : result.getMsg());
			} else {
				provinces = result.getMerchantProvinceList();
				showProvinces();
			}
		}
	}
}
