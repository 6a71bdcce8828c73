// Stand-in for Fast Android Networking's request, ANRequest, and its PostRequestBuilder. The
// request is handed on to OkHttp for real: getAsJSONObject(listener) posts the JSON body and gives
// the listener the answer parsed as JSON (onResponse) or the failure (onError), on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient defaultClient;
    private static final List<Call> running = new ArrayList<>();

    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    // Cancels the running requests under this tag (AndroidNetworking.cancel(tag)).
    public static void cancel(Object tag) {
        synchronized (running) {
            for (Call call : running) {
                if (tag != null && tag.equals(call.request().tag())) call.cancel();
            }
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            OkHttpClient client = builder.client;
            if (client == null) {
                synchronized (ANRequest.class) {
                    if (defaultClient == null) defaultClient = new OkHttpClient();
                    client = defaultClient;
                }
            }
            String body = builder.body == null ? "{}" : builder.body.toString();
            Request request = new Request.Builder().url(builder.url).tag(builder.tag)
                    .post(RequestBody.create(body, JSON)).build();
            call = client.newCall(request);
        } catch (Exception e) {
            mainHandler.post(() -> listener.onError(new ANError("requestError: " + e, e)));
            return;
        }
        synchronized (running) {
            running.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c);
                // The library gives the bare detail word here ("connectionError", likewise
                // "parseError"), while this stub appends the exception text after it.
                mainHandler.post(() -> listener.onError(new ANError("connectionError: " + e, e)));
            }

            @Override
            public void onResponse(Call c, Response response) {
                finish(c);
                ANError error = null;
                JSONObject json = null;
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    // For a non-2xx answer this stub puts the status code and body text into the
                    // detail, while the library's detail is just "responseFromServerError" and it
                    // keeps the code and body apart.
                    if (response.isSuccessful()) json = new JSONObject(text);
                    else error = new ANError("responseFromServerError: " + response.code() + " " + text, null);
                } catch (Exception e) {
                    error = new ANError("parseError: " + e, e);
                } finally {
                    response.close();
                }
                final JSONObject answer = json;
                final ANError failure = error;
                mainHandler.post(() -> {
                    if (failure != null) listener.onError(failure);
                    else listener.onResponse(answer);
                });
            }
        });
    }

    private static void finish(Call call) {
        synchronized (running) {
            running.remove(call);
        }
    }

    public static class PostRequestBuilder {

        final String url;
        JSONObject body;
        Object tag;
        OkHttpClient client;
        Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        // Nothing is cached here in any case.
        public PostRequestBuilder doNotCacheResponse() {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
