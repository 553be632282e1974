package app.im.data.api;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;

/** A Retrofit client for the given backend address, with fastjson for the bodies. */
public class ApiClient {
    public final ApiService service;

    public ApiClient(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }
}
