/*
 * Error code and message fields shared by every response type extending it.
 */
package com.drabetro.cloud.comment.response;

import java.io.Serializable;

public class BaseResp implements Serializable {
    public int error_code;//错误码，当网络请求失败时返回非0值
    public String error_msg;//错误信息，网络请求失败时的错误描述信息
}
