package api.client.sse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.y.f_2;
import retrofit2.y.t;
import retrofit2.y.w;

public interface StreamApi {
    @f_2
    Call<ResponseBody> getStream(@w String url, @t Map<String, String> parameters);
}
