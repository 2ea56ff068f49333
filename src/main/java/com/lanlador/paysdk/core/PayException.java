/*
 * Exception that carries, in ret_code, the RET_CODE the flow should end with.
 */
package com.lanlador.paysdk.core;

import com.lanlador.paysdk.framework.EnumClass;

/**
 * 带流程结束码的异常
 */
public class PayException extends Exception {
	public EnumClass.RET_CODE ret_code;

	public PayException(EnumClass.RET_CODE retCode, String msg) {
		super(msg);
		this.ret_code = retCode;
	}
}
