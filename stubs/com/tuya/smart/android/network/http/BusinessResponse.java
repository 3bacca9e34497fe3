/*
 * Stand-in for the device-cloud SDK's response: success or an error code and message, and the
 * result as JSON text.
 */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final boolean mSuccess;
    private final String mErrorCode;
    private final String mErrorMsg;
    private final String mResult;

    private BusinessResponse(boolean success, String errorCode, String errorMsg, String result) {
        mSuccess = success;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mResult = result;
    }

    public static BusinessResponse success(String result) {
        return new BusinessResponse(true, null, null, result);
    }

    public static BusinessResponse error(String errorCode, String errorMsg) {
        return new BusinessResponse(false, errorCode, errorMsg, null);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getResult() {
        return mResult;
    }
}
