/*
 * Moves through the card steps as driver reports arrive. MSG_DEV_READY leads to a device check and
 * sign-in through the listener, and MSG_KEY_LOADED leads to the card read. MSG_CARD_READ leads to
 * PIN entry on keypad devices, and MSG_PIN_READ or a read without a keypad leads to preprocessing
 * and then finishFlow. Listener requests are asynchronous, and each callback checks isFlowEnded
 * first so an answer arriving after a stop or failure is dropped. With a null listener, as in the
 * get-card-number flow, the check, sign-in and preprocessing are skipped.
 */
package com.lanlador.paysdk.framework.mposdriver.posflow.impl;

import android.app.Activity;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.IPwdKeyboardDevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.SignSecretKeyDevApi;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiFlowHandler;
import com.lanlador.paysdk.framework.mposdriver.handler.DevApiUiHandler;
import com.lanlador.paysdk.framework.mposdriver.posflow.AttachParam;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum;
import com.lanlador.paysdk.framework.mposdriver.posflow.PosFlow;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.CheckDevCallback;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.PreProcessCardInfoCallback;
import com.lanlador.paysdk.framework.mposdriver.posflow.callback.SignTpkCallback;
import com.lanlador.paysdk.framework.mposdriver.util.PayUtils;
import com.lanlador.paysdk.framework.mposdriver.vo.BankCardInfoVO;
import com.lanlador.paysdk.framework.mposdriver.vo.CommonVO;
import com.lanlador.paysdk.framework.mposdriver.vo.GetKsnVO;
import com.lanlador.paysdk.framework.mposdriver.vo.SignTpkVO;

/**
 * 读卡流程：连接 -> 校验设备 -> 签到 -> 读卡 -> 输密（设备有键盘时）-> 预处理卡信息。
 * 没有 listener 时（取卡号）只连接、读卡。
 */
public abstract class CardPosFlow extends PosFlow<BankCardInfoVO> {
    /** 流程向页面要数据 */
    public interface RequstDataListener {
        /**
         * Asks for the device to be checked by its KSN. A successful result continues to sign-in;
         * any other result interrupts the flow with that VO.
         */
        void checkDev(String posId, CheckDevCallback checkDevCallback);

        /**
         * Fetches working keys for the KSN and key type. A successful SignTpkVO is then loaded
         * into the device.
         */
        void signTpk(String ksn, DevApiEnum.TYPE_SIGNTPK type, SignTpkCallback signTpkCallback);

        /**
         * Receives the card as read and the driver's preprocessing type. A successful result
         * replaces the card as the flow's final result.
         */
        void preProcessCardInfo(BankCardInfoVO bankCardInfoVO, DevApiEnum.TYPE_PREPROCESS_CARDINFO type,
                                PreProcessCardInfoCallback preProcessCardInfoCallback);
    }

    /**
     * Null for the get-card-number flow. Each listener call sits behind a null check or inside a
     * callback that only runs when a listener exists.
     */
    private final RequstDataListener listener;

    /**
     * Package-private, so only the flows in this package choose the flow kind and the listener.
     */
    CardPosFlow(DevApi devApi, Activity activity, DevApiUiHandler uiHandler, AttachParam attachParam,
                RequstDataListener listener, FlowEnum.FlowStep flow) {
        super(devApi, activity, uiHandler, attachParam, flow);
        this.listener = listener;
    }

