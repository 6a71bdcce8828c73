/*
 * Sends the player's saved progress to a game server as HTTP POST requests with JSON bodies,
 * reading every value from PreferenceManager and AppDialogs. login posts identity fields, plus a
 * game_data snapshot while the tutorial has not been shown. It passes the server's reply, or a
 * {"err":1} payload on any failure, to a TextCallback as text. pushGameData posts a fuller
 * snapshot after a connectivity check and ignores the reply. isError lets callers test a parsed
 * reply for that error shape.
 */
package mimelin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GameApi {
    static final String LOG_TAG = "h";
    // The server address is a setting whose default is the production address.
    private static String BASE_URL = System.getProperty("spiteandmalice.base_url", "https://api.service.example:3501/");
    private static String LOGIN_PATH = "login";
    private static String UPDATE_DATA_PATH = "updateData";

    /**
     * The callback may be null, and results are then dropped. It is invoked from the networking
     * library's listener or, if building the request throws, directly on the calling thread before
     * login returns.
     */
    public static void login(Activity activity, final TextCallback callback) {
        try {

            JSONObject params = new JSONObject();
            params.put("game_id", "spitemalice");
            params.put("user_id", AppDialogs.deviceId);
            params.put("version", "5.9");
            params.put("versioncode", 59);
            params.put("fcm_token", PreferenceManager.getFcmToken());
            params.put("resolve_counter", PreferenceManager.getGamePlayed());

            // Progress is attached only while the tutorial flag is unset; otherwise the server
            // receives only the identity, token and counter fields.
            if (!PreferenceManager.isTutorialShown()) {
                JSONObject data = new JSONObject();
                data.put("Chips", PreferenceManager.getChips());
                data.put("GamePlayed", PreferenceManager.getGamePlayed());
                data.put("Gamewon", PreferenceManager.getGamesWon());
                data.put("quest_won_claim", PreferenceManager.getQuestWonCalimLife());
                data.put("quest_video_claim", PreferenceManager.getQuestVideoCalimLife());
                data.put("quest_share_claim", PreferenceManager.getQuestShareCalimLife());
                data.put("USERNAME", PreferenceManager.getUsername());
                params.put("game_data", data);
            }
            Log.e("data", params + "");

            // A dedicated client caps connect, read and write at four seconds each, so a stalled
            // request ends in onError rather than waiting longer.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(4L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(4L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(4L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(BASE_URL + LOGIN_PATH);
            requestBuilder.addJSONObjectBody(params);
            // The ApiCall tag lets pending login requests be cancelled by tag through
            // AndroidNetworking.
            requestBuilder.setTag("ApiCall");
            requestBuilder.doNotCacheResponse();
            requestBuilder.setOkHttpClient(client);
            requestBuilder.setPriority(Priority.HIGH);

            requestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(LOG_TAG, response.toString());

                    if (response != null) {
                        try {
                            // The raw reply text is passed on unparsed, and callers can parse it
                            // and check it with isError. An exception thrown by the callback is
                            // caught and printed here and is not turned into an error payload.
                            if (callback != null) {
                                callback.onText(response.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendError(callback);
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Logger.logError("ApiCall error ", "onPreExecute: " + anError.getErrorDetail());
                    Logger.logPrint("<<<<< on error :" + anError);
                    // Network, timeout and HTTP failures all reach the callback as the same
                    // {"err":1} text, so callers cannot tell them apart from the payload alone.
                    sendError(callback);
                }
            });
        } catch (Exception e) {

            // Failures while building the JSON or the request, such as a JSONException, also
            // produce the error payload.
            sendError(callback);
            Logger.logPrint("<<<<< print exception:" + e);
            e.printStackTrace();

        }
    }


    /**
     * True only when the reply holds an err key whose integer value is 1: {"err":1} gives true,
     * while {"err":0} and {} give false. The non-short-circuit & evaluates optInt even when the
     * key is missing; optInt then returns 0, so the result is the same.
     */
    public static boolean isError(JSONObject response) {
        return response.has("err") & response.optInt("err") == 1;
    }

    // Hands a generic {"err":1} payload to the callback.
    private static void sendError(final TextCallback callback) {
        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("err", 1);
                callback.onText(jsonObject.toString());
            } catch (Exception e) {
                Logger.logException("APICall", "onPostExecute: ", e);
            }

        }
    }

    /**
     * Sends the current progress without returning anything, and the server reply is discarded. It
     * runs only after hasInternetConnection emits, and only when a unique id is stored and the
     * device reports a connection.
     */
    public static void pushGameData() {
        try {
            PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
                if (TextUtils.isEmpty(PreferenceManager.getUniqueId())) return;
                if (isConnected) {
                    // Cancels any earlier request still tagged updateCall, so overlapping calls
                    // leave only the newest snapshot in flight.
                    AndroidNetworking.cancel("updateCall");
                    JSONObject params = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("Chips", PreferenceManager.getChips());
                    data.put("GamePlayed", PreferenceManager.getGamePlayed());
                    data.put("Gamewon", PreferenceManager.getGamesWon());
                    data.put("quest_won_claim", PreferenceManager.getQuestWonCalimLife());
                    data.put("quest_video_claim", PreferenceManager.getQuestVideoCalimLife());
                    data.put("quest_share_claim", PreferenceManager.getQuestShareCalimLife());
                    data.put("USERNAME", PreferenceManager.getUsername());

                    // Unlike login, this snapshot also carries the three achievement counters,
                    // under keys from QuestKeys.
                    data.put(QuestKeys.achievementWonGameKey, PreferenceManager.getGamesWonContinue());
                    data.put(QuestKeys.achievementWatchVideoKey, PreferenceManager.getQuestWatchVideo());
                    data.put(QuestKeys.achievementShareKey, PreferenceManager.getQuestShare());

                    params.put("game_data", data);
                    params.put("user_id", AppDialogs.deviceId);
                    params.put("game_id", "spitemalice");
                    params.put("version", "5.9");
                    params.put("versioncode", 59);
                    params.put("fcm_token", PreferenceManager.getFcmToken());
                    params.put("resolve_counter", PreferenceManager.getGamePlayed());

                    Logger.logError("APICALL", "<<<<< send:" + params);

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    // These timeouts are five seconds, one more than login uses.
                    clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(5L, TimeUnit.SECONDS);
                    OkHttpClient client = clientBuilder.build();

                    ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(BASE_URL + UPDATE_DATA_PATH);
                    requestBuilder.addJSONObjectBody(params);
                    // This tag must match the one cancelled above, or earlier requests are not
                    // cancelled.
                    requestBuilder.setTag("updateCall");
                    requestBuilder.setOkHttpClient(client);
                    requestBuilder.doNotCacheResponse();
                    requestBuilder.setPriority(Priority.HIGH);
                    requestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Request failures only log here; nothing is retried and no caller is
                            // told.
                            Logger.logError("ApiCall error ", "onPreExecute: " + anError);
                            Logger.logPrint("<<<<< on error :" + anError);
                            anError.printStackTrace();
                        }
                    });

                }
            });
        } catch (Exception e) {
            Logger.logPrint("<<<<< print exception:" + e);
            e.printStackTrace();
        }
    }
}
