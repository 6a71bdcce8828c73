// Stand-in for Firebase's RemoteMessage: a push message built from its map of data. d() is the
// shortened name the code calls for getData().
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> d() {
        return data;
    }
}
