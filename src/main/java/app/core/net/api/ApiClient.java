/*
 * Builds a Retrofit client for the RTC service at baseUrl, with fastjson converting bodies, and
 * exposes one call: a POST to rtc/token that returns a TokenResponse for the given body and time
 * query.
 */
package app.core.net.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.drarerex.dto.TokenResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The RTC API: a room token for a call. Callbacks run on the main looper.
 */
public class ApiClient {
    public final Api api;

    public ApiClient(String baseUrl) {
        // Retrofit needs the base URL to end in a slash, so one is added here.
        api = new Retrofit.Builder().baseUrl(baseUrl + "/")
                .addConverterFactory(new Retrofit2ConverterFactory())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(Api.class);
    }

    public interface Api {
        @POST("rtc/token")
        Call<TokenResponse> requestToken(@Body RequestBody body, @Query("t") String time);
    }
}
