/*
 * Retrofit definition of one GET taking a full URL and query map, returning the raw body.
 */
package api.client.sse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface StreamApi {
    @GET
    Call<ResponseBody> getStream(@Url String url, @QueryMap Map<String, String> parameters);
}
