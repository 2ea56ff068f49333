/*
 * Groups the given reader models by device class once, in the constructor; later changes to the
 * list are not regrouped.
 */
package com.lanlador.paysdk.core;

import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备类型选择页的数据: the registered reader models, grouped by device class when they span more than one.
 */
public class SelectDeviceTypeData {
	private final List<DeviceModel> models;
	/**
	 * Insertion order keeps the groups in the order their class first appears.
	 */
	private final Map<String, List<DeviceModel>> groupedModels = new LinkedHashMap<String, List<DeviceModel>>();

	public SelectDeviceTypeData(List<DeviceModel> models) {
		this.models = models;
		for (DeviceModel model : models) {
			// Keyed by the class's string form.
			String group = String.valueOf(model.getDevClass());
			if (!groupedModels.containsKey(group)) {
				groupedModels.put(group, new ArrayList<DeviceModel>());
			}
			groupedModels.get(group).add(model);
		}
	}

	public boolean isGrouped() {
		// Example: classes A, B, A make two groups, so this is true; a single class gives false.
		return groupedModels.size() > 1;
	}

	public Map<String, List<DeviceModel>> getGroupedModels() {
		return groupedModels;
	}

	public List<DeviceModel> getModels() {
		return models;
	}
}
