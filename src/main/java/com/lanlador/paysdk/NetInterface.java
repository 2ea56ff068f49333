/*
 * Gives callers one lazily created object for two server calls. Login goes straight to the shared
 * API service. The industry-list request gathers the current location if one is known, the amount
 * held in the shared business info, and the first locally stored device's terminal id for the
 * flow's member. It passes them, with the service's default code, to the API service.
 */
package com.lanlador.paysdk;

import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.IndustrySet;
import com.lanlador.paysdk.framework.beans.PosDevice;
import com.lanlador.paysdk.framework.beans.User;
import com.lanlador.paysdk.framework.core.AppEnvService;

import java.util.List;

public class NetInterface {
	private static final String TAG = "NetInterface";
	private static NetInterface instance = null;

	private NetInterface() {
	}

	public static NetInterface getInstance() {
		if (instance == null)
			instance = new NetInterface();
		return instance;
	}

	public User login(String username, String passwd) {
		return AppEnvService.getInstance().apiService.login(username, passwd);
	}

	/**
	 * Longitude and latitude stay null when no location is available; the location is read from
	 * the location service once per coordinate.
	 */
	public IndustrySet getIndustryList(String token, EnumClass.TYPE_ARRIVE arriveType,EnumClass.TYPE_OPEMODE opemode) {
		String longitude = null;
		String latitude = null;
		if (AppEnvService.getInstance().locService.getLocation() != null) {
			longitude = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLongitude());
			latitude = String.valueOf(AppEnvService.getInstance().locService.getLocation().getLatitude());
		}
		// Without a bound device for the flow's member the server is not called; a failed
		// IndustrySet with code -3 is returned instead.
		List<PosDevice> posDeviceList = AppEnvService.getInstance().dbService.getPosDevices(
				AppEnvService.getInstance().busiInfo == null ? null : AppEnvService.getInstance().busiInfo.getMemberNo());
		if (posDeviceList == null || posDeviceList.size() == 0) {
			IndustrySet industrySet = new IndustrySet();
			industrySet.setSuccess(false);
			industrySet.setCode(-3);
			industrySet.setMsg("未绑定设备.");
			return industrySet;
		} else {
			String point_info = null;
			if (AppEnvService.getInstance().busiInfo != null) {
				// The amount from the current business info is sent as the point information; it
				// stays null when no flow has set business info.
				point_info = AppEnvService.getInstance().busiInfo.getAmount();
			}
			// Only the first device in the stored list supplies the terminal id; "20" and the null
			// argument are passed as fixed values.
			IndustrySet industrySet = AppEnvService.getInstance().apiService.getIndustryList(
					AppEnvService.getInstance().defaultCode, 
					token, arriveType.code, longitude, latitude, "20", opemode.code, 
					posDeviceList.get(0).getTermId(), null, point_info);
			return industrySet;
		}
	}

}
