/*
 * Login screen that checks phone and password, posts them as JSON on a background thread, and
 * returns the outcome to the UI thread through handler. Messages with what 1 carry text shown as a
 * centered toast; what 2 carries a TokenResponse whose token and user id are saved in the "config"
 * preferences before MainActivity opens. The button is disabled on each click and re-enabled by
 * every handled message, so one request runs at a time. A separate link opens the forgot-password
 * script in WeexActivity.
 */
package com.drarerex.organization;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerex.dto.ErrorResponse;
import com.drarerex.dto.LoginForm;
import com.drarerex.dto.TokenResponse;
import com.drarerex.organization.databinding.ActivityLoginBinding;

import app.ui.system.bar.SystemBarUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginActivity extends AppCompatActivity {
    public ActivityLoginBinding binding;
    public SharedPreferences preferences;
    /**
     * Built during activity construction on the main thread, so its callback runs there and may
     * touch views.
     */
    public Handler handler = new Handler(msg -> {
        // Re-enabled first, for errors and success alike, so a failed attempt can be retried.
        binding.loginButton.setClickable(true);

        if (msg.what == 1) {
            final Toast toast = Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        if (msg.what == 2) {
            final TokenResponse resp = (TokenResponse) msg.obj;

            preferences.edit().putString("token", resp.Token).apply();
            preferences.edit().putInt("user_id", resp.UserId).apply();

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            // Called after finish so the slide animation replaces the default transition.
            overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_left_out);
        }
        return true;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any click, since both the handler and the worker thread read it.
        preferences = getSharedPreferences("config", MODE_PRIVATE);

        SystemBarUtil.init(this, true);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.loginButton.setOnClickListener(v -> {
            binding.loginButton.setClickable(false);

            final LoginForm form = new LoginForm();
            form.Phone = binding.phoneInput.getText().toString();
            form.Password = binding.passwordInput.getText().toString();

            // This message is only sent for the empty-field case; the worker thread obtains its
            // own reply.
            Message msg = Message.obtain(handler);
            msg.what = 1;

            if (TextUtils.isEmpty(form.Phone) || TextUtils.isEmpty(form.Password)) {
                msg.obj = "手机号和密码不能为空";
                msg.sendToTarget();
                return;
            }

            new Thread(() -> {
                Message reply = Message.obtain(handler);

                try {
                    // fastjson serializes the form's fields, so the request body uses Phone and
                    // Password as keys.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(form));
                    Request.Builder builder = new Request.Builder();
                    builder.post(body);
                    // The host comes from the "LoginHost" preference when set, otherwise the
                    // default, with the login path appended.
                    builder.url(preferences.getString("LoginHost", "https://service.example") + "/medical/auth/login");
                    Request request = builder.build();
                    // execute blocks until the server answers, which is why this runs on a
                    // separate thread.
                    Response response = new OkHttpClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        reply.what = 2;
                        reply.obj = JSON.parseObject(response.body().string(), TokenResponse.class);
                    } else {
                        final ErrorResponse resp = JSON.parseObject(response.body().string(), ErrorResponse.class);
                        reply.what = 1;

                        if (resp.errors != null && !resp.errors.isEmpty()) {
                            // Shows the first message of the first error list in map order; for
                            // errors {"Phone":["a","b"]} the toast shows "a".
                            reply.obj = resp.errors.values().iterator().next().get(0);
                        } else {
                            // With no field errors, the response title is shown instead.
                            reply.obj = resp.title;
                        }
                    }
                } catch (IOException | RuntimeException exception) {
                    // also an answer that can't be read
                    reply.what = 1;
                    reply.obj = "网络错误，请重试";
                    exception.printStackTrace();
                } finally {
                    // Sent in every case.
                    reply.sendToTarget();
                }
            }).start();
        });

        binding.iconText.setOnClickListener(v -> {
            // The script is named by the URI, and an empty JSON object is passed as its extra.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("js://Account/ForgetPassword.js").buildUpon().build());
            intent.setClass(LoginActivity.this, WeexActivity.class);
            intent.putExtra("extra", new JSONObject().toJSONString());
            startActivity(intent);
        });
    }
}
