package com.baidu.ocr.sdk.model;

import java.io.File;

/** Stand-in for the Baidu OCR ID-card request: the image and the side ("front"/"back"). */
public class IDCardParams {

    File imageFile;
    /**
     * Side, direction and quality are never read here; the real client sends them.
     */
    String idCardSide;
    boolean detectDirection;
    int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
