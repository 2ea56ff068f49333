/*
 * Checks amount and card-number strings; a null or empty string is rejected before any pattern
 * runs.
 */
package com.lanlador.paysdk.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 金额与卡号校验 (the formatting, masking and size helpers are in framework.util.AppUtil)
 */
public class AmountUtils {
	private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
	private static final Pattern CARD_NUMBER = Pattern.compile("^\\d{13,19}$");

	/** 大于0且最多两位小数的金额, e.g. "100.00" */
	public static boolean isValidAmount(String amount) {
		// The pattern allows at most two decimals and the parse then rejects zero. For example,
		// "0.5" passes, "0.00" fails on the value, and "1.234", "1." and "-1" fail the pattern.
		return !TextUtils.isEmpty(amount) && AMOUNT.matcher(amount).matches() && Double.parseDouble(amount) > 0;
	}

	/** 13到19位数字的银行卡号 */
	public static boolean isValidCardNumber(String cardNumber) {
		return !TextUtils.isEmpty(cardNumber) && CARD_NUMBER.matcher(cardNumber).matches();
	}
}
