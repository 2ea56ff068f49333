/*
 * Lets the user pick a merchant, filtered by area, industry and keyword, and returns the chosen
 * merchant to the caller with result code 273. onCreate binds the views, reads the extras and then
 * tries the device location: ProvinceLoadTask turns the coordinates into a province and city. When
 * there is no location, the area page is opened with request code 144, and onActivityResult takes
 * the picked area from it. Both paths then start IndustryLoadTask (only when no industry scope was
 * passed in) and MerchantSearchTask. The province, city, scopeCode and opeMode fields are shared
 * by the click handlers and the three tasks, which all run their results on this activity.
 */
package com.lanlador.paysdk.ui.utilpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.adapter.IndustryAdapter;
import com.lanlador.paysdk.adapter.MerchantAdapter;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.IndustryInfo;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.beans.MerchantArea;
import com.lanlador.paysdk.framework.beans.MerchantCity;
import com.lanlador.paysdk.framework.beans.MerchantIndustry;
import com.lanlador.paysdk.framework.beans.MerchantIndustrySet;
import com.lanlador.paysdk.framework.beans.MerchantInfo;
import com.lanlador.paysdk.framework.beans.MerchantInfoSet;
import com.lanlador.paysdk.framework.beans.MerchantProvince;
import com.lanlador.paysdk.framework.beans.MerchantProvinceSet;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.AppUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;

import java.util.ArrayList;

/**
 * 选择或关注商户
 *
 */
public class CustomMerchantActivity extends ExActivity {

	private static final String TAG = "CustomMerchantActivity";

	private HorizontalScrollView industryScroll;

	private GridView industryGrid;

	private ListView merchantList;

	private MerchantAdapter merchantAdapter;

	private IndustryAdapter industryAdapter;

	private LinearLayout industryLayout;

	private TextView cityText;

	/**
	 * Last resolved province; currentArea falls back to it only when city is null.
	 */
	private MerchantProvince province;

	/**
	 * Last resolved city; it takes priority over province for every search and for the area page.
	 */
	private MerchantCity city;

	private EditText keywordInput;

	private TextView searchButton;

	private TextView feeText;

	/**
	 * Width of one industry column in dp; showIndustries adds 10 dp per column when it sizes the
	 * whole grid.
	 */
	private int itemWidthDp = 70;

	/** 由外部传入的行业范围 */
	private String scopeCode;

	/**
	 * Starts as TYPE_NORMAL unless the extras override it; its code is sent with every API query
	 * and passed to the area page.
	 */
	private EnumClass.TYPE_OPEMODE opeMode = EnumClass.TYPE_OPEMODE.TYPE_NORMAL;

