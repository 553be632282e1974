package app.im.data.api;

import app.im.data.ChatRecord;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The IM backend: upload token and chat history. topic is the session prefix "ref/id". */
public interface ApiService {
    /** Answers {"Token": "..."}. */
    @GET("upload/token")
    Call<JSONObject> getToken();

    /** The latest page of a session's history. */
    @GET("history")
    Call<List<ChatRecord>> getMessages(@Query("topic") String topic, @Query("latest") boolean latest);

    /** The page of history before the record with id {@code before}. */
    @GET("history")
    Call<List<ChatRecord>> getMessagesBefore(@Query("topic") String topic, @Query("before") long before,
                                             @Query("latest") boolean latest);
}
