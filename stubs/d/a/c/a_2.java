// Stand-in for the networking helper's request (Fast Android Networking's ANRequest and its
// PostRequestBuilder j), called under shortened names. The request is handed on to OkHttp for
// real: q(listener) posts the JSON body and gives the listener the answer parsed as JSON (b) or
// the failure (a), on the main looper.
package d.a.c;

import android.os.Handler;
import android.os.Looper;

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

public class a_2 {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClient defaultClient;
    private static final List<Call> running = new ArrayList<>();

    private final j builder;

    private a_2(j builder) {
        this.builder = builder;
    }

    // Cancels the running requests under this tag (d.a.a_2.a(tag)).
    public static void cancel(Object tag) {
        synchronized (running) {
            for (Call call : running) {
                if (tag != null && tag.equals(call.request().tag())) call.cancel();
            }
        }
    }

    public void q(final d.a.g.g_2 listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            OkHttpClient client = builder.client;
            if (client == null) {
                synchronized (a_2.class) {
                    if (defaultClient == null) defaultClient = new OkHttpClient();
                    client = defaultClient;
                }
            }
            String body = builder.body == null ? "{}" : builder.body.toString();
            Request request = new Request.Builder().url(builder.url).tag(builder.tag)
                    .post(RequestBody.create(body, JSON)).build();
            call = client.newCall(request);
        } catch (Exception e) {
            mainHandler.post(() -> listener.a(new d.a.e.a_2("requestError: " + e, e)));
            return;
        }
        synchronized (running) {
            running.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c);
                mainHandler.post(() -> listener.a(new d.a.e.a_2("connectionError: " + e, e)));
            }

            @Override
            public void onResponse(Call c, Response response) {
                finish(c);
                d.a.e.a_2 error = null;
                JSONObject json = null;
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) json = new JSONObject(text);
                    else error = new d.a.e.a_2("responseFromServerError: " + response.code() + " " + text, null);
                } catch (Exception e) {
                    error = new d.a.e.a_2("parseError: " + e, e);
                } finally {
                    response.close();
                }
                final JSONObject answer = json;
                final d.a.e.a_2 failure = error;
                mainHandler.post(() -> {
                    if (failure != null) listener.a(failure);
                    else listener.b(answer);
                });
            }
        });
    }

    private static void finish(Call call) {
        synchronized (running) {
            running.remove(call);
        }
    }

    public static class j {

        final String url;
        JSONObject body;
        Object tag;
        OkHttpClient client;
        e_2 priority;

        public j(String url) {
            this.url = url;
        }

        public j s(JSONObject body) {
            this.body = body;
            return this;
        }

        public j x(String tag) {
            this.tag = tag;
            return this;
        }

        // The request flag the code sets without an argument (not to cache the answer); nothing is
        // cached here.
        public j u() {
            return this;
        }

        public j v(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public j w(e_2 priority) {
            this.priority = priority;
            return this;
        }

        public a_2 t() {
            return new a_2(this);
        }
    }
}
