/*
 * Sends GET or POST requests through a Retrofit service, parses each JSON response into a class
 * the caller chooses and hands it to an RxJava 1 Subscriber. One lazily created shared instance
 * holds the Retrofit object and the ApiService proxy. Both are fixed at construction with a
 * FastJson converter, an RxJava call adapter and the base URL. Each request runs on the io
 * scheduler, reads and closes the raw body, converts it with FastJsonTools and delivers on the
 * Android main thread. The returned OpenCmsClient wraps the Subscription.
 */
package api.client;

import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class ApiClient {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * The constructor is public, so callers may also build separate instances beside the shared
     * one.
     */
    public ApiClient() {
        /** 实例化 Retrofit */
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(FastJsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // The base URL is read once here, so each instance keeps the value current at
        // construction.
        builder.baseUrl(CTMediaCloudRequest.getBaseUrl());
        retrofit = builder.build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check inside the lock stops a thread that waited on the lock from
        // building a second instance.
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * Returns at once; the parsed result or error arrives later on the main thread. Query values
     * come from params.getUrlParams(), and the full URL is logged first.
     */
    public <T> OpenCmsClient requestGet(String url, Params params, Class<T> clazz, Subscriber<T> subcri) {

        LogUtils.log("getUrlData", "request:" + StringUtils
            .getUrlWithQueryString(url, params.getUrlParams()));

        Subscription subscription = apiService.getUrlData(url, params.getUrlParams())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new Func1<ResponseBody, T>() {
                @Override
                public T call(ResponseBody responseBody) {
                    // Starts empty so the variable is assigned even when reading fails; in that
                    // case the exception below leaves the map step instead.
                    String result = "";
                    try {
                        result = responseBody.string();
                    } catch (IOException e) {
                        // A read failure becomes a RuntimeException carrying only the message,
                        // which Rx routes to subcri.onError.
                        throw new RuntimeException(e.getMessage());
                    } finally {
                        // Closing in finally releases the body whether or not reading succeeded.
                        responseBody.close();
                    }

                    T apiResult = null;
                    try {
                        apiResult = FastJsonTools.createJsonBean(result, clazz);
                    } catch (Exception e) {
                        // Parse failures are printed and swallowed, so apiResult stays null and
                        // the subscriber's onNext receives null rather than onError.
                        e.printStackTrace();
                    }

                    return (T) apiResult;
                }
            })
            .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends T>>() {
                @Override
                public rx.Observable<? extends T> call(Throwable throwable) {
                    // Passes the same throwable on as an error Observable, so the subscriber sees
                    // the original error.
                    return rx.Observable.error(throwable);
                }
            })
            .subscribe(subcri);

        return new OpenCmsClient(subscription);
    }

    /**
     * Same pipeline as requestGet but through postUrlData; parameters are still taken from
     * params.getUrlParams().
     */
    public <T> OpenCmsClient requestPost(String url, Params params, Class<T> clazz,
                                         Subscriber<T> subcri) {

        LogUtils.log("postUrlData", "request:" + StringUtils
            .getUrlWithQueryString(url, params.getUrlParams()));

        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new Func1<ResponseBody, T>() {
                @Override
                public T call(ResponseBody responseBody) {
                    String result = "";
                    try {
                        result = responseBody.string();
                    } catch (IOException e) {
                        throw new RuntimeException(e.getMessage());
                    } finally {
                        responseBody.close();
                    }

                    T apiResult = null;
                    try {
                        apiResult = FastJsonTools.createJsonBean(result, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return (T) apiResult;
                }
            })
            .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends T>>() {
                @Override
                public rx.Observable<? extends T> call(Throwable throwable) {
                    return rx.Observable.error(throwable);
                }
            })
            .subscribe(subcri);

        return new OpenCmsClient(subscription);
    }
}
