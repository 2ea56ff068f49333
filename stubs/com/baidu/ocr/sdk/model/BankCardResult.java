package com.baidu.ocr.sdk.model;

import java.util.Properties;

/** Stand-in for the Baidu OCR bank-card result: the fields read from the recognised text. */
public class BankCardResult {

    private final Properties mFields;

    public BankCardResult(Properties fields) {
        mFields = fields;
    }

    public String getBankName() {
        return mFields.getProperty("bankName");
    }

    public String getBankCardNumber() {
        return mFields.getProperty("bankCardNumber");
    }
}
