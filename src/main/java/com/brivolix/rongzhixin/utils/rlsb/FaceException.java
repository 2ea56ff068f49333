/*
 * Reports a face-API failure. It pairs a numeric error code such as ACCESS_TOKEN_FAILED with a
 * message, and both are shown by toString.
 */
package com.brivolix.rongzhixin.utils.rlsb;

/**
 * An error of the face-API service.
 */
public class FaceException extends Exception {
    public static final int ACCESS_TOKEN_FAILED = 110;
    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // For example, code 110 with "timeout" prints FaceException{110, timeout}.
        return "FaceException{" + errorCode + ", " + getMessage() + "}";
    }
}
