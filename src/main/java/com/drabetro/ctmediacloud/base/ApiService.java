/*
 * Declares the Retrofit calls behind every request. Each call takes its endpoint address as a
 * parameter and returns the raw ResponseBody as an Rx Observable, so parsing the reply is left to
 * the caller.
 */
package com.drabetro.ctmediacloud.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 媒体云接口：地址由调用方给出（相对接口根地址或完整地址）
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> getUrlData(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postUrlData(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Sends a multipart body in which each map entry becomes a named part, followed by the single
     * file part.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Streaming keeps Retrofit from buffering the whole body in memory, so the consumer reads the
     * download from the body's stream.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
