package com.lanlador.paysdk.framework.mposdriver.vo;

/**
 * 打印签购单的内容（设备带打印机时）
 */
public class PrintBillVO extends CommonVO {
}
