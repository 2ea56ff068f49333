/*
 * Runs a contactless card-read screen for payments and card-number lookups. Intent extras set the
 * mode, amount and order. A bank card tapped while the screen is in front is read on a worker
 * thread by RANFCController, whose callbacks post to a main-thread Handler. In pay modes, track-2
 * data is encrypted under the TAK, a 6-digit PIN from PayKeyboradDialog becomes an encrypted PIN
 * block, and the card bundle is handed to page 37; card-number mode returns the masked PAN with
 * result code 273. SignTpkTask fills the static signTpk with keys fetched from the service, and
 * reading is refused until it holds both a TAK and a PIK.
 */
package com.lanlador.paysdk.ui.payflow;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.core.FlowController;
import com.lanlador.paysdk.core.UiEnvService;
import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.beans.BankCardInfo;
import com.lanlador.paysdk.framework.beans.DevSignDoubleKeyResult;
import com.lanlador.paysdk.framework.beans.General;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.framework.core.CoreConstants;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;
import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;
import com.lanlador.paysdk.framework.mposdriver.widget.keyboard.PayKeyboradDialog;
import com.lanlador.paysdk.framework.ui.ExActivity;
import com.lanlador.paysdk.framework.util.DigestUtil;
import com.lanlador.paysdk.framework.util.DesUtil;
import com.lanlador.paysdk.widget.dialog.ActivityAsyncTask;
import com.hx.nfc.library.intel.RANFCController;
import com.hx.nfc.library.intel.RANFCControllerListener;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class MobileNfcEmvSwipePayActivity extends ExActivity implements View.OnClickListener {

    private static final String TAG = "MobileNfcEmvSwipePayActivity";

    // nfc
    private NfcAdapter nfcAdapter;
    /**
     * Built in initNfc to relaunch this activity class; it is passed to foreground dispatch in
     * onResume so tapped cards reach onNewIntent.
     */
    private PendingIntent pendingIntent;
    /**
     * Recreated on every card intent in onNewIntent; onDestroy uses the latest one to cancel a
     * read still in progress.
     */
    private RANFCController ranfcController;

    /**
     * Static, so keys fetched by one instance stay usable by later instances; SignTpkTask runs
     * only when DevApi.isTpk reports none stored, so a new instance can find it already filled.
     */
    private static SignTpkVO signTpk;

    private PayKeyboradDialog payKeyboard;
    private String price;
    private String orderNo;
    private CoreConstants.SwipeMode swipeType;
    /**
     * Message code for a finished card read; the message object is the tag map from
     * onReturnCardInfo.
     */
    private static final int STATE_READ_RFCARD = 0x1001;
    /**
     * Message code for a reader error; the message object is the error code as a hex string.
     */
    private static final int STATE_ON_ERROR_CODE = 0x02;
    /**
     * Set in onDestroy so a card intent arriving after destruction is ignored in onNewIntent.
     */
    private boolean destroyed = false;

    private String cardNumber = "";
    private String memo = "";

    private EnumClass.TYPE_OPEMODE opeMode = EnumClass.TYPE_OPEMODE.TYPE_MOBILE_NFC;

    private BankCardInfoVO cardInfoVo;
    /**
     * Key used by desDecryptHex to unwrap the TAK and PIK held in signTpk; set in initNfc from the
     * member id and placeholderId.
     */
    private String digestKey;

    /**
     * Date and time strings for readTag, e.g. a read at 14:05:09 gives time "140509".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

    private ImageView swipeImage;
    private ImageView backImage;
    private ImageView dialImage;

    private TextView titleView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_pay_paysdk);
        // Extras must be read before initViews, because the title chosen there depends on
        // swipeType.
        this.readIntentExtras();

        // With no POS id the screen opens page 4 and exits before any view, handler or NFC setup
        // runs.
        if (AppEnvService.getInstance().user.getPosId() == null || AppEnvService.getInstance().user.getPosId().length() == 0) {
            UiEnvService.getInstance().startPage(4, null);
            finish();
            return;
        }

        initViews();
        initNfc();
    }

    /**
     * 读取Extras数据
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each key is optional; a missing key leaves the field at its default, e.g. memo stays
            // "" and opeMode stays TYPE_MOBILE_NFC.
            if (extras.containsKey("FLAG_SWIPE")) {
                swipeType = (CoreConstants.SwipeMode) extras.getSerializable("FLAG_SWIPE");
            }
            if (extras.containsKey("FLAG_TYPE_BILL")) {
                // Writes the shared static CoreConstants.currentBillType, so every launch resets
                // it to TYPE_NONE unless the caller supplies a bill type.
                CoreConstants.currentBillType = (CoreConstants.BillType) extras.getSerializable("FLAG_TYPE_BILL");
            } else {
                CoreConstants.currentBillType = CoreConstants.BillType.TYPE_NONE;
            }
            if (extras.containsKey("FLAG_PRICE")) {
                price = extras.getString("FLAG_PRICE");
            }
            if (extras.containsKey("FLAG_ORDER_NO")) {
                orderNo = extras.getString("FLAG_ORDER_NO");
            }
            if (extras.containsKey("FLAG_CARDNUMBER")) {
                cardNumber = extras.getString("FLAG_CARDNUMBER");
            }
            if (extras.containsKey("FLAG_MEMO")) {
                memo = extras.getString("FLAG_MEMO");
            }
            if (extras.containsKey("FLAG_OPEMODE")) {
                opeMode = (EnumClass.TYPE_OPEMODE) extras.getSerializable("FLAG_OPEMODE");
            }
        }
    }

    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        // Both early exits call finish, so the keyboard, pending intent and key fetch are set up
        // only when NFC is present and enabled.
        if (nfcAdapter == null) {
            // 手机不支持NFC
            UiEnvService.getInstance().showToast(this, "手机不支持NFC");
            this.finish();
        } else if (!nfcAdapter.isEnabled()) {
            // NFC没启动
            UiEnvService.getInstance().showToast(this, "请在系统设置中先启用NFC功能");
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                // android4.1以上
                this.startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
            }
            this.finish();
        } else {
            // NFC已启动
            // 创建PendingIntent对象，当NFC标签靠近Android设备时，
            // 如果NfcAdapter对象存在，则该PendingIntent将被触发
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);

            // 密码输入键盘
            payKeyboard = new PayKeyboradDialog(this) {

                @Override
                public void payTask(String pin) {
                    // Anything but exactly 6 digits clears the entry and keeps the dialog open;
                    // the length matters because encryptPin builds "06" plus the PIN plus 8 F's,
                    // which is 16 hex digits only for a 6-digit PIN.
                    if (payKeyboard.getPassWord().equals("") || payKeyboard.getPassWord().length() != 6) {
                        UiEnvService.getInstance().showToast(MobileNfcEmvSwipePayActivity.this, "请正确输入密码");
                        payKeyboard.clearPassWord();
                    } else {
                        messageView.setText("正在处理,请稍候...");
                        payKeyboard.dismiss();
                        // cardInfoVo was set by the handler just before the keyboard was shown, so
                        // the PIN is bound to the card that was last read.
                        cardInfoVo.setEncPin(encryptPin(cardInfoVo.getMaskedPAN(), pin));
                        returnPayResult(buildBankCardInfo(cardInfoVo, memo));
                    }
                }

                @Override
                public void passWordForget() {
                }

                @Override
                public void interrupt() {
                    FlowController.notifyResult(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
                }
            }.builder();

            String tpkMemberId = String.valueOf(AppEnvService.getInstance().user.getMemberId());
            // The key fetch runs only when nothing is stored for this member; until it completes,
            // onNewIntent refuses to start a read.
            boolean isTpk = DevApi.isTpk(tpkMemberId);
            if (!isTpk) {
                new SignTpkTask(this, tpkMemberId).executeFast();
            }

            // Derived from the member id concatenated with placeholderId, so the key changes
            // whenever either value changes.
            digestKey = DigestUtil.digest((tpkMemberId + AppEnvService.getInstance().placeholderId).getBytes());
        }
    }

    private void initViews() {
        swipeImage = (ImageView) findViewById(R.id.img_shuaka);
        // The tap animation is started here and keeps running while the screen is open.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_mobile_nfc);
        swipeImage.setImageDrawable(animationDrawable);
        animationDrawable.start();

        titleView = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.img_back);
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText("请打开手机NFC，并将卡片贴近手机");
        dialImage = (ImageView) findViewById(R.id.img_dial);

        backImage.setOnClickListener(this);
        dialImage.setOnClickListener(this);
        dialImage.setVisibility(View.VISIBLE);
        this.findViewById(R.id.layout_mobile_nfc).setVisibility(View.VISIBLE);

        // Pay modes and lookup modes get different titles; any other swipeType keeps the layout's
        // default title.
        if (swipeType == CoreConstants.SwipeMode.TYPE_PAY_NONE || swipeType == CoreConstants.SwipeMode.TYPE_PAY_VAILDMCR) {
            titleView.setText(getResources().getString(R.string.cswpierpay_paysdk));
        } else if (swipeType == CoreConstants.SwipeMode.TYPE_QUERY_BALANCE || swipeType == CoreConstants.SwipeMode.TYPE_GET_CARDNUMBER) {
            titleView.setText(getResources().getString(R.string.cswpiergetnumber_paysdk));
        }

        // Created here on the main thread, so reader callbacks from the worker thread are handled
        // where views can be touched.
        initHandler();
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case STATE_ON_ERROR_CODE:
                            // NFC Error
                            Log.d(TAG, "STATE_ON_ERROR_CODE");
                            // For example, reader error 255 arrives as "ff" and is shown as a
                            // toast before the screen closes.
                            String errorCode = (String) msg.obj;
                            Log.d(TAG, errorCode);
                            UiEnvService.getInstance().showToast(MobileNfcEmvSwipePayActivity.this, errorCode);
                            finish();
                            break;
                        case STATE_READ_RFCARD:
                            // nfc
                            Log.d(TAG, "STATE_READ_RFCARD");
                            Map<String, String> tagTextMap = (Map<String, String>) msg.obj;
                            // 刷卡成功
                            String maskedPAN = tagTextMap.get("CARDNUMBER");

                            // The tag map is read by key; for a pay mode, TRACK2 goes through
                            // calcMac before any field is checked.
                            if (swipeType == CoreConstants.SwipeMode.TYPE_PAY_NONE || swipeType == CoreConstants.SwipeMode.TYPE_PAY_VAILDMCR) {
                                String posId = AppEnvService.getInstance().user.getPosId();
                                String track2Length = tagTextMap.get("TRACK2LENGTH");
                                // Runs before the emptiness checks; if TRACK2 is absent, calcMac
                                // throws, and the catch below shows an invalid-card toast and
                                // closes the screen.
                                String track2Mac = calcMac(tagTextMap.get("TRACK2"));
                                String dynamicExpired = tagTextMap.get("EXPIRED");
                                String usn = tagTextMap.get("CRDSQN");
                                String icData = tagTextMap.get("ICDATA");

                                // If a required field is empty, the message is logged and the
                                // method returns without a toast, so the screen stays open for
                                // another tap.
                                if (TextUtils.isEmpty(maskedPAN) || TextUtils.isEmpty(track2Mac)
                                        || TextUtils.isEmpty(dynamicExpired) || TextUtils.isEmpty(usn)
                                        || TextUtils.isEmpty(icData)) {
                                    Log.d(TAG, "无效卡信息");
                                    return;
                                }

                                // Built with the encrypted track-2 as its track data; the
                                // encrypted PIN is added later in payTask.
                                cardInfoVo = BankCardInfoVO.obtainIcMobileNfc
                                        (posId, maskedPAN, null, track2Length, track2Mac, dynamicExpired,
                                                usn, icData, null);
                                messageView.setText("请输入密码");
                                payKeyboard.clearPassWord();
                                // Skipped if the activity is already finishing, so no dialog is
                                // attached to a closing window.
                                if (!isFinishing()) {
                                    payKeyboard.show();
                                }
                            } else if (swipeType == CoreConstants.SwipeMode.TYPE_QUERY_BALANCE) {
                                UiEnvService.getInstance().showToast(MobileNfcEmvSwipePayActivity.this, "不支持的方式");
                                finish();
                            } else if (swipeType == CoreConstants.SwipeMode.TYPE_GET_CARDNUMBER) {
                                // 返回卡号
                                Intent intent = getIntent();
                                BankCardInfo cardInfo = new BankCardInfo();
                                cardInfo.setMaskedPAN(maskedPAN);
                                cardInfo.setCardtype(BankCardInfo.CardType.Ic);
                                intent.putExtra("cardinfo", cardInfo);
                                // The caller receives the masked PAN as an IC card in the
                                // "cardinfo" extra of the original launch intent.
                                setResult(273, intent);
                                finish();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, e.toString());
                    UiEnvService.getInstance().showToast(MobileNfcEmvSwipePayActivity.this, "无效卡信息");
                    finish();
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * Copies every field across one by one. The card type is mapped between the two enums, and a
     * type matching none of the three branches leaves the card type unset. Memo comes from the
     * argument, not from the VO.
     */
    public BankCardInfo buildBankCardInfo(BankCardInfoVO bankCardInfoVO, String memo) {

        BankCardInfo bankCardInfo = new BankCardInfo();
        bankCardInfo.setMaskedPAN(bankCardInfoVO.getMaskedPAN());
        bankCardInfo.setEncWorkingKey(bankCardInfoVO.getEncWorkingKey());
        bankCardInfo.setTrack2Length(bankCardInfoVO.getTrack2Length());
        bankCardInfo.setTrack3Length(bankCardInfoVO.getTrack3Length());
        bankCardInfo.setEncTrack2(bankCardInfoVO.getEncTrack2());
        bankCardInfo.setEncTrack3(bankCardInfoVO.getEncTrack3());
        bankCardInfo.setExpiryDate(bankCardInfoVO.getExpiryDate());
        bankCardInfo.setEncPin(bankCardInfoVO.getEncPin());
        if (bankCardInfoVO.getCardType() == BankCardInfoVO.CardType.UnKnow) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.UnKown);
        } else if (bankCardInfoVO.getCardType() == BankCardInfoVO.CardType.Mcr) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.Mcr);
        } else if (bankCardInfoVO.getCardType() == BankCardInfoVO.CardType.Ic) {
            bankCardInfo.setCardtype(BankCardInfo.CardType.Ic);
        }
        bankCardInfo.setKsn(bankCardInfoVO.getKsn());
        bankCardInfo.setMemo(memo);
        bankCardInfo.setA14(bankCardInfoVO.getA14());
        bankCardInfo.setA23(bankCardInfoVO.getA23());
        bankCardInfo.setA55(bankCardInfoVO.getA55());
        bankCardInfo.setOpeType(bankCardInfoVO.getOpeMode().code);

        return bankCardInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        } else if (v.getId() == R.id.img_dial) {
            String phone = getResources().getString(R.string.demand_kefu_paysdk);
            // Strips dashes so the dial URI holds digits only, e.g. "1-2-3" becomes "tel:123".
            phone = phone.replaceAll("-","");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Card intents can still arrive after onDestroy; this guard stops a new controller from
        // being created then.
        if (destroyed) {
            return;
        }

        ranfcController = RANFCController.createInstance(this, intent, cardListener);

        // No read starts until signTpk holds both a TAK and a PIK, because calcMac and encryptPin
        // need them; the user is asked to wait and tap again.
        if (signTpk == null || TextUtils.isEmpty(signTpk.getTak()) || TextUtils.isEmpty(signTpk.getPik())) {
            UiEnvService.getInstance().showToast(this, "正在准备数据，请稍候");
        } else {
            // readTag runs on its own thread so the blocking card exchange stays off the main
            // thread; its results come back through cardListener.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Date date = new Date();
                    // Passes the amount, a fixed "2", and the current date and time, all read from
                    // a single Date so they agree.
                    ranfcController.readTag(price, "2", dateFormat.format(date), timeFormat.format(date));
                }
            }).start();
        }
    }

    /**
     * Callbacks may come from the reading thread, so each result is posted to the handler instead
     * of touching views directly.
     */
    private RANFCControllerListener cardListener = new RANFCControllerListener() {

        @Override
        public void onDectedCard() {
            Log.d(TAG, "onDectedCard");
        }

        @Override
        public void onCancelCard() {
            Log.d(TAG, "onCancelCard");
        }

        @Override
        public void onReturnCardInfo(Map<String, String> obj) {
            Log.d(TAG, "onReturnCardInfo");
            Message message = handler.obtainMessage();
            message.what = STATE_READ_RFCARD;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onError(int arg0) {
            // The code is logged and sent in base 16 without leading zeros.
            Log.d(TAG, "onError" + ",errorCode:" + Integer.toString(arg0, 16));
            Message message = handler.obtainMessage();
            message.what = STATE_ON_ERROR_CODE;
            message.obj = Integer.toString(arg0, 16);
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // 已启用应用程序是前台调度系统
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // 停止应用程序的前台派发系统
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onDestroy() {
        if (ranfcController != null) {
            final boolean isReading = ranfcController.isReading();
            Log.d(TAG, "onDestroy,isReading " + isReading);
            // 取消读卡
            if (isReading) {
                // Stops a read still running on the worker thread before the activity goes away.
                ranfcController.cancelReadTag();
            }
        }
        destroyed = true;
        super.onDestroy();
    }

    /**
     * KeyEvent： 返回键事件 →退出银行卡刷卡
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; unlike the keyboard's interrupt, no result is sent to
        // FlowController.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 交易完成
     *
     * @param bankCardInfo
     */
    private void returnPayResult(BankCardInfo bankCardInfo) {

        // Pay modes hand the card, amount and order number to page 37 and close; balance query is
        // rejected with a toast and an invalid-mode result.
        if (swipeType == CoreConstants.SwipeMode.TYPE_PAY_NONE || swipeType == CoreConstants.SwipeMode.TYPE_PAY_VAILDMCR) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", bankCardInfo);
            bundle.putString("FLAG_PRICE", price);
            bundle.putString("FLAG_ORDER_NO", orderNo);
            UiEnvService.getInstance().startPage(37, bundle);
            finish();

        } else if (swipeType == CoreConstants.SwipeMode.TYPE_QUERY_BALANCE) {
            UiEnvService.getInstance().showToast(this, "不支持的方式");
            FlowController.notifyResult(EnumClass.RET_CODE.RET_CODE_INVALID_OPEMODE);
        }
    }

    /**
     * Pads the track data with 'F' to a multiple of 16 hex digits and encrypts it with the TAK.
     *
     * @param input
     * @return
     */
    private String calcMac(String input) {

        // Padding brings the length to a multiple of 16 hex digits (8 bytes), which the NoPadding
        // cipher needs. For example, 37 digits gives left 5, so 11 F's are appended, making 48.
        int left = input.length() % 16;
        int append = 16 - left;
        for (int i = append; i > 0; i--) {
            input = input + "F";
        }

        // The stored TAK is first decrypted with digestKey, and that clear key then encrypts the
        // padded track data.
        return desEncryptHex(input, desDecryptHex(signTpk.getTak(), digestKey));
    }

    /**
     * pinBlock = DESede(ENCRYPT, PIK, har(acctNumber) ^ har(PAC))
     *
     * @param acctNumber
     * @param pac
     * @return
     */
    private String encryptPin(String acctNumber, String pac) {
        // Takes the 12 digits before the final digit; for a 16-digit number, len is 3 and
        // substring(3, 15) keeps digits 4 through 15.
        int len = acctNumber.length() - 13;
        acctNumber = acctNumber.substring(len, len + 12);
        acctNumber = "0000" + acctNumber;
        // For a 6-digit PIN this gives 16 hex digits, the same length as the "0000"-prefixed
        // account field it is XORed with.
        String pinBlock = "06" + pac + "FFFFFFFF";
        pinBlock = DesUtil.xor(acctNumber, pinBlock);
        // The stored PIK is unwrapped with digestKey, and the XOR result is encrypted as one
        // 8-byte block.
        return desEncryptHex(pinBlock, desDecryptHex(signTpk.getPik(), digestKey));
    }

    /**
     * desEncryptHex
     *
     * @param dataInput
     * @param keyInput
     * @return
     */
    public static String desEncryptHex(String dataInput, String keyInput) {
        // Both strings must be even-length hex, and the data must be a multiple of 16 hex digits
        // for the NoPadding cipher; the result is uppercase hex.
        byte[] keyByte = hexToBytes(keyInput);
        byte[] dataByte = hexToBytes(dataInput);
        byte[] encryptData;

        encryptData = desEncrypt(dataByte, keyByte);

        return (bytesToHex(encryptData)).toUpperCase();
    }

    /**
     * desDecryptHex
     *
     * @param dataInput
     * @param keyInput
     * @return
     */
    public static String desDecryptHex(String dataInput, String keyInput) {
        // The mirror of desEncryptHex; here it unwraps the stored keys, and the output is
        // uppercase hex for use as a key.
        byte[] keyByte = hexToBytes(keyInput);
        byte[] dataByte = hexToBytes(dataInput);
        byte[] decryptData;

        decryptData = desDecrypt(dataByte, keyByte);

        return (bytesToHex(decryptData)).toUpperCase();
    }

    /**
     * hexToBytes
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexToBytes(String hexStr) {
        // Two hex digits become one byte, e.g. "0AFF" gives {0x0A, 0xFF}; an odd length makes
        // substring run past the end and throw.
        byte[] buf = new byte[hexStr.length() / 2];
        int j = 0;
        for (int i = 0; i < hexStr.length(); i++) {
            if (i % 2 == 0) {
                buf[j++] = (byte) Integer.parseInt(hexStr.substring(i, i + 2), 16);
            }
        }
        return buf;
    }

    /**
     * bytesToHex
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // 字节高4位
            hex = Integer.toString((bytes[i] >> 4) & 0x0F, 16);
            // 字节低4位
            hex += Integer.toString(bytes[i] & 0x0F & 0x0F, 16);
            result += hex;
        }
        return result;
    }

    /**
     * 适用于双倍长密钥,三倍长密钥
     */
    private static byte[] expandKey24(byte[] bytes) {
        // An 8-byte key is repeated three times, so triple DES behaves as single DES. A 16-byte
        // key becomes K1|K2|K1. A 24-byte key is copied as is, and any other length is not copied
        // in.
        byte[] encodeKey = new byte[24];

        if (bytes.length == 8) {
            for (int i = 0; i < 8; i++) {
                encodeKey[i] = bytes[i];
                encodeKey[i + 8] = bytes[i];
                encodeKey[i + 16] = bytes[i];
            }
        } else if (bytes.length == 16) {
            for (int i = 0; i < 8; i++) {
                encodeKey[i] = bytes[i];
                encodeKey[i + 8] = bytes[i + 8];
                encodeKey[i + 16] = bytes[i];
            }
        } else if (bytes.length == 24) {
            for (int i = 0; i < 24; i++) {
                encodeKey[i] = bytes[i];
            }
        }
        return encodeKey;
    }

    /**
     * 加密
     *
     * @param datasource
     * @param key
     * @return
     */
    public static byte[] desEncrypt(byte[] datasource, byte[] key) {
        Key secretKey;
        Cipher cipher;
        byte[] encodeKey = expandKey24(key);

        // ECB with no padding encrypts each 8-byte block on its own; input that isn't a multiple
        // of 8 bytes throws IllegalBlockSizeException.
        secretKey = new SecretKeySpec(encodeKey, "DESede");
        try {
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(datasource);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Returned after any caught cipher exception, which makes desEncryptHex fail when it
        // converts the result to hex.
        return null;
    }

    /**
     * 解密
     *
     * @param src
     * @param key
     * @return
     */
    public static byte[] desDecrypt(byte[] src, byte[] key) {

        Key secretKey;
        Cipher cipher;
        byte[] encodeKey = expandKey24(key);

        // Uses the same key expansion and mode as desEncrypt, so decrypting with the same key
        // restores the input block for block.
        secretKey = new SecretKeySpec(encodeKey, "DESede");
        try {
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(src);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // As in desEncrypt, a caught exception is printed and null is returned.
        return null;
    }

    /**
     * 签到密钥任务类
     */
    private class SignTpkTask extends ActivityAsyncTask<Void, Void, General> {

        /**
         * Kept so that, on success, DevApi.setTpk marks keys as stored for the same member that
         * initNfc checked.
         */
        private String member_no;

        public SignTpkTask(Activity activity, String member_no) {
            super(activity);
            this.member_no = member_no;
        }

        @Override
        public General doInBackground(Void... params) {
            // Runs off the main thread; the service result is passed to doStuffWithResult.
            return AppEnvService.getInstance().apiService.devSignDoubleKey(member_no);
        }

        @Override
        public void doStuffWithResult(General result) {
            // A null result or code -1 stores a failed SignTpkVO and reports an invalid-mode
            // result, so signTpk no longer holds usable keys.
            if (result == null || result.getCode() == -1) {
                signTpk = SignTpkVO.obtainFailed(MobileNfcEmvSwipePayActivity.this.getResources().getString(R.string.load_fail_paysdk));
                FlowController.notifyResult(EnumClass.RET_CODE.RET_CODE_INVALID_OPEMODE);
                return;
            }

            if (result.isSuccess()) {
                String pinKey = ((DevSignDoubleKeyResult) result).getPinkey();
                // Each returned key string is split the same way: characters 0 to 31 are the
                // 32-hex-digit encrypted key, and characters 32 to 39 are handed over alongside
                // it.
                String pik = pinKey.substring(32, 40);
                String encPik = pinKey.substring(0, 32);

                String trackKey = ((DevSignDoubleKeyResult) result).getTrackkey();
                String tdk = trackKey.substring(32, 40);
                String encTrackKey = trackKey.substring(0, 32);
                // The TAK slot gets the same encrypted track key, and the MAK slot gets the 8
                // trailing characters of the track key.
                String encTakKey = encTrackKey;
                String encMakKey = tdk;

                signTpk = SignTpkVO.obtain(encTrackKey, tdk, encPik, pik, encTakKey, encMakKey);
                // Records that keys are stored for this member, so a later launch skips the fetch
                // and relies on the static signTpk.
                DevApi.setTpk(true, member_no);
                return;
            } else {
                signTpk = SignTpkVO.obtainFailed("设备网络签到失败");
                FlowController.notifyResult(EnumClass.RET_CODE.RET_CODE_INVALID_OPEMODE);
                return;
            }
        }
    }
}
