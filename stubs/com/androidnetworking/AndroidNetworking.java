// Stand-in for Fast Android Networking's entry point, AndroidNetworking: initialize(Context)
// initialises, post(url) starts a POST request, cancel(tag) cancels the requests under that tag.
// The requests go out through OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static void cancel(Object tag) {
        // In the real library, initialize sets up the shared client and its cache; here it does
        // nothing, and each request makes or reuses its own client.
        ANRequest.cancel(tag);
    }
}
