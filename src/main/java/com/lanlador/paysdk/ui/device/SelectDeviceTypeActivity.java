/*
 * Lets the user pick a device model and makes it the current device. The models come from
 * UiEnvService.SelectDeviceTypeData and are shown as an expandable list grouped by key when the
 * data is grouped, or else as a flat list. Clicking a model in either list stores it in
 * selectedModel and enables the submit button. Submit writes the model to AppEnvService, calls
 * navigate(4) and closes this screen.
 */
package com.lanlador.paysdk.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.adapter.SelectDeviceTypeAdapter;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.widget.view.GroupArrowExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* <p>Title: SelectDeviceTypeActivity.java</p>
 */
public class SelectDeviceTypeActivity extends ExActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ExpandableListView.OnChildClickListener {
	public static final String TAG = "SelectDeviceTypeActivity";

	private GroupArrowExpandableListView expandableList;
	private GroupArrowExpandableListView.GroupAdapter expandableAdapter;

	private ListView deviceListView;
	private SelectDeviceTypeAdapter adapter;

	private TextView emptyView;
	private TextView submitButton;
	private DeviceModel selectedModel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_device_type_group_paysdk);

		initViews();
	}

	private void initViews() {
		TextView textView = (TextView)findViewById(R.id.tv_title);
		textView.setText("选择设备类型");

		findViewById(R.id.img_back).setOnClickListener(this);

		submitButton = (TextView) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);

		// Submit stays disabled until a model is clicked in either list.
		submitButton.setEnabled(false);

		expandableList = (GroupArrowExpandableListView)findViewById(R.id.elist_device);
		expandableList.setOnGroupChildClickListener(this);
		expandableAdapter = expandableList.new GroupAdapter(this);

		deviceListView = (ListView)findViewById(R.id.list_device);
		deviceListView.setOnItemClickListener(this);

		adapter = new SelectDeviceTypeAdapter(this);

		emptyView = (TextView) findViewById(R.id.tv_nodata);

		// Grouped data takes precedence; the flat list is used only when the data is not grouped
		// and a model list exists.
		if (UiEnvService.SelectDeviceTypeData.isGrouped()) {
			Map<String,List<DeviceModel>> data = UiEnvService.SelectDeviceTypeData.getGroupedModels();
			List<List<GroupArrowExpandableListView.ChildItem>> childList = new ArrayList<List<GroupArrowExpandableListView.ChildItem>>();

			// Group titles and child rows are paired by index, so this depends on values() and
			// keySet() of the same unmodified map iterating in the same order.
			List<List<DeviceModel>> modelList = new ArrayList<List<DeviceModel>>(data.values());
			for(List<DeviceModel> childRow : modelList) {
				List<GroupArrowExpandableListView.ChildItem> childItems = new ArrayList<GroupArrowExpandableListView.ChildItem>();
				for(DeviceModel model : childRow) {
					// Each item carries its DeviceModel as data, which the click handlers read
					// back through getData.
					childItems.add(new GroupArrowExpandableListView.SimpleChildItem(model,model.getDevName(),model.getDevIcon().getDrawable(this),model.getExt()));
				}
				childList.add(childItems);
			}

			List<String> keyList = new ArrayList<String>(data.keySet());
			expandableAdapter.setData(keyList, new ArrayList<List<GroupArrowExpandableListView.ChildItem>>(childList));

			expandableList.setAdapter(expandableAdapter);

			expandableList.setVisibility(View.VISIBLE);

			// The empty-state text is hidden only when there is at least one group. If neither
			// branch runs, both lists keep their layout state.
			if (data.size() > 0) {
				emptyView.setVisibility(View.GONE);
			}

		} else if (UiEnvService.SelectDeviceTypeData.getModels() != null) {
			List<DeviceModel> data = UiEnvService.SelectDeviceTypeData.getModels();
			List<GroupArrowExpandableListView.ChildItem> dl = new ArrayList<GroupArrowExpandableListView.ChildItem>();
			for (DeviceModel model : data) {
				dl.add(new GroupArrowExpandableListView.SimpleChildItem(model,model.getDevName(),model.getDevIcon().getDrawable(this),model.getExt()));
			}

			adapter.setData(dl);

			deviceListView.setAdapter(adapter);
			deviceListView.setVisibility(View.VISIBLE);

			if (dl.size() > 0) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.img_back) {
			finish();
		} else if(v.getId() == R.id.btnSubmit) {
			if(selectedModel == null) {
				UiEnvService.getInstance().showMessage(this,"请选择一款设备","");
			} else {
				// The chosen model replaces the shared current device before navigating, so the
				// next screen reads it from AppEnvService.
				AppEnvService.getInstance().device = selectedModel;

				UiEnvService.getInstance().navigate(4, null);
				this.finish();
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		GroupArrowExpandableListView.ChildItem item = (GroupArrowExpandableListView.ChildItem) expandableAdapter.getChild(groupPosition, childPosition);
		selectedModel = (DeviceModel) item.getData();
		submitButton.setEnabled(true);
		// Returning true marks the child click as handled.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks on the flat list are handled here; the grouped list reports clicks through
		// onChildClick.
		if (parent == deviceListView) {
			GroupArrowExpandableListView.ChildItem item = (GroupArrowExpandableListView.ChildItem)adapter.getItem(position);
			selectedModel = (DeviceModel) item.getData();
			submitButton.setEnabled(true);
		}
	}
}
