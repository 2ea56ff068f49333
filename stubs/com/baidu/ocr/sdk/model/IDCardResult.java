/*
 * Fields come back as plain Strings, null when absent, where the real result gives Word objects.
 */
package com.baidu.ocr.sdk.model;

import java.util.Properties;

/** Stand-in for the Baidu OCR ID-card result: the fields read from the recognised text. */
public class IDCardResult {

    private final Properties mFields;

    public IDCardResult(Properties fields) {
        mFields = fields;
    }

    public String getName() {
        return mFields.getProperty("name");
    }

    public String getIdNumber() {
        return mFields.getProperty("idNumber");
    }

    public String getAddress() {
        return mFields.getProperty("address");
    }

    public String getSignDate() {
        return mFields.getProperty("signDate");
    }

    public String getExpiryDate() {
        return mFields.getProperty("expiryDate");
    }

    public String getIssueAuthority() {
        return mFields.getProperty("issueAuthority");
    }
}
