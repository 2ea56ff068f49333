package com.zaldalia.p27.lib.inter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.model.BlueManager;
import com.zaldalia.p27.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.util.DCPackageOrder;
import com.zaldalia.p27.lib.util.DcConstant;
import com.zaldalia.p27.lib.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDCSwiperController {
private static final String TAG = "CDCSwiperController";

	
	
	private static CDCSwiperController cdcSwiperController;
	
	public static final String DCSWIPER_RETURN_MAP_KEY_CARDNUMBER	= "CARDNUMBER";		  // 卡号
	public static final String DCSWIPER_RETURN_MAP_KEY_RANDOM		= "RANDOM";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1		= "TRACK1";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2		= "TRACK2";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3		= "TRACK3";
	public static final String DCSWIPER_RETURN_MAP_KEY_EXPIRED		= "EXPIRED";
	public static final String DCSWIPER_RETURN_MAP_KEY_ICDATA		= "ICDATA";
	public static final String DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG	= "ICCARDFLAG";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1LENGTH	= "TRACK1LENGTH";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH	= "TRACK2LENGTH";
	public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH	= "TRACK3LENGTH";
	public static final String DCSWIPER_RETURN_MAP_KEY_TERMINALSN	= "TERMINALSN";
	public static final String DCSWIPER_RETURN_MAP_KEY_NEEDPIN		= "NEEDPIN";
	public static final String DCSWIPER_RETURN_MAP_KEY_TAG59        = "TAG59";
	public static final String DCSWIPER_RETURN_MAP_KEY_BATTERY		= "BATTERY";
	public static final String DCSWIPER_RETURN_MAP_KEY_KSN	        = "KSN";
	public static final String DCSWIPER_RETURN_MAP_KEY_CRDSQN	    = "CRDSQN";
   
	// 操作成功
	public static final int DCSWIPER_ERROR_OK 						= 0;
	
	// 操作失败
	public static final int DCSWIPER_ERROR_FAILED 					= 10001;
	
	public static final int DCSWIPER_ERROR_TRANS_REFUSE             = 2000;            //交易拒绝
	public static final int DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW   = 2001;            //不允许的服务
	public static final int DCSWIPER_ERROR_TRANS_EXCEPTION          = 2002;           //非接交易异常
	public static final int DCSWIPER_ERROR_BLT_SERVICE_DONT_USE     = 2003;           //蓝牙服务没有使用
	
	//读卡等错误信息
	public static final int DCSWIPER_ERROR_READ_CARDNUMBER 			= 1002;
	public static final int DCSWIPER_ERROR_READ_TRACK1 				= 1003;
	public static final int DCSWIPER_ERROR_READ_TRACK2 				= 1004;
	public static final int DCSWIPER_ERROR_READ_TRACK3 				= 1005;
	public static final int DCSWIPER_ERROR_SWIPER_IC   				= 1006;
	public static final int DCSWIPER_ERROR_TRANSMITING				= 1007;
	public static final int DCSWIPER_ERROR_OPERATE_CARD				= 1008;
	public static final int DCSWIPER_ERROR_PARAM					= 1009;
	public static final int DCSWIPER_ERROR_NEED_SWIPER				= 1010;

	private int m_transType = 0;
	private String m_amount = "";
	private char m_cardType = 0;
	private String m_cardNumber = "";

	private final int BATTERYNORMAL = 1;
	private final int BATTERYLOW    = 0;		
	private final int BATTERYVLOW   = -1;	
	

	private Context m_ctx = null;
	private DCSwiperControllerListener m_swiperControllerListener = null;
	private BlueManager m_blueManager = null;
	private BluetoothAdapter m_bluetoothAdapter = null;
	private List<DcBleDevice> list = new ArrayList<DcBleDevice>();
	private Map<String, String> resMap = null;
	private Map<String, String> cardInfos = null;

	private boolean isTransfering = false;

	public CDCSwiperController(Context ctx) {
		this.m_ctx = ctx;
		this.m_blueManager = BlueManager.creatBlueManager(m_ctx,listener);
		this.m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	
	
	public void setM_swiperControllerListener(
			DCSwiperControllerListener m_swiperControllerListener) {
		this.m_swiperControllerListener = m_swiperControllerListener;
	}

	public void resetSwiperController() {
		isTransfering = false;
		list.clear();
		resMap = null;
		cardInfos = null;
		m_transType = 0;
		m_amount = "";
		m_cardType = 0;
		m_cardNumber = "";
		m_blueManager.onDestroy();
		m_blueManager = null;
		m_bluetoothAdapter = null;
		m_ctx = null;
	}
	
	
	public void startScan(String[] filterName,long timeout){
		DCCharUtils.showLogD(TAG, "enter startScan ......");
		List<String> btNameFilter = null;
		if(m_bluetoothAdapter != null){
			if(!m_bluetoothAdapter.isEnabled()){
				m_swiperControllerListener.onError(DCSWIPER_ERROR_BLT_SERVICE_DONT_USE);
			} else {
				if(filterName!=null && filterName.length!=0){
					btNameFilter = new ArrayList<String>();
					for (int i = 0; i < filterName.length; i++) {
						btNameFilter.add(filterName[i]);
					}
				}
				m_swiperControllerListener.onDeviceScanning();
				m_blueManager.setNameFilter(btNameFilter);
				m_blueManager.startDiscovery(timeout * 1000);
			}
		}
	}
	
	public void stopScan(){
		DCCharUtils.showLogD(TAG, "enter stopScan ......");
		if(m_blueManager!=null){
			m_blueManager.stopDiscovery();
		}
	}
	
	public void connectDevice(String devAddress,long timeout){
		DCCharUtils.showLogD(TAG, "enter connectDevice ......");
		if(m_bluetoothAdapter == null || !m_bluetoothAdapter.isEnabled()){
			m_swiperControllerListener.onError(DCSWIPER_ERROR_BLT_SERVICE_DONT_USE);
		} else {
			m_blueManager.startConnect(devAddress, timeout * 1000);
		}
	}
	
	public void disconnectDevice(){
		DCCharUtils.showLogD(TAG, "enter disconnectDevice ......");
		if(m_blueManager!=null){
			m_blueManager.disconnectDevice();
		}
	}
	
	public void cancelTrans(){
		if(m_blueManager!=null){
			if(!m_blueManager.isConnected()){
				m_swiperControllerListener.onWaitingForDevice();
			}else{
				m_blueManager.cancelTrans();
			}
		}
	}
	
	public boolean isConnected(){
		boolean bResult = false;
		if(m_blueManager!=null){
			bResult = m_blueManager.isConnected();
		}
		return bResult;
	}
	
	public void getDeviceInfo(){
		DCCharUtils.showLogD(TAG, "enter getDeviceInfo ......");
		if (checkPOSStatus()) return;
		isTransfering = true;
		Map<String, String> devinfos = m_blueManager.getDeviceInfo();
		isTransfering = false;
		if (devinfos == null) {
			DCCharUtils.showLogD(TAG, "getDeviceInfo...resMap is null");
			m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
		} else {
			String state = devinfos.get("0000");
			if (checkError(state)) {
				Map<String, String> returnDevinfos = new HashMap<String, String>();
				returnDevinfos.put(DCSWIPER_RETURN_MAP_KEY_TERMINALSN, devinfos.get("01"));
				returnDevinfos.put(DCSWIPER_RETURN_MAP_KEY_KSN, devinfos.get("06"));
				m_swiperControllerListener.onReturnDeviceInfo(returnDevinfos);
			}
			
		}
	}
	
	public int getBatteryStatus(){
		try {
			DCCharUtils.showLogD(TAG, "enter getBatteryStatus ......");
			if(checkPOSStatus()) return DCSWIPER_ERROR_FAILED;
			isTransfering = true;
			Map<String, String> battery = m_blueManager.getBatteryStatus();
			isTransfering = false;
			if (battery == null) {
				DCCharUtils.showLogD(TAG, "getBatteryStatus...resMap is null");
				m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
				return DCSWIPER_ERROR_FAILED;
			} else {
				String state = battery.get("0000");
				if(checkError(state)){
					Map<String, String> returnDevinfos = new HashMap<String, String>();
					returnDevinfos.put(DCSWIPER_RETURN_MAP_KEY_BATTERY, battery.get("01"));
					int batteryState = Integer.parseInt(battery.get("01").substring(2, battery.get("01").length()), 16);
					if(batteryState>=2) return BATTERYNORMAL;//正常
					else if(1<=batteryState && batteryState<2) return BATTERYLOW;//电量低，可以正常工作
					else return BATTERYVLOW;//电量极低
				}
			}
		} catch (Exception e) {
			isTransfering = false;
			DCCharUtils.showLogE(TAG, e.getMessage());
			return DCSWIPER_ERROR_FAILED;
		}
		return DCSWIPER_ERROR_FAILED;
	}
	
	public void setSwiperParameters(int type,Object data){
		DCCharUtils.showLogD(TAG,"enter setSwiperParameters ......");
		switch(type){
			case 1: // transaction type
				m_transType = Integer.parseInt(String.valueOf(data));
				break;
		}
	}
	
	public void startSwiper(String amount,final long timeout){
		DCCharUtils.showLogD(TAG,"enter startSwiper ......");
		if (checkPOSStatus()) return;
		if (null != amount && !"".equals(amount)) {
			m_amount = amount;
		}else{
			m_amount = "0.01";
		}
		isTransfering = true;
		m_swiperControllerListener.onWaitingForCardSwipe();
		new Thread( new Runnable() {
			@Override
			public void run() {
				m_cardType = 0;
				try {
					if (m_blueManager != null) {
						resMap = m_blueManager.startCSwiper(m_amount,
								'\u0003', (int) timeout);
						DCCharUtils.showLogD(TAG, "startCSwiper end......");
						int status = dealOpenDevice(resMap);
						if (status == 1) {
							resMap = m_blueManager.getCardNumber();
							if (resMap == null) { errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED); return; }
							resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59,get59());
							mHandler.sendEmptyMessage(1022);
						} else if (status == 2) {

							resMap = m_blueManager.dealPBOCStandTrans(
									m_transType, m_amount);
							if (resMap == null) { errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED); return; }
							resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59,get59());
							mHandler.sendEmptyMessage(1026);
						} else if (status == 3) {
							resMap = m_blueManager.dealPBOCStandTransEMV(
									m_transType,m_amount);
							if (resMap == null) { errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED); return; }
							resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59,get59());
							mHandler.sendEmptyMessage(1070);
						}
					} else {
						DCCharUtils.showLogE(TAG,"startCSwiper... m_blueManager is null");
					}
				} finally {
					isTransfering = false;
				}
			}
		}).start();
	}
	
	public boolean importMainKey(String strMain){
		DCCharUtils.showLogD(TAG,"enter importMainKey ......");
		if(checkPOSStatus()) return false;
		int mainLen = 0;
		byte[] mainKey = null;
		if (strMain != null) {
			mainLen = strMain.length() / 2;
			mainKey = DCCharUtils.hexString2ByteArray(strMain);
		}

		if (mainLen == 0) {
			if (m_swiperControllerListener != null) {
				m_swiperControllerListener.onError(DCSWIPER_ERROR_PARAM);
			}
			return false;
		}
		byte[] data = new byte[mainLen];
		if (mainLen != 0) {
			System.arraycopy(mainKey, 0, data, 0, mainLen);
		}

		isTransfering = true;
		boolean result = m_blueManager.loadMainKey(1,data, null);
		isTransfering = false;
		return result;
	}
	
	public boolean importWorkingKey(String strPin,String strMac,String strDes){
		DCCharUtils.showLogD(TAG,"enter importWorkingKey ......");
		if(checkPOSStatus()) return false;
		int pinLen = 0;
		int macLen = 0;
		int desLen = 0;
		byte[] pinKey = null;
		byte[] macKey = null;
		byte[] desKey = null;
		if (strPin != null) {
			pinLen = strPin.length() / 2;
			pinKey = DCCharUtils.hexString2ByteArray(strPin);
		}

		if (strMac != null) {
			macLen = strMac.length() / 2;
			macKey = DCCharUtils.hexString2ByteArray(strMac);
		}

		if (strDes != null) {
			desLen = strDes.length() / 2;
			desKey = DCCharUtils.hexString2ByteArray(strDes);
		}
		if (desLen == 0 && pinLen == 0 && macLen == 0) {
			if (m_swiperControllerListener != null) {
				m_swiperControllerListener.onError(DCSWIPER_ERROR_PARAM);
			}
			return false;
		}
		byte[] data = new byte[pinLen + macLen + desLen];
		if (pinLen != 0) {
			System.arraycopy(pinKey, 0, data, 0, pinLen);
		}
		//sessin 与 3des 位置要互换
		if (desLen != 0) {
			System.arraycopy(desKey, 0, data, pinLen, desLen);
		}
		if (macLen != 0) {
			System.arraycopy(macKey, 0, data, pinLen + desLen, macLen);
		}
		isTransfering = true;
		boolean result = m_blueManager.loadWorkKey(1, data, null);
		isTransfering = false;
		return result;
	}
	
	public String calcMac(String macData){
		DCCharUtils.showLogD(TAG,"enter calcMac ......");
		if(checkPOSStatus()) return null;
		if (macData == null || macData.length() == 0 || macData.length() % 2 != 0) {
			if (m_swiperControllerListener != null) {
				m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
			}
			return null;
		}
		
		isTransfering = true;
		Map<String, String> macResMap = m_blueManager.calcMac(1,DCCharUtils.hexString2ByteArray(macData), true);
		isTransfering = false;
		return dealMacTLV(macResMap);
	}
	
	public String encryptPin(String strPin){
		DCCharUtils.showLogD(TAG,"enter encryptPin ......");
		if(checkPOSStatus()) return null;
		int type = 0;
		if (m_cardType == 1) {
			type = 1;
		} else if (m_cardType == 2) {
			type = 0;
		} else if (m_cardType == 3) {
			type = 2;
		} else {
			if (m_swiperControllerListener != null) {
				m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
			}
			return null;
		}
		String pinBlockStr = DCPackageOrder.getPinBlockNoPan(strPin);
		isTransfering = true;
		Map<String, String> resMap = m_blueManager.getPinBlock(DCCharUtils.hexString2ByteArray(pinBlockStr), type);
		isTransfering = false;
		return dealPinBlock(resMap);
	}
	
	public void getPinBlock(final int timeout){
		DCCharUtils.showLogD(TAG,"enter getPinBlock ......");
		if(checkPOSStatus()) return ;
		if (m_cardType != 1 && m_cardType != 2 && m_cardType != 3) {
			if (m_swiperControllerListener != null) {
				m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
			}
		} else {
			if (m_transType != 2 && m_transType != 4) {
				if (m_swiperControllerListener != null) {
					m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
				}
			}else{
				if (m_amount == null || m_amount.length() == 0) {
					if (m_swiperControllerListener != null) {
						m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
					}
				} else {
					isTransfering = true;
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							if (m_blueManager != null) {
								resMap = m_blueManager.getPinBlock(m_cardType,
										m_transType, m_amount, timeout);
								mHandler.sendEmptyMessage(1032);
							} else {
								DCCharUtils.showLogE(TAG,
										"startCSwiper... m_blueManager is null");
							}
						}
					});
					thread.start();
				}
			}
		}
	}
	
	
	private Thread thread;
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1001:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDeviceConnected();
				break;

			case 1002:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDeviceConnectedFailed();
				break;

			case 1003:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onWaitingForDevice();
				break;

			case 1004:
				isTransfering = false;
				DCCharUtils.showLogD(TAG, "DcConstant.STATE_DISCONNECTED");
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDeviceDisconnected();
				break;

			case 1064:
				DCCharUtils.showLogD(TAG, "DcConstant.STATE_SCAN_OVER");
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDeviceScanStopped();
				break;

			case 1063:
				DCCharUtils.showLogD(TAG, "DcConstant.STATE_SCAN_SUCCESS");
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDeviceListRefresh(list);
				break;

			case 1067:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onDetectedCard();
				break;

			case 1068:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onTimeout();
				break;

			case 1069:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onNeedInsertICCard();
				break;

			case 1071:
				if (m_swiperControllerListener != null) m_swiperControllerListener.onPressCancleKey();
				break;

			case 1032:
				isTransfering = false;
				dealPinBlockForListener(resMap);
				break;

			// card data read after swipe type 1
			case 1022:
				isTransfering = false;
				cardInfos = getTrackInfoTLV(resMap);
				if (null != cardInfos) {
					m_cardType = 1;
					cardInfos.put(DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "00");
					if(m_swiperControllerListener!=null) m_swiperControllerListener.onReturnCardInfo(cardInfos);
				}
				break;

			// card data read after swipe type 2
			case 1026:
				isTransfering = false;
				cardInfos = dealPBOCTransTLV(resMap);
				if (null != cardInfos) {
					m_cardType = 2;
					cardInfos.put(DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "01");
					if(m_swiperControllerListener!=null) m_swiperControllerListener.onReturnCardInfo(cardInfos);
				}
				break;

			// card data read after swipe type 3
			case 1070:
				isTransfering = false;
				cardInfos = dealPBOCTransTLV(resMap);
				if (null != cardInfos) {
					m_cardType = 3;
					cardInfos.put(DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "02");
					if(m_swiperControllerListener!=null) m_swiperControllerListener.onReturnCardInfo(cardInfos);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private Handler errorHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(msg.what);
			isTransfering = false;
		};
	};
	
	private BlueStateListener listener = new BlueStateListener() {

		// 回调蓝牙操作
		@Override
		public void scanDeviceState(int state, DcBleDevice devices) {
			DCCharUtils.showLogD(TAG, "state::" + state);
			if (state == 1) {
				changeList();
				if (mHandler != null)
					mHandler.sendEmptyMessage(1063);
			} else if (state == 0) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(1064);
			}
		}

		// 链接回调
		@Override
		public void conDeviceState(int state, DcBleDevice device) {

			DCCharUtils.showLogD(TAG, "state::" + state);
			if (state == 0) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(1002);

			} else if (state == 1) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(1001);

			} else {
				if (mHandler != null)
					mHandler.sendEmptyMessage(1004);

			}
		}

		@Override
		public void deviceNoConnect() {
			if (mHandler != null)
				mHandler.sendEmptyMessage(1003);

		}

	};
	
	private void changeList() {
		if (m_blueManager != null) {
			list.clear();
			List<DcBleDevice> t_list = m_blueManager.getDeviceList();
			for (DcBleDevice t_device : t_list) {
				DCCharUtils.showLogE(TAG, "address::" + t_device.getAddress());
				list.add(t_device);
			}
		}
	}
	
	private int dealOpenDevice(Map<String, String> tMap) {
		int openType = 0;
		DCCharUtils.showLogD(TAG, "dealOpenDevice...");
		if (tMap == null) {
			DCCharUtils.showLogD(TAG, "dealOpenDevice...resMap is null");
			errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED);
		} else {
			String state = tMap.get("0000");
			if ("0001".equals(state)) {
				errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED);
			} else if ("0002".equals(state)) {
				mHandler.sendEmptyMessage(1068);
			} else {
				
				// card type reported by the device; 0x04 means the cancel key was pressed
				String typeTag = tMap.get("01");
				if (null != typeTag) {
					if (typeTag.charAt(0) == 0x02) {
						openType = 2;
					} else if (typeTag.charAt(0) == 0x01) {
						openType = 1;
					} else if (typeTag.charAt(0) == 0x03) {
						openType = 3;
					} else if (typeTag.charAt(0) == 0x04) {
						mHandler.sendEmptyMessage(1071);
						return openType;
					}
					
					mHandler.sendEmptyMessage(1067);
				}
				
				String macKeyValue = tMap.get("02");
				if (macKeyValue != null) {
					DcConstant.MACKey = macKeyValue;
				}
			}
		}
		return openType;
	}
	
	private Map<String, String> getTrackInfoTLV(Map<String, String> tMap) {
		Map<String, String> upcardinfo = new HashMap<String, String>();
		DCCharUtils.showLogD(TAG, "getTrackInfoTLV...");
		String state = tMap.get("0000");
		if (!checkError(state)) return null;

		String typeTag = tMap.get("01");
		if (null != typeTag && ! "00".equals(typeTag)) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
			return null;
		}

		String randomValue = tMap.get("04");
		if (randomValue != null) {
			if (m_cardNumber == null) {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
				return null;
			}
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_RANDOM, randomValue);
		}

		String cardNoValue = tMap.get("05");
		if (cardNoValue != null) {
			m_cardNumber = cardNoValue.replaceAll("F", "");
			if (m_cardNumber == null) {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
				return null;
			}
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
		}

		String expiredValue = tMap.get("06");
		if (expiredValue != null) {
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_EXPIRED, expiredValue);
		} else {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
			return null;
		}

		String field08 = tMap.get("08");

		String field09 = tMap.get("09");
		
		if (field08 != null && (field08 == null || "00".equals(field08) || "FF".equals(field08))) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_TRACK2);
			return null;
		} else {
			
			String track2Value = tMap.get("0A");
			if (null != track2Value && track2Value.length() > 0) {
				upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2, track2Value);
				upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH, String.valueOf(track2Value.length()));
			}
			
			String track3Value = tMap.get("0B");
			if (null != track3Value && track3Value.length() > 0) {
				upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK3, track3Value);
				upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH, String.valueOf(track3Value.length()));
			}
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "01");
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "00");
			upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TAG59, tMap.get(DCSWIPER_RETURN_MAP_KEY_TAG59));
		}
		return upcardinfo;
	}
	
	private String dealMacTLV(Map<String, String> tMap) {
		DCCharUtils.showLogD(TAG, "dealMacTLV...");
		if (tMap == null) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
			return null;
		}
		String state = tMap.get("0000");
		if(checkError(state)){
			String strMac = tMap.get("01");
			String stringMac = DCCharUtils.showResult16Str(strMac.getBytes());
			return stringMac;
		}
		return null;
	}
	
	private String dealPinBlock(Map<String, String> tMap) {
		DCCharUtils.showLogD(TAG, "dealPinBlock...");
		if (tMap == null) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
			return null;
		}
		String state = tMap.get("0000");
		if(checkError(state)){
			return tMap.get("01");
		}
		return null;
	}
	
	private Map<String, String> dealPBOCTransTLV(Map<String, String> tMap) {
		DCCharUtils.showLogD(TAG, "dealPBOCTransTLV...");
		Map<String, String> iccardinfo = new HashMap<String, String>();
		String state = tMap.get("0000");
		if(!checkError(state)) return null;
		String field57 = tMap.get("57");
		if (field57 != null) {
			String track2Info = field57;
			int track2Len = track2Info.length();
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH,String.valueOf(track2Len));
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2, track2Info);
		} else {
			if (m_swiperControllerListener != null)
				m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_TRACK2);
			return null;
		}

		String cardNoTag5A = tMap.get("5A");
		if (cardNoTag5A != null) {
			m_cardNumber = cardNoTag5A.replaceAll("F", "");
			if (m_cardNumber == null || "".equals(m_cardNumber)) {
				if (m_swiperControllerListener != null)
					m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
				return null;
			}

			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
		}
		
		String field5F34 = tMap.get("5F34");
		if (field5F34 != null && !"".equals(field5F34)) {
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CRDSQN, field5F34);
		}else{
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CRDSQN, "00");
		}
		
		String field5F24 = tMap.get("5F24");
		if (field5F24 != null && !"".equals(field5F24)) {
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_EXPIRED, field5F24);
		}else{
			iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_EXPIRED, "00");
		}

		
		String fieldDF75 = tMap.get("DF75");
		if (fieldDF75 != null) {
			if ("09".equals(fieldDF75)) {
				String region55Str = tMap.get("55");
				DCCharUtils.showLogD(TAG, "region_55_Str::" + region55Str);
				iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_ICDATA, region55Str);
				iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "01");
			}else if ("03".equals(fieldDF75)) {
				String region55Str = tMap.get("55");
				DCCharUtils.showLogD(TAG, "region_55_Str::" + region55Str);
				iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_ICDATA, region55Str);
				iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "00");
			} else if ("02".equals(fieldDF75)) {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_REFUSE);
				return null;
			} else if ("05".equals(fieldDF75)) {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW);
				return null;
			} else {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_EXCEPTION);
				return null;
			}
		}
		
		iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_TAG59, tMap.get(DCSWIPER_RETURN_MAP_KEY_TAG59));
		return iccardinfo;
	}
	
	private Map<String, String> getDeviceInfoData(){
		DCCharUtils.showLogD(TAG, "enter getDeviceInfo ......");
		Map<String, String> devinfos = m_blueManager.getDeviceInfo();
		if (devinfos == null) {
			DCCharUtils.showLogD(TAG, "getDeviceInfo...resMap is null");
			m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
			return null;
		} else {
			String state = devinfos.get("0000");
			if (!checkError(state)) return null;
			return devinfos;
		}
	}
	
	private String get59(){
		String strTag59 = "";
		try {
			if (TextUtils.isEmpty(getDeviceInfoData().get("0C"))) {
				return strTag59;
			}
			DCCharUtils.showLogD(TAG, "get59 ......");
			Map<String, String> tMap = m_blueManager.get59();
			String state = tMap.get("0000");
			if (checkError(state)) {
				String tag59 = tMap.get("01");
				if (tag59 != null) {
					String tag1 = "0100203";
					String tag2 = "02" + Global.strLenToBCDString(tMap.get("01"), 3) + tMap.get("01");
					String tag3 = "03" + Global.strLenToBCDString(tMap.get("02"), 3) + tMap.get("02");
					String tag4 = "04" + Global.strLenToBCDString(tMap.get("03"), 3) + tMap.get("03");
					//固定
					String tag5 = "05008200200  ";
					tag59 = "A20" + "71" + tag1 + tag2 + tag3 + tag4 + tag5;
				}
				strTag59 = DCCharUtils.showResult16Str(tag59.getBytes());
				DCCharUtils.showLogI("BlueManager", "59-------" + DCCharUtils.showResult16Str(strTag59.getBytes())); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			strTag59="";
		}
		return strTag59;
	}
	
	private void dealPinBlockForListener(Map<String, String> tMap) {
		DCCharUtils.showLogD(TAG, "dealPinBlockForListener...");
		if(tMap==null){
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
			return ;
		}
		String state = tMap.get("0000");
		if(checkError(state)){
			String result01 = tMap.get("01");
			if (result01 != null) {
				if (result01.equals("00")) {
					if (m_swiperControllerListener != null)	m_swiperControllerListener.onPressCancleKey();
				} else {
					String pinBlock = tMap.get("02");
					if (pinBlock == null) {
						if (m_swiperControllerListener != null)
							m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
					} else {
						if (m_swiperControllerListener != null)
							m_swiperControllerListener.onReturnPinBlock(pinBlock);
					}
				}
			}
		}
	}
	
	private boolean checkError(String state){
		boolean isOK = false;
		if ("0001".equals(state)) {
			errorHandler.sendEmptyMessage(DCSWIPER_ERROR_FAILED);
		} else if ("0002".equals(state)) {
			mHandler.sendEmptyMessage(1068);
		} else if ("0003".equals(state)) {
			errorHandler.sendEmptyMessage(DCSWIPER_ERROR_OPERATE_CARD);
		}
		else if ("0005".equals(state)) {
			mHandler.sendEmptyMessage(1069);
		} 
		else{
			if("0000".equals(state)){
				isOK = true;
			}
		}
		return isOK;
	}
	
	private boolean checkPOSStatus(){
		if (!isConnected()) {
			if(m_swiperControllerListener!=null) m_swiperControllerListener.onWaitingForDevice();
			return true;
		}else{
			if (isTransfering) {
				if(m_swiperControllerListener!=null) m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
				return true;
			}
		}
		return false;
	}
	
	public boolean isTransfering(){
		return isTransfering;
	}
	
	public DcBleDevice getConnectDevice() {
		return m_blueManager.getConnectedDevice();
	}
	
}