    @Override
    protected void onDevStep(int what, Object obj) {
        if (what == DevApiFlowHandler.MSG_DEV_READY) {
            // Captured as final for the check callback, which passes it on to sign-in.
            final String ksn = ((GetKsnVO) obj).getKsn();
            // Without a listener there is no check or sign-in, and reading starts at once.
            if (listener == null) {
                readCard();
                return;
            }
            flowStep(FlowEnum.EnumFlowStep.CheckDev);
            listener.checkDev(ksn, new CheckDevCallback() {
                @Override
                public void callback(CommonVO result) {
                    if (isFlowEnded()) {
                        return;
                    }
                    if (result.isSuccessed()) {
                        signTpk(ksn);
                    } else {
                        interruptFlow(result);
                    }
                }
            });
        } else if (what == DevApiFlowHandler.MSG_KEY_LOADED) {
            CommonVO result = (CommonVO) obj;
            if (result.isSuccessed()) {
                readCard();
            } else {
                interruptFlow(result);
            }
        } else if (what == DevApiFlowHandler.MSG_CARD_READ) {
            // The PIN is read on the device only when the driver has a keypad and the flow is not
            // get-card-number. For example, DaQuBtDfbService goes to readPin in the balance flow
            // but straight to preprocessing in the get-card-number flow.
            if (mDevApi instanceof IPwdKeyboardDevApi && mFlow != FlowEnum.FlowStep.SwiperGetCardNo) {
                flowStep(FlowEnum.EnumFlowStep.ReadPin);
                mUiHandler.showText("请在设备上输入密码");
                mUiHandler.showAnimation(FlowEnum.EnumAnim.PlsSwiperPwd);
                mDevApi.readPin();
            } else {
                preProcess((BankCardInfoVO) obj);
            }
        } else if (what == DevApiFlowHandler.MSG_PIN_READ) {
            // DaQuBtDfbService reports the same card object here, now with the PIN block set.
            preProcess((BankCardInfoVO) obj);
        }
    }

    private void signTpk(String ksn) {
        // Skips sign-in and reads the card directly when the driver declares no key type or cannot
        // load keys.
        if (mDevApi.signTpkType == DevApiEnum.TYPE_SIGNTPK.NONE || !(mDevApi instanceof SignSecretKeyDevApi)) {
            readCard();
            return;
        }
        flowStep(FlowEnum.EnumFlowStep.SignTpk);
        mUiHandler.showText("设备签到中");
        mUiHandler.showAnimation(FlowEnum.EnumAnim.DevSigning);
        listener.signTpk(ksn, mDevApi.signTpkType, new SignTpkCallback() {
            @Override
            public void callback(SignTpkVO result) {
                if (isFlowEnded()) {
                    return;
                }
                // The driver answers with MSG_KEY_LOADED, which carries on in onDevStep.
                if (result.isSuccessed()) {
                    ((SignSecretKeyDevApi) mDevApi).signTpk(result);
                } else {
                    interruptFlow(result);
                }
            }
        });
    }

    private void readCard() {
        flowStep(FlowEnum.EnumFlowStep.ReadCard);
        // A null AttachParam counts as NORMAL mode.
        DevApiEnum.TYPE_OPEMODE opeMode = mAttachParam == null ? DevApiEnum.TYPE_OPEMODE.NORMAL : mAttachParam.getOpeMode();
        // The prompt and animation are chosen for the flow kind, then passed through the PayUtils
        // NFC adjustment together with the operation mode.
        mUiHandler.showText(PayUtils.adjustPromptForNfc(opeMode, PayUtils.promptForStep(mFlow)).msg);
        mUiHandler.showAnimation(PayUtils.adjustAnimForNfc(opeMode, PayUtils.animationForStep(mFlow, mDevApi)));
        mDevApi.readCard();
    }

    private void preProcess(BankCardInfoVO card) {
        // Finishes with the card as read when there is no listener or the driver needs no
        // preprocessing.
        if (listener == null || mDevApi.preprocessCardInfoType == DevApiEnum.TYPE_PREPROCESS_CARDINFO.NONE) {
            finishFlow(card);
            return;
        }
        flowStep(FlowEnum.EnumFlowStep.PreProcessCardInfo);
        listener.preProcessCardInfo(card, mDevApi.preprocessCardInfoType, new PreProcessCardInfoCallback() {
            @Override
            public void callback(BankCardInfoVO result) {
                if (isFlowEnded()) {
                    return;
                }
                // On success the preprocessed card, not the original one, becomes the flow result.
                if (result.isSuccessed()) {
                    finishFlow(result);
                } else {
                    interruptFlow(result);
                }
            }
        });
    }
}
