package api.client;

import com.drabetro.cloud.utils.LogUtils;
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
import rx.i;

public class ApiClient {

    private static ApiClient instance;
    private Retrofit retrofit;
    private ApiService apiService;

    public ApiClient() {
        /** 实例化 Retrofit */
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(FastJsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.d());
        builder.baseUrl("https://api.example/v2/");
        retrofit = builder.e();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public <T> OpenCmsClient requestGet(String url, Params params, Class<T> clazz, i<T> subcri) {

        LogUtils.log("getUrlData", "request:" + StringUtils
            .getUrlWithQueryString(url, params.getUrlParams()));

        Subscription subscription = apiService.getUrlData(url, params.getUrlParams())
            .x(rx.o.a.c())
            .D(rx.o.a.c())
            .l(rx.android.b.a.a())
            .j(new Func1<ResponseBody, T>() {
                @Override
                public T call(ResponseBody responseBody) {
                    String result = "";
                    try {
                        result = responseBody.Y();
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
            .o(new Func1<Throwable, rx.c_2<? extends T>>() {
                @Override
                public rx.c_2<? extends T> call(Throwable throwable) {
                    return rx.c_2.f(throwable);
                }
            })
            .u(subcri);

        return new OpenCmsClient(subscription);
    }

    public <T> OpenCmsClient requestPost(String url, Params params, Class<T> clazz,
                                         i<T> subcri) {

        LogUtils.log("postUrlData", "request:" + StringUtils
            .getUrlWithQueryString(url, params.getUrlParams()));

        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
            .x(rx.o.a.c())
            .D(rx.o.a.c())
            .l(rx.android.b.a.a())
            .j(new Func1<ResponseBody, T>() {
                @Override
                public T call(ResponseBody responseBody) {
                    String result = "";
                    try {
                        result = responseBody.Y();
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
            .o(new Func1<Throwable, rx.c_2<? extends T>>() {
                @Override
                public rx.c_2<? extends T> call(Throwable throwable) {
                    return rx.c_2.f(throwable);
                }
            })
            .u(subcri);

        return new OpenCmsClient(subscription);
    }
}
