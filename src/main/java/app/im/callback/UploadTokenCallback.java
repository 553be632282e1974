/*
 * Retrofit callback for the upload-token request: when the response has a body, it stores the
 * body's Token string on the chat activity; a failed call is only logged under the chatui tag.
 */
package app.im.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.drarerex.chat.ChatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores the upload token ({"Token": "..."}) in the chat screen. */
public class UploadTokenCallback implements Callback<JSONObject> {
    private final ChatActivity activity;

    public UploadTokenCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject body = response.body();
        // An error response has no body, so the earlier token is kept.
        if (body != null) {
            activity.uploadToken = body.getString("Token");
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        Log.w("chatui", "upload token request failed", t);
    }
}
