/*
 * Converts yuan amount strings to fen and chooses the card-reading prompt and animation for a flow
 * step. promptForStep and animationForStep pick a swipe value from the step. The two adjust
 * methods swap swipe values for the NFC ones when the operation mode is NFC. All methods are
 * static and keep no state.
 */
package com.lanlador.paysdk.framework.mposdriver.util;

import com.lanlador.paysdk.framework.mposdriver.devapi.DevApi;
import com.lanlador.paysdk.framework.mposdriver.devapi.DevApiEnum.TYPE_OPEMODE;
import com.lanlador.paysdk.framework.mposdriver.devapi.plus.IPwdKeyboardDevApi;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum.EnumAnim;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum.FlowStep;
import com.lanlador.paysdk.framework.mposdriver.posflow.FlowEnum.PromptEnum;

import java.math.BigDecimal;

/**
 * 刷卡工具类，公共方法.
 */
public class PayUtils {

    /**
     * 将金额由元转为分.
     * 
     * @param yuan
     *            原字符串
     * @return 新字符串
     */
    public static String toFen(String yuan) {
        // 转成Integer会直接将小数部分舍弃，相当于直接去掉两个0，这是正常情况；
        // 但是如果小数存在2个以上（如10.666,10.3355），那么后面的两位也会被舍弃，导致小数部分可能会少一位或者两位
        return String.valueOf(
                new BigDecimal(yuan).multiply(BigDecimal.valueOf(100))
                        .intValue());
    }

    /**
     * 将金额由元转为分，并左补零到12位。
     * 
     * <pre>
     * 例如：12150.6 -> 000001215060
     * </pre>
     */
    public static String toPaddedFen(String yuan) {
        // Multiplying by 100 and then calling intValue drops any fraction left, e.g. 1.005 gives
        // 000000000100; %012d pads to width 12 with a minus sign counted, so -1.5 gives
        // -00000000150, and longer numbers are not cut.
        return String.format("%012d",
                new BigDecimal(yuan).multiply(BigDecimal.valueOf(100)).intValue());
    }

    /**
     * 调整带刷提示语.
     * 
     * @param opeTypes
     *            操作类型
     * @param curType
     *            当前类型
     * @return PromptEnum
     */
    public static PromptEnum adjustPromptForNfc(TYPE_OPEMODE opeTypes,
            PromptEnum curType) {

        // Only NFC mode changes anything, and only the two swipe prompts become PlsNfc; any other
        // prompt, or any prompt in another mode, is returned as given.
        if (opeTypes == TYPE_OPEMODE.NFC) {
            if (curType == PromptEnum.PlsSwiper
                    || curType == PromptEnum.PlsSwiperPwd) {
                curType = PromptEnum.PlsNfc;
            }
        }
        return curType;
    }

    /**
     * 调整刷卡动画.
     * 
     * @param opeTypes
     *            操作类型
     * @param curType
     *            当前类型
     * @return EnumAnim
     */
    public static EnumAnim adjustAnimForNfc(TYPE_OPEMODE opeTypes,
            EnumAnim curType) {

        // Same rule as adjustPromptForNfc, applied to the animation values.
        if (opeTypes == TYPE_OPEMODE.NFC) {
            if (curType == EnumAnim.PlsSwiper
                    || curType == EnumAnim.PlsSwiperPwd) {
                curType = EnumAnim.PlsNfc;
            }
        }
        return curType;
    }

    /**
     * 根据流程步骤获取提示语.
     */
    public static PromptEnum promptForStep(FlowStep step) {
        // Every step other than SwiperGetCardNo, null included, gets the prompt asking for a swipe
        // plus PIN.
        if(step == FlowStep.SwiperGetCardNo){
            return PromptEnum.PlsSwiper;
        } else {
            return PromptEnum.PlsSwiperPwd;
        }
    }

    /**
     * 根据流程步骤与设备是否带密码键盘获取动画.
     */
    public static EnumAnim animationForStep(FlowStep step, DevApi api) {
        if(step == FlowStep.SwiperGetCardNo){
            return EnumAnim.PlsSwiper;
        } else {
            // The PIN animation is chosen only when the device api implements IPwdKeyboardDevApi;
            // otherwise the plain swipe animation below is returned, even for PIN steps.
            if(api != null && api instanceof IPwdKeyboardDevApi){
                return EnumAnim.PlsSwiperPwd;
            }
        }
        return EnumAnim.PlsSwiper;
    }
}
