package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for the Baidu OCR cloud client. Nothing is sent anywhere: the text "recognised" in a
 * card photo is what the run gives. The system property stub.ocr.idcard (ID cards) or
 * stub.ocr.bankcard (bank cards) names a UTF-8 text file of key=value lines (name, idNumber,
 * address, signDate, expiryDate, issueAuthority / bankName, bankCardNumber); a system property
 * stub.ocr.KEY (e.g. stub.ocr.name) overrides one field. A missing image or no text at all is an
 * error. Results are delivered on the calling thread.
 */
public class OCR {

    private static final OCR INSTANCE = new OCR();
    private static final String[] ID_KEYS = {"name", "idNumber", "address", "signDate", "expiryDate", "issueAuthority"};
    private static final String[] BANK_KEYS = {"bankName", "bankCardNumber"};

    public static OCR getInstance() {
        return INSTANCE;
    }

    /** The sign-in to the OCR service is not rebuilt: a local token is always handed out. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken("local-" + System.currentTimeMillis()));
    }

    public String getLicense() {
        return "local";
    }

    public void recognizeIDCard(IDCardParams param, OnResultListener<IDCardResult> listener) {
        try {
            listener.onResult(new IDCardResult(read(param.getImageFile(), "stub.ocr.idcard", ID_KEYS)));
        } catch (OCRError e) {
            listener.onError(e);
        }
    }

    public void recognizeBankCard(BankCardParams param, OnResultListener<BankCardResult> listener) {
        try {
            listener.onResult(new BankCardResult(read(param.getImageFile(), "stub.ocr.bankcard", BANK_KEYS)));
        } catch (OCRError e) {
            listener.onError(e);
        }
    }

    private static Properties read(File image, String fileProperty, String[] keys) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("no image: " + image);
        }
        Properties fields = new Properties();
        String path = System.getProperty(fileProperty);
        if (path != null) {
            try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
                fields.load(in);
            } catch (IOException e) {
                throw new OCRError("cannot read " + path + ": " + e.getMessage());
            }
        }
        for (String key : keys) {
            String value = System.getProperty("stub.ocr." + key);
            if (value != null) {
                fields.setProperty(key, value);
            }
        }
        if (fields.isEmpty()) {
            throw new OCRError("no text recognised");
        }
        return fields;
    }
}
