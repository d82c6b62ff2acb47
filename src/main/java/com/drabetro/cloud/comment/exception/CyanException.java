/*
 * An exception that carries a numeric error_code and text error_msg, with static code constants
 * for network, server, parameter, config, token, parsing and login failures, plus an HTTP status
 * stored separately through setHttpStatCode.
 */
package com.drabetro.cloud.comment.exception;

import android.os.Parcel;
import android.os.Parcelable;

public class CyanException extends Exception implements Parcelable {
    public CyanException() {
        super();
    }

    private static final long serialVersionUID = 62926432712587638L;
    public int error_code = 0;
    public String error_msg;
    //--------------网络请求、参数错误--------------
    public static int CE_NETWORK_FAILED = 992001;//网络请求失败
    public static int CE_SERVER_ERROR = 992002;//服务器内部错误
    public static int CE_PARAM_FORMAT_ERROR = 992003;//请求参数格式错误
    public static int CONFIG_EXCEPTION = 99208; // 配置异常
    public static int CE_URL_NOT_EXIST = 992005;//请求地址不存在
    public static int CE_ERROR_ACCESSTOKEN = 992006;//accessToken过期或错误
    public static int DATA_ERROR = 992007;//数据解析错误
    public static int CE_NOT_LOGIN = 10207;//未登录

    public int getHttpStatCode() {
        return httpStatCode;
    }

    public void setHttpStatCode(int httpStatCode) {
        this.httpStatCode = httpStatCode;
    }

    private int httpStatCode;

    /**
     * Neither constructor passes text to Exception, so getMessage() returns null; the text lives
     * only in error_msg.
     */
    public CyanException(String msg, int errCode) {
        super();
        error_code = errCode;
        error_msg = msg;
    }


    @Override
    public int describeContents() {
        // Returning 0 tells Parcelable that no special objects such as file descriptors are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