	/**
	 * The order matters: readIntentExtras touches industryLayout, which bindViews assigns.
	 * loadByLocation sends opeMode and can start tasks that read scopeCode, so both must be read
	 * from the extras first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_custom_paysdk);

		bindViews();
		readIntentExtras();
		loadByLocation();
	}

	/**
	 * 初始化布局中的view
	 */
	private void bindViews() {
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomMerchantActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("关注商户");
		feeText = (TextView) findViewById(R.id.tv_custom_merchant_fee);
		cityText = (TextView) findViewById(R.id.tv_city);
		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current selection to the area page, preferring the city, then the
				// province, or null before any area is known.
				General area = null;
				if (city != null) {
					area = city;
				} else if (province != null) {
					area = province;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("area", area);
				bundle.putSerializable("FLAG_OPEMODE", opeMode);
				// Request code 144 is the one onActivityResult matches; only result code 336 from
				// that page is acted on.
				UiEnvService.getInstance().openPageForResult(144,
						bundle, 144);
			}
		});
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searching does nothing until an area has been resolved by location or by the
				// area page.
				MerchantArea area = currentArea();
				if (area == null || area.getAreaId() == null) {
					return;
				}
				// "-999" is the id of the synthetic "全部" entry that showIndustries selects, so
				// choosing it means no industry filter, just as a scope code does.
				String industry = industryAdapter.getSelected().getIndustryId();
				// 有订单筛选行业时不使用industry搜索商户
				if (!TextUtils.isEmpty(scopeCode) || "-999".equals(industry)) {
					industry = null;
				}
				new MerchantSearchTask(CustomMerchantActivity.this).executeFast(new String[]{
						industry, area.getAreaId(), keywordInput.getText().toString()});
			}
		});
		industryLayout = (LinearLayout) findViewById(R.id.layout_industry);
		industryScroll = (HorizontalScrollView) findViewById(R.id.sv_industry);
		industryGrid = (GridView) findViewById(R.id.gv_industry);
		// Converts the dp column width to pixels for the current screen density.
		industryGrid.setColumnWidth(AppUtil.dp2px(this, itemWidthDp));
		industryAdapter = new IndustryAdapter(this);
		industryGrid.setAdapter(industryAdapter);
		industryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MerchantArea area = currentArea();
				if (area == null || area.getAreaId() == null) {
					return;
				}
				// The selection and redraw happen before industry may be set to null below, so the
				// highlight still moves to the tapped item even when the search ignores it.
				MerchantIndustry industry = (MerchantIndustry) industryAdapter.getItem(position);
				industryAdapter.setSelected(industry);
				industryAdapter.notifyDataSetChanged();
				// 有订单筛选行业时不使用industry搜索商户
				if (!TextUtils.isEmpty(scopeCode) ||
						"-999".equals(industry.getIndustryId())) {
					industry = null;
				}
				new MerchantSearchTask(CustomMerchantActivity.this).executeFast(new String[]{
						industry == null ? null : industry.getIndustryId(),
						area.getAreaId(), keywordInput.getText().toString()});
			}
		});

		merchantList = (ListView) findViewById(R.id.lv_merchant);
		merchantAdapter = new MerchantAdapter(this);
		merchantList.setAdapter(merchantAdapter);
		merchantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MerchantInfo merchant = (MerchantInfo) merchantAdapter.getItem(position);
				// Only a status of exactly "true" lets a merchant be chosen; any other value,
				// including null, only shows the resting toast.
				if ("true".equals(merchant.getStatus())) {//商户是否可用
					Intent intent = new Intent();
					intent.putExtra("merchant", merchant);
					// Result code 273 carries the chosen merchant back to the caller under the key
					// "merchant", and the page then closes.
					CustomMerchantActivity.this.setResult(
							273, intent);
					CustomMerchantActivity.this.finish();
				} else {
					UiEnvService.getInstance().showToast(CustomMerchantActivity.this,
							"商户休息中，请试试其他商户。");
				}
			}
		});
	}

	//以当前位置作为默认地点显示商户
	private void loadByLocation() {
		// With a location, the coordinates are sent as longitude then latitude, the order
		// queryProvinces reads them in. Without one, the area page must supply the area instead.
		if (AppEnvService.getInstance().locService.getLocation() != null) {
			String lng = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLongitude());
			String lat = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLatitude());
			new ProvinceLoadTask(this).executeFast(new String[]{lng, lat});
			keywordInput.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("FLAG_OPEMODE", opeMode);
			UiEnvService.getInstance().openPageForResult(144,
					bundle, 144);
			// Keyword search stays hidden until onActivityResult receives a usable area and shows
			// it again.
			keywordInput.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the city if set, otherwise the province, otherwise null while no area is known yet.
	 */
	private MerchantArea currentArea() {
		MerchantArea area = null;
		if (city != null) {
			area = city;
		} else if (province != null) {
			area = province;
		}
		return area;
	}

	/** 读取传到本页面的信息 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("_industry")) {
				scopeCode = bundle.getString("_industry");
			}
			if (bundle.containsKey("FLAG_OPEMODE")) {
				opeMode = (EnumClass.TYPE_OPEMODE) bundle.getSerializable("FLAG_OPEMODE");
			}
		}
		// The industry strip is shown only when no "_industry" scope was passed; with a scope the
		// layout keeps its inflated visibility, because searches are then fixed to that scope.
		if (TextUtils.isEmpty(scopeCode)) {
			industryLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 144:
			// Any other result code from the area page leaves the current area and list unchanged.
			if (resultCode == 336) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					MerchantArea area = (MerchantArea) bundle.getSerializable("area");
					// A null area from the picker means no location could be used, so a prompt for
					// manual choice replaces the city text and search is hidden.
					if (area == null) {
						cityText.setText("无法获取当前位置，请手动选择");
						keywordInput.setVisibility(View.GONE);
						searchButton.setVisibility(View.GONE);
					} else {
						String areaId = null;
						String areaName = null;
						// Picking a province clears city so currentArea falls back to the
						// province. Picking a city also takes its province from the city.
						if (area instanceof MerchantProvince) {
							province = (MerchantProvince) area;
							city = null;
							areaId = province.getProvinceId();
							areaName = province.getProvinceName();
						} else if (area instanceof MerchantCity) {
							city = (MerchantCity) area;
							province = city.getMerchantProvince();
							areaId = city.getCityId();
							areaName = city.getCityName();
						}
						// An area that is neither a province nor a city leaves areaId null, so
						// nothing is shown or loaded.
						if (areaId != null && areaName != null) {
							cityText.setText(areaName);
							keywordInput.setVisibility(View.VISIBLE);
							searchButton.setVisibility(View.VISIBLE);
							if (TextUtils.isEmpty(scopeCode)) {
								new IndustryLoadTask(this).executeFast(new String[]{areaId});
							}
							// The first search for a new area sends no industry; queryMerchants
							// still puts scopeCode in its place when one exists.
							new MerchantSearchTask(this).executeFast(new String[]{
									null, areaId, keywordInput.getText().toString()});
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1 查询所有的行业 2 展示所有的行业
	 */
	private class IndustryLoadTask extends ActivityAsyncTask {
		public IndustryLoadTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object... args) {
			return queryIndustries((String[]) args);
		}

		@Override
		public void doStuffWithResult(Object result) {
			showIndustries((MerchantIndustrySet) result);
		}

		/**
		 * args[0] is the area id given by the caller; the user's terminal id and the business
		 * amount come from the shared environment.
		 */
		public MerchantIndustrySet queryIndustries(String... args) {
			return AppEnvService.getInstance().apiService.queryIndustries(
					args[0], "999", opeMode.code,
					AppEnvService.getInstance().user.getTermId(), null, AppEnvService.getInstance().busiInfo.getAmount());
		}

		public void showIndustries(MerchantIndustrySet industrySet) {
			// A null set or code -1 is treated as a load failure and gets the generic failure
			// toast.
			if (industrySet == null || industrySet.code == -1) {
				UiEnvService.getInstance().showToast(
						CustomMerchantActivity.this,
						CustomMerchantActivity.this.getResources().getString(R.string.load_fail_paysdk));
				return;
			} else if (industrySet.isSuccess()) {
				int columnNumber = 4;
				ArrayList<MerchantIndustry> industries = new ArrayList<MerchantIndustry>();
				MerchantIndustry all = new MerchantIndustry();
				all.setIndustryId("-999");
				all.setIndustryName("全部");
				all.setImgDesc("F03B");
				// The synthetic "全部" entry becomes the selection, so the next search sends no
				// industry filter through the "-999" check.
				industryAdapter.setSelected(all);
				if (industrySet.getMerchantIndustryList() != null) {
					industries.addAll(industrySet.getMerchantIndustryList());
				}
				// 当行业数目超过8，要实现双行滑动
				if (industries.size() > 8) {
					columnNumber = industries.size() / 2;
					if (industries.size() % 2 == 1) {
						columnNumber += 1;
					}
				}
				else if (industries.size() <= 4) {

				}
				// 默认列数为4
				int width = AppUtil.dp2px(CustomMerchantActivity.this,
						(itemWidthDp + 10) * columnNumber);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.FILL_PARENT);
				industryGrid.setLayoutParams(params);
				industryGrid.setNumColumns(columnNumber);
				industryAdapter.setData(industries);
			} else if (industrySet.code == 29) {
				FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else {
				UiEnvService.getInstance().showToast(CustomMerchantActivity.this, industrySet.getMsg());
			}
		}
	}

	/**
	 * 1 根据指定的坐标查询对应的区域信息 2 展示坐标对应的区域信息
	 */
	private class ProvinceLoadTask extends ActivityAsyncTask {

		public ProvinceLoadTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object... args) {
			return queryProvinces((String[]) args);
		}

		@Override
		public void doStuffWithResult(Object result) {
			showProvinces((MerchantProvinceSet) result);
		}

		/**
		 * args holds longitude then latitude; the industry code from the business info may be null
		 * when none is set.
		 */
		public MerchantProvinceSet queryProvinces(String... args) {
			String industryId = null;
			IndustryInfo industryInfo = AppEnvService.getInstance().busiInfo.getIndustryInfo();
			if (industryInfo != null) {
				industryId = industryInfo.getIndustryCode();
			}
			return AppEnvService.getInstance().apiService.queryAreaByLocation(
					industryId, args[0], args[1], opeMode.code,
					AppEnvService.getInstance().user.getTermId(), null,AppEnvService.getInstance().busiInfo.getAmount());
		}

		public void showProvinces(MerchantProvinceSet provinceSet) {
			if (provinceSet == null || provinceSet.code == -1) {
				UiEnvService.getInstance().showToast(
						CustomMerchantActivity.this,
						CustomMerchantActivity.this.getResources().getString(R.string.load_fail_paysdk));
				return;
			} else if (provinceSet.isSuccess()) {
				// Silently stops unless the first province has at least one city; in that case the
				// city text stays as it was and nothing is loaded.
				if (provinceSet.getMerchantProvinceList() == null
						|| provinceSet.getMerchantProvinceList().size() == 0
						|| provinceSet.getMerchantProvinceList().get(0) == null
						|| provinceSet.getMerchantProvinceList().get(0).getMerchantCityList() == null
						|| provinceSet.getMerchantProvinceList().get(0).getMerchantCityList().size() == 0) {
					return;
				}

				// Only the first province and its first city are used as the default area.
				province = provinceSet.getMerchantProvinceList().get(0);
				city = provinceSet.getMerchantProvinceList().get(0).getMerchantCityList().get(0);
				cityText.setText(city.getCityName());
				// 该城市没有商户时提示选择其他城市
				if ("0".equals(city.getMercCount())) {
					Bundle bundle = new Bundle();
					bundle.putString("city", city != null ? city.getCityName() + "商户升级中,请选择其他城市" : null);
					bundle.putSerializable("FLAG_OPEMODE", opeMode);
					UiEnvService.getInstance().openPageForResult(144, bundle, 144);
				} else {
					// Industries load only when there is no external scope; merchants always load,
					// with no industry so that scopeCode or no filter applies.
					if (TextUtils.isEmpty(scopeCode)) {
						new IndustryLoadTask(CustomMerchantActivity.this).executeFast(
								new String[]{city.getCityId()});
					}
					new MerchantSearchTask(CustomMerchantActivity.this).executeFast(new String[]{
							null, city.getCityId(), keywordInput.getText().toString()});
				}
			} else if (provinceSet.code == 29) {
				// Code 29 means the token is invalid, so the flow exits, as in the other tasks.
				FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else {
				UiEnvService.getInstance().showToast(CustomMerchantActivity.this,
						provinceSet.getMsg());
			}
		}
	}

	/**
	 * 1 根据industryId和areaId找出对应的商户列表信息 2 展示商户列表
	 */
	private class MerchantSearchTask extends ActivityAsyncTask {

		public MerchantSearchTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object doInBackground(Object... args) {
			return queryMerchants((String[]) args);
		}

		@Override
		public void doStuffWithResult(Object result) {
			showMerchants((MerchantInfoSet) result);
		}

		/**
		 * args is industryId, areaId, keyword in that order, as every caller builds it; a
		 * non-empty scopeCode replaces industryId.
		 */
		public MerchantInfoSet queryMerchants(String... args) {
			String industryId = args[0];
			// 有订单筛选行业时优先使用订单行业搜索
			String industry = !TextUtils.isEmpty(scopeCode) ? scopeCode : industryId;
			return AppEnvService.getInstance().apiService.queryMerchants(industry, args[1],
					null, null, args[2], "1", "30", opeMode.code, AppEnvService.getInstance().user.getTermId(),
					null, AppEnvService.getInstance().busiInfo.getAmount());
		}

		public void showMerchants(MerchantInfoSet merchants) {
			if (merchants == null || merchants.code == -1) {
				UiEnvService.getInstance().showToast(
						CustomMerchantActivity.this,
						CustomMerchantActivity.this.getResources().getString(R.string.load_fail_paysdk));
				return;
			} else if (merchants.isSuccess()) {
				// The new list replaces the adapter's data, and the cast relies on the returned
				// merchant list being an ArrayList.
				merchantAdapter.setData((ArrayList<MerchantInfo>) merchants.getMerchants());
			} else if (merchants.code == 29) {
				FlowController.exitWithCode(EnumClass.RET_CODE.RET_CODE_INVALID_TOKEN);
			} else {
				UiEnvService.getInstance().showToast(CustomMerchantActivity.this, merchants.getMsg());
			}
		}
	}

}
