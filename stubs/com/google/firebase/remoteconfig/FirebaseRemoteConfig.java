// Stand-in for FirebaseRemoteConfig: the values are the in-app defaults, read from the XML
// resource given to setDefaultsAsync(int) in its <defaultsMap><entry><key/><value/></entry>
// form; fetchAndActivate() completes successfully with them.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        Context context = FirebaseApp.getContext();
        if (context == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(Context) has not been called");
        }
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = (key == null ? "" : key) + parser.getText();
                    else if ("value".equals(tag)) value = (value == null ? "" : value) + parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) defaults.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read remote config defaults", e);
        }
        values.clear();
        values.putAll(defaults);
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        // Fetches nothing and reports true, while the real call fetches from the backend and says
        // whether new values were activated.
        return new Task<>(true);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        // Only "true" in any case and "1" count as true in this stub, while Remote Config also
        // takes t, yes, y and on.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }
}
