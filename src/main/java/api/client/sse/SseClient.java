/*
 * Opens a server-sent-event stream for one chat message and passes its events to an EventHandler.
 * The constructor builds one OkHttpClient with no read timeout and TLS backed by the platform's
 * default trust store. It also builds a Retrofit StreamApi on that client, used only to build the
 * signed GET request. startListening adds chat and common parameters, signs them, turns the
 * Retrofit Call into an okhttp Request and opens an EventSource. Failure and close both call
 * handler.reset, and stopListening cancels the current source.
 */
package api.client.sse;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.AppUtil;
import com.drabetro.ctmediacloud.util.CustomOSUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.ctmediacloud.util.NetworkUtil;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.drabetro.ctmediacloud.util.StringUtils;

import io.reactivex.disposables.Disposable;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSources;

import retrofit2.Call;
import retrofit2.Retrofit;

public class SseClient {

    final private EventHandler handler;
    final private OkHttpClient client;
    final private StreamApi api;
    /**
     * Replaced on each startListening, so only the most recent stream is cancelled by
     * stopListening.
     */
    private EventSource eventSource;
    private Disposable disposable;
    private final Context context;

    public SseClient(EventHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 超时设为 0，即不超时
            builder.readTimeout(0, TimeUnit.MILLISECONDS);
            // createTrustManager is called separately here and inside createSslSocketFactory, so
            // each gets its own wrapper over the default trust store.
            builder.sslSocketFactory(createSslSocketFactory(), createTrustManager());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hostname checks go to the platform's default verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            this.client = builder.build();
        } catch (Exception e) {
            // Wrapping as unchecked makes construction fail outright, since the final client
            // cannot be left unset.
            throw new RuntimeException(e);
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(CTMediaCloudRequest.getBaseUrl());
        retrofitBuilder.client(client);
        // Built on the same client, so the request it produces uses the same client settings as
        // the EventSource.
        this.api = retrofitBuilder.build().create(StreamApi.class);
    }




    // 添加公共参数
    private Params addCommonParams(Params params) {
        // A null argument gets a fresh Params, so callers always get a usable object back.
        if (params == null)
            params = new Params();

        // clientid is filled only if the caller gave none; every other field below is always
        // overwritten.
        if (StringUtils.isEmpty(params.getUrlParams().get("clientid")))
            params.put("clientid", AppUtil.getClientId());

        params.put("siteid", AreaChangeChecker.getSiteId(context));
        params.put("type", "android");
        params.put("device_id", DeviceUtils.getDeviceId(context));
        params.put("app_version", AppUtil.getAppCodeName(context));
        params.put("ip", NetworkUtil.getLocalIP());
        // time is taken once so the signed value and the sent "time" field match.
        long time = System.currentTimeMillis();
        params.put("system_name", CustomOSUtils.getCustomOS(Build.BRAND));
        // The signature covers the parameters present at this point; sign and time are added only
        // after it is computed.
        String signStr = SignUtil.getSignStr(params.getUrlParams(), AreaChangeChecker.getSignKey(context), time + "");
        params.put("sign", signStr);
        params.put("time", time + "");

        return params;
    }

    private SSLSocketFactory createSslSocketFactory() throws Exception {
        TrustManager[] trustManagers = new TrustManager[]{createTrustManager()};
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The null key manager argument means no client certificate is offered; trust decisions go
        // through the custom manager.
        sslContext.init(null, trustManagers, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private X509TrustManager createTrustManager() throws Exception {
        // 使用系统默认的证书校验
        TrustManagerFactory trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted CA store.
        trustManagerFactory.init((KeyStore) null);
        // The first trust manager from the default factory is used and cast to X509TrustManager.
        final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // 不验证客户端证书
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Empty chains and a missing auth type are rejected before delegating to the
                // system check.
                if (chain == null || chain.length == 0) {
                    throw new CertificateException("Empty certificate chain");
                }
                if (authType == null || authType.isEmpty()) {
                    throw new CertificateException("No authentication type specified");
                }
                // The actual certificate path check is left to the system trust manager.
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return systemTrustManager.getAcceptedIssuers();
            }
        };
    }

    /** 发起新的请求 */
    public void startListening(String id, int isFirst, int isDeepThink, String content) {
        // 组装请求参数
        Params params = new Params();
        // Chat parameters; is_first and has_thoughts take the caller's int flags as given.
        params.put("modules", "chat:1");
        params.put("member_id", id);
        params.put("is_first", isFirst);
        params.put("has_thoughts", isDeepThink);
        params.put("content", content);
        // Adds device, site and app fields, then the signature and timestamp.
        Params urlParams = addCommonParams(params);

        // An absolute URL passed through @Url takes the place of the Retrofit base URL for this
        // call.
        String url = CTMediaCloudRequest.getBaseUrl() + "ai";
        Log.d("SseClient", "startListening: params = " + StringUtils.getUrlWithQueryString(url, urlParams.getUrlParams()));
        // The Call is never executed; only its built request is reused for the EventSource.
        Call<ResponseBody> stream = api.getStream(url, urlParams.getUrlParams());
        Request request = stream.request();
        EventSource.Factory factory =
            EventSources.createFactory(client);

        // 创建 SSE 监听器
        SseListener listener = new SseListener(
            event -> {
                Log.d("SseClient -- ", "Data: " + event.getData());
                // Every event is forwarded; EventHandler itself keeps only "result" events.
                handler.handleEvent(event);
            },
            error -> {
                // Failure and close both reset the handler, which also triggers onFinished.
                handler.reset();
            },
            closedSource -> {
                handler.reset();
                Log.d("SseClient -- ", "onClosed: ");
            });

        // 创建 EventSource
        eventSource = factory.newEventSource(request, listener);
    }

    /**
     * Cancels only the latest eventSource; disposable is disposed only when set and not yet
     * disposed.
     */
    public void stopListening() {
        if (eventSource != null) {
            eventSource.cancel();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
