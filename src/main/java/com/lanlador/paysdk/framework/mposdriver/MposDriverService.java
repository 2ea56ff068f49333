/*
 * Registers payment device models by device type, validates each one, and creates driver instances
 * for them by reflection. Each valid model is stored under every device type it declares. An
 * invalid model throws in strict mode, which is the default, and otherwise is flagged invalid and
 * skipped. Validation first checks the required fields, that no type is already taken, and that
 * every type belongs to the model's device class. It then checks the driver's base class and the
 * animations that the device class and driver interfaces require. The factory built afterwards
 * instantiates the model's driver class and returns null on any failure.
 */
package com.lanlador.paysdk.framework.mposdriver;

import android.util.Log;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiFactory;
import com.lanlador.paysdk.framework.mposdriver.devapi.bluetooth.BtDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.INfcDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.SignSecretKeyDevApi;
import com.lanlador.paysdk.framework.mposdriver.model.BtDeviceModel;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceEnum;
import com.lanlador.paysdk.framework.mposdriver.model.DeviceModel;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MposDriverService {
    private static final String TAG = "MposDriverService";
    /**
     * 
     * 操控设备工厂
     */
    private DevApiFactory factory;
    
    /**
     * Keyed by device type, so a model with several types appears several times, and
     * getDeviceModelSize counts types, not models.
     */
    private Map<DeviceEnum.EnumDeviceType, DeviceModel> devices;
    private boolean strictMode = true;

    public MposDriverService(List<DeviceModel> deviceModels) {
        registerModels(deviceModels);
        initFactory();
    }

    /**
     * 非严格模式接口
     */
    public MposDriverService(List<DeviceModel> deviceModels, boolean strictMode) {
        // Set before registerModels, which reads strictMode to choose between throwing and
        // flagging.
        this.strictMode = strictMode;
        registerModels(deviceModels);
        initFactory();
    }
    
    private void registerModels(java.util.List<DeviceModel> deviceModels) {
    	// Created before any validation because validateModel checks it for types already taken.
    	// Duplicates are settled in list order: the first model that claims a type keeps it, and
    	// later ones fail.
    	devices = new HashMap<DeviceEnum.EnumDeviceType, DeviceModel>();
    	for (DeviceModel deviceModel : deviceModels) {
    		if (validateModel(deviceModel)) {
    			for (DeviceEnum.EnumDeviceType deviceType : deviceModel.getDevType()) {
    				devices.put(deviceType, deviceModel);
    			}
    		} else if (this.strictMode){
    			throw new RuntimeException(deviceModel.getDevName() + "效验失败");
    		} else {
    			deviceModel.setValid(false);
    		}
    	}
    }
    
    private boolean validateModel(DeviceModel deviceModel) {
    	if (deviceModel.getDevName() == null) {
    		Log.e(TAG, deviceModel.getDevName() + "效验失败,devName为空");
    		return false;
    	} else if (deviceModel.getDevIcon() == null) {
    		Log.e(TAG, deviceModel.getDevName() + "效验失败,devIcon为空");
    		return false;
    	} else if (deviceModel.getDevType() == null || deviceModel.getDevType().length == 0) {
    		Log.e(TAG, deviceModel.getDevName() + "效验失败,devType为空");
    		return false;
    	} else if (deviceModel.getDevClass() == null) {
    		Log.e(TAG, deviceModel.getDevName() + "效验失败,devClass为空");
    		return false;
    	} else {
    		for (DeviceEnum.EnumDeviceType type : deviceModel.getDevType()) {
    			// Every type must match the model's device class, so devType[0] used below stands
    			// for all of them.
    			if (devices.containsKey(type)) {
    				Log.e(TAG, deviceModel.getDevName() + "效验失败,重复devType");
    				return false;
    			} else if (deviceModel.getDevClass() != type.getEnumDeviceClass()) {
    				Log.e(TAG, deviceModel.getDevName() + "效验失败," + type + "设备分类错误");
    				return false;
    			}
    		}
    		
    		// Models in the three Bluetooth classes need a BtDevApi driver, and all others need a
    		// DevApi. For example, a DeviceClass_DfbBluetooth model needs a BtDevApi driver and
    		// the animations PlsPlugOrOnDev, PlsSwiper, PlsConnectDev and PlsSwiperPwd. It also
    		// needs PlsNfc or DevSigning if its driver is assignable to INfcDevApi or
    		// SignSecretKeyDevApi.
    		if (deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_SwiperBlutoothIC
    				|| deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_DfbBluetooth
    				|| deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_SkbBluetooth) {
    			if (!BtDevApi.class.isAssignableFrom(deviceModel.getDevDriverClass())) {
    				Log.e(TAG, deviceModel.getDevName() + "效验失败,BtDeviceModel初始化devDriverClass必须传入BtDevApi子类");
    				return false;
    			}
    		} else if (!DevApi.class.isAssignableFrom(deviceModel.getDevDriverClass())){
    			Log.e(TAG, deviceModel.getDevName() + "效验失败,DeviceModel初始化devDriverClass必须传入DevApi子类");
    			return false;
    		}
    		// The checks run in order, and the first missing animation fails the model.
    		if (!deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.PlsPlugOrOnDev)) {
    			Log.e(TAG, deviceModel.getDevName() + "效验失败,devAnim缺少动画PlsPlugOrOnDev");
    			return false;
    		} else if (!deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.PlsSwiper)) {
    			Log.e(TAG, deviceModel.getDevName() + "效验失败,devAnim缺少动画PlsSwiper");
    			return false;
    		} else if ((deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_SwiperBlutoothIC
    			|| deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_DfbBluetooth
    			|| deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_SkbBluetooth)
    			&& !deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.PlsConnectDev)) {
    			Log.e(TAG, deviceModel.getDevName() + "效验失败,devAnim缺少动画PlsConnectDev");
    			return false;
    		} else if ((deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_DfbBluetooth
        			|| deviceModel.getDevType()[0].getEnumDeviceClass() == DeviceEnum.EnumDeviceClass.DeviceClass_SkbBluetooth)
        			&& !deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.PlsSwiperPwd)) {
        			Log.e(TAG, deviceModel.getDevName() + "效验失败,devAnim缺少动画PlsSwipePwd");
        			return false;
    		} else if (INfcDevApi.class.isAssignableFrom(deviceModel.getDevDriverClass())
    			&& !deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.PlsNfc)) {
        		Log.e(TAG, deviceModel.getDevName() + "效验失败,PlsNfc");
    			return false;
    		} else if (SignSecretKeyDevApi.class.isAssignableFrom(deviceModel.getDevDriverClass())) {
    			if (!deviceModel.getDevAnim().containsKey(FlowEnum.EnumAnim.DevSigning)) {
            		Log.e(TAG, deviceModel.getDevName() + "效验失败,DevSigning");
    				return false;
    			}
    		}
    		
    		return true;
    	}
    }

	private void initFactory()
	{
		factory=new DevApiFactory()
		{
			@Override
			public DevApi createDevApi(DeviceModel deviceModel) {
                DevApi devApi=null;
                if (null != deviceModel) {
                    try {
                    	// The driver class needs an accessible no-argument constructor.
                    	// Instantiation failures, a driver that is not a DevApi, any other
                    	// exception, and a null model all yield null, so callers must check the
                    	// result.
                    	devApi = (DevApi) deviceModel.getDevDriverClass().newInstance();
                        devApi.setDeviceModel(deviceModel);

                        // The scan name is copied only when a Bluetooth model is paired with a
                        // Bluetooth driver. A mismatch either way still returns the driver, just
                        // without a scan name.
                        if (deviceModel instanceof BtDeviceModel) {
                            if (devApi instanceof BtDevApi) {
                                BtDeviceModel btDeviceModel = (BtDeviceModel) deviceModel;
                                ((BtDevApi) devApi).setScanName(btDeviceModel.getScanName());
                            }
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        devApi = null;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        devApi = null;
                    } catch (Exception e){
                    	e.printStackTrace();
                        devApi = null;
                    }
                }
                return devApi;
            }
		};
	}

    /**
     * 获取设备生成工厂
     */
    public DevApiFactory getDevApiFactory() {
		return factory;		
	}
    
    public DeviceModel getDeviceModel(int position) {
    	// Returns null when no model is registered for the type that position maps to.
    	return devices.get(DeviceEnum.EnumDeviceType.GetEnumDeviceType(position));
    }
    
    public int getDeviceModelSize() {
    	return devices.size();
    }
}
