package mimelin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import d.a.c.a_2;
import d.a.c.e_2;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GameApi {
    static final String LOG_TAG = "h";
    // The server address is a setting whose default is the production address.
    private static String BASE_URL = System.getProperty("spiteandmalice.base_url", "https://api.service.example:3501/");
    private static String LOGIN_PATH = "login";
    private static String UPDATE_DATA_PATH = "updateData";

    public static void login(Activity activity, final TextCallback callback) {
        try {

            JSONObject params = new JSONObject();
            params.put("game_id", "spitemalice");
            params.put("user_id", AppDialogs.itemId);
            params.put("version", "5.9");
            params.put("versioncode", 59);
            params.put("fcm_token", PreferenceManager.getFcmToken());
            params.put("resolve_counter", PreferenceManager.getGamePlayed());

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

            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(4L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(4L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(4L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            a_2.j requestBuilder = d.a.a_2.c(BASE_URL + LOGIN_PATH);
            requestBuilder.s(params);
            requestBuilder.x("ApiCall");
            requestBuilder.u();
            requestBuilder.v(client);
            requestBuilder.w(e_2.HIGH);

            requestBuilder.t().q(new d.a.g.g_2() {
                @Override
                public void b(JSONObject response) {
                    Log.e(LOG_TAG, response.toString());

                    if (response != null) {
                        try {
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
                public void a(d.a.e.a_2 anError) {
                    Logger.logError("ApiCall error ", "onPreExecute: " + anError.a());
                    Logger.logPrint("<<<<< on error :" + anError);
                    sendError(callback);
                }
            });
        } catch (Exception e) {

            sendError(callback);
            Logger.logPrint("<<<<< print exception:" + e);
            e.printStackTrace();

        }
    }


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

    public static void pushGameData() {
        try {
            PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
                if (TextUtils.isEmpty(PreferenceManager.getUniqueId())) return;
                if (isConnected) {
                    d.a.a_2.a("updateCall");
                    JSONObject params = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("Chips", PreferenceManager.getChips());
                    data.put("GamePlayed", PreferenceManager.getGamePlayed());
                    data.put("Gamewon", PreferenceManager.getGamesWon());
                    data.put("quest_won_claim", PreferenceManager.getQuestWonCalimLife());
                    data.put("quest_video_claim", PreferenceManager.getQuestVideoCalimLife());
                    data.put("quest_share_claim", PreferenceManager.getQuestShareCalimLife());
                    data.put("USERNAME", PreferenceManager.getUsername());

                    data.put(QuestKeys.achievementWonGameKey, PreferenceManager.getGamesWonContinue());
                    data.put(QuestKeys.achievementWatchVideoKey, PreferenceManager.getQuestWatchVideo());
                    data.put(QuestKeys.achievementShareKey, PreferenceManager.getQuestShare());

                    params.put("game_data", data);
                    params.put("user_id", AppDialogs.itemId);
                    params.put("game_id", "spitemalice");
                    params.put("version", "5.9");
                    params.put("versioncode", 59);
                    params.put("fcm_token", PreferenceManager.getFcmToken());
                    params.put("resolve_counter", PreferenceManager.getGamePlayed());

                    Logger.logError("APICALL", "<<<<< send:" + params);

                    OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                    clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
                    clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
                    clientBuilder.writeTimeout(5L, TimeUnit.SECONDS);
                    OkHttpClient client = clientBuilder.build();

                    a_2.j requestBuilder = d.a.a_2.c(BASE_URL + UPDATE_DATA_PATH);
                    requestBuilder.s(params);
                    requestBuilder.x("updateCall");
                    requestBuilder.v(client);
                    requestBuilder.u();
                    requestBuilder.w(e_2.HIGH);
                    requestBuilder.t().q(new d.a.g.g_2() {
                        @Override
                        public void b(JSONObject response) {
                        }

                        @Override
                        public void a(d.a.e.a_2 anError) {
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
