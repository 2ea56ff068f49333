package com.baidu.ocr.sdk.model;

import java.io.File;

/** Stand-in for the Baidu OCR bank-card request: the image. */
public class BankCardParams {

    File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
