// Stand-in for Fast Android Networking's JSON answer listener, JSONObjectRequestListener:
// onResponse(JSONObject) is the answer, onError(error) the failure.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError error);
}
