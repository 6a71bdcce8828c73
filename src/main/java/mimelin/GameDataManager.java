package mimelin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the lobby's visit-date records across runs, one record per call to sendData, as a JSON
 * list in its own preferences file.
 */
public class GameDataManager {
    private static final String ENTRIES_KEY = "entries";
    private final SharedPreferences store;

    public GameDataManager(Context context) {
        // The file is its own, so the entries key meets no other preference.
        store = context.getSharedPreferences("game_data_records", Context.MODE_PRIVATE);
    }

    /**
     * Every stored record, oldest first; an unreadable store gives an empty list.
     */
    public ArrayList<HashMap<String, String>> loadEntries() {
        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
        JSONArray records = readRecords();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) continue;
            HashMap<String, String> entry = new HashMap<>();
            Iterator<String> keys = record.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is read back as text through optString.
                entry.put(key, record.optString(key));
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Appends one record. It may run on a background thread; commit writes it before returning.
     */
    public synchronized void sendData(HashMap<String, String> data) {
        // The whole list is read, extended and rewritten on every call, so each append costs the
        // list's size. synchronized keeps two calls on this instance from both reading the old
        // list.
        JSONArray records = readRecords();
        records.put(new JSONObject(data));
        store.edit().putString(ENTRIES_KEY, records.toString()).commit();
    }

    private JSONArray readRecords() {
        try {
            return new JSONArray(store.getString(ENTRIES_KEY, "[]"));
        } catch (JSONException e) {
            Logger.logException("GameDataManager", "loadEntries: ", e);
            return new JSONArray();
        }
    }
}
