/*
 * Startup screen that starts ad and remote config setup, records the screen size and device id,
 * then opens DashboardActivity after a delay. When the config fetch completes, its values are
 * copied into PreferenceManager and AppDialogs, which can happen before or after the dashboard
 * opens. A launch that is not the task root simply finishes. A device with one of the listed
 * patcher packages gets a dialog that ends the process instead. When the device is online and no
 * unique id is stored, a login call first restores chips, stats and quest counters from the
 * server's response.
 */
package com.welritia.spiteandmalice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mimelin.ClickBinder;

import mimelin.AchievementLoader;
import mimelin.AppDialogs;
import mimelin.DailyQuestLoader;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.QuestKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	AppDialogs appDialogs = AppDialogs.getInstance();
	final String tag = SplashActivity.class.getSimpleName();
	/**
	 * Remote config keys read in fetchRemoteConfig.
	 */
	private String keyResultWatchVideo = "Result_Watch_Video", keyNormalUpdate = "Normal_Update",
			keyForceUpdate = "Force_Update",
			keyVideoRewardChip = "Video_Reward_Chip", keyAdsVideoTimer = "Ads_Video_Timer", keyAdsPer = "Ads_Per",
			keyAppOpenAdsProb="app_open_ads_prob",keySpinWheelBackProb="new_spin_wheel_back_to_lobby_prob";
	private FirebaseRemoteConfig remoteConfig;

	/**
	 * True if any one of the six listed package names is installed.
	 */
	private boolean isLuckyPatcherInstalled() {
		return isPackageInstalled("com.dimonvideo.luckypatcher")
				|| isPackageInstalled("com.chelpus.lackypatch") || isPackageInstalled(
				"com.android.vending.billing.InAppBillingService.LACK")
				|| isPackageInstalled("com.android.vending.billing.InAppBillingService.LOCK")
				|| isPackageInstalled("com.android.vending.billing.InAppBillingService.CRAC")
				|| isPackageInstalled("com.android.vending.billing.InAppBillingService.CRAC.LuckyApp");
	}

	private boolean isPackageInstalled(final String packageName) {
		boolean isInstalled;
		try {
			// getApplicationInfo throws for a package that is not installed, so the catch is the
			// usual not-installed path.
			isInstalled = getPackageManager().getApplicationInfo(packageName, 0) != null;
		} catch (final Exception e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	private void fetchRemoteConfig() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Log.e(tag, "initializationStatus: mobile ads initialize " + initializationStatus.toString());
			}
		});
		remoteConfig = FirebaseRemoteConfig.getInstance();
		// XML defaults give getString a value even when the fetch fails, so the parses below still
		// have input.
		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
		remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
			Log.e(tag, "remoteConfigSetting: isSuccess " + task.isSuccessful());
			// The listener runs whether or not the fetch succeeded, and each numeric setting is a
			// string parsed with Integer.parseInt.
			appDialogs.resultVideoEnabled = remoteConfig.getBoolean(keyResultWatchVideo);
			PreferenceManager.setAdsVideoTimer(Integer.parseInt(remoteConfig.getString(keyAdsVideoTimer)));
			PreferenceManager.setAdsPer(Integer.parseInt(remoteConfig.getString(keyAdsPer)));
			PreferenceManager.setVersion(remoteConfig.getString(keyNormalUpdate));
			PreferenceManager.setFDownload(Integer.parseInt(remoteConfig.getString(keyForceUpdate)));
			appDialogs.videoRewardChips = Integer.parseInt(remoteConfig.getString(keyVideoRewardChip));
			PreferenceManager.setBackgroundForegroundAd(Integer.parseInt(remoteConfig.getString(keyAppOpenAdsProb)));
			PreferenceManager.setSpinWheelBackToLobbyProb(Integer.parseInt(remoteConfig.getString(keySpinWheelBackProb)));
			Log.e("thisnewdev", "new_spin_wheel_back_to_lobby_prob::"+appDialogs.videoRewardChips+" | "+PreferenceManager.getSpinWheelBackToLobbyProb());

			// Each value is a JSON object that wraps an array. A parse error skips every later
			// section, so a malformed achievement value leaves the daily bonus, magic box and spin
			// wheel arrays unset.
			try {
				DailyQuestLoader dailyQuestLoader = new DailyQuestLoader(SplashActivity.this);
				AchievementLoader achievementLoader = new AchievementLoader(SplashActivity.this);
				JSONObject dailyQuest = new JSONObject(remoteConfig.getString("daily_quest"));
				appDialogs.dailyQuestArray = dailyQuest.getJSONArray("array");
				// dailyQuestArray is assigned before load() is called, and achievementArray is
				// likewise set before its loader runs.
				dailyQuestLoader.load();
				Log.e("daily_quest", "daily_quest::" + dailyQuest);

				JSONObject achievement = new JSONObject(remoteConfig.getString("achievement"));
				appDialogs.achievementArray = achievement.getJSONArray("array");
				achievementLoader.load();
				Log.e("achievement", "achievement::" + achievement);

				JSONObject dailyBonus = new JSONObject(remoteConfig.getString("DailyBonus_Chips"));
				appDialogs.dailyBonusData = dailyBonus.getJSONArray("array");
				Log.e("DAILYBONUS", "Dailybonus::" + appDialogs.dailyBonusData);

				JSONObject magic_bonus = new JSONObject(remoteConfig.getString("MagicBox_Chips"));
				appDialogs.magicBoxChips = magic_bonus.getJSONArray("Chips_Value");
				Log.e("MAGICBONUS", "magic_bonus_chips::" + appDialogs.magicBoxChips);

				JSONObject spin_wheel = new JSONObject(remoteConfig.getString("spin_wheel"));
				appDialogs.spinWheelChips = spin_wheel.getJSONArray("Chips_Value");
				Log.e(tag, "onComplete: " + appDialogs.spinWheelChips);


				// Parsed only to be logged; nothing else reads it.
				JSONObject ad_ids = new JSONObject(remoteConfig.getString("GoogleAdDetails"));
				Log.e(tag, "onComplete: ad ids " + ad_ids);




			} catch (JSONException e) {
				e.printStackTrace();
			}

		});



	}

	/**
	 * Opens the dashboard 3 s later and finishes the splash so that Back does not return to it.
	 */
	private void launchDashboardDelayed() {
		new Handler().postDelayed(() -> {
			Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.open_from_right, 0);
			finish();
		}, 3000);
	}

	Dialog dialog;

	private void showPiratePopup() {
		Logger.logPrint("showinfodialog  in DashboardActivity >> " + SplashActivity.class.getSimpleName());
		// Any dialog that is already showing is dismissed before a new one is built.
		if ((dialog != null) && dialog.isShowing()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}

		dialog = new Dialog(this, R.style.Theme_Floating_Transparent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (dialog.getWindow() != null) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		}
		dialog.setContentView(R.layout.dialog);
		TextView title = dialog.findViewById(R.id.tvTitle);
		title.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20));
		title.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(title, 17);
		title.setText(String.format("%s", "PIRATE DETECTED"));

		TextView message = dialog.findViewById(R.id.tvMessage);
		message.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(message, 17);

		Button button1 = dialog.findViewById(R.id.button1);
		button1.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(button1, 17);
		button1.setText(getString(R.string.ok));
		Button button2 = dialog.findViewById(R.id.button2);
		button2.setVisibility(View.GONE);
		message.setText(String.format("%s", "Game can not run on a Lucky Patcher DETECTED"));

		// OK dismisses the dialog, finishes the activity and ends the whole process, so the app
		// cannot continue past this dialog.
		ClickBinder.of(button1).setOnClickListener(v -> {
			dialog.dismiss();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		});
		// Showing the dialog unfocusable, copying this activity's system UI visibility onto it and
		// then clearing the flag keeps the activity's UI flags in place when the dialog appears.
		if (!isFinishing()) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	@Override
	@SuppressLint("HardwareIds")
	protected void onCreate(Bundle savedInstanceState) {
		// The fetch starts before super.onCreate, so it runs even for launches that finish early
		// below.
		fetchRemoteConfig();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		appDialogs.activity = this;
		appDialogs.context = this;
		// appDialogs gets this activity as both its activity and its context.
		appDialogs.computeScreenSize(this);
		// The device's ANDROID_ID is stored as deviceId.
		AppDialogs.deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// A second launch into an existing task just closes.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		// Returning here means the dashboard is never opened.
		if (isLuckyPatcherInstalled()) {
			showPiratePopup();
			return;
		}

		// The dashboard opens 3 s later when the device is offline or a unique id is already
		// stored; otherwise it opens after the login response.
		PreferenceManager.hasInternetConnection().subscribe(isInternetAvailable -> {

			if (isInternetAvailable) {

				if (TextUtils.isEmpty(PreferenceManager.getUniqueId())) {

					GameApi.login(SplashActivity.this, response -> {

						try {

							JSONObject jsonObject = new JSONObject(response);

							// Server data is applied only when the response has no error and flag
							// is true. Otherwise the dashboard still opens with the local values.
							if (!GameApi.isError(jsonObject) && jsonObject.getBoolean("flag")) {

								if (jsonObject.has("data")) {

									JSONObject data = jsonObject.getJSONObject("data");
									PreferenceManager.setUniqueId(data.optString("unique_id"));

									if (data.has("game_data")) {

										JSONObject gameData = data.getJSONObject("game_data");
										// -1 marks a missing Chips field: a missing value keeps
										// the local count, while 0 is stored as 0.
										long chips = data.getJSONObject("game_data").optLong("Chips", -1);

										if (chips >= 0) {
											PreferenceManager.setChips(chips);
										}

										PreferenceManager.setGamePlayed(data.getJSONObject("game_data").optInt("GamePlayed"));
										PreferenceManager.setGamesWon(data.getJSONObject("game_data").optInt("Gamewon"),0);
										PreferenceManager.setUsername(data.getJSONObject("game_data").optString("USERNAME", "Guest"));
										// The three claim counters default to their currently
										// stored values, so missing fields keep them. The other
										// counters default to 0 through optInt.
										PreferenceManager.setQuestWonCalimLife(gameData.optInt("quest_won_claim", PreferenceManager.getQuestWonCalimLife()));
										PreferenceManager.setQuestVideoCalimLife(gameData.optInt("quest_video_claim", PreferenceManager.getQuestVideoCalimLife()));
										PreferenceManager.setQuestShareCalimLife(gameData.optInt("quest_share_claim", PreferenceManager.getQuestShareCalimLife()));
										PreferenceManager.setGamesWonContinue(gameData.optInt(QuestKeys.achievementWonGameKey));
										PreferenceManager.setQuestWatchVideo(gameData.optInt(QuestKeys.achievementWatchVideoKey));
										PreferenceManager.setQuestShare(gameData.optInt(QuestKeys.achievementShareKey));
									} else {
										// Without game_data, Chips must be present in data;
										// otherwise getLong throws and the catch below handles it.
										PreferenceManager.setChips(data.getLong("Chips"));
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dashboard opens about 4 s after the login response: a 1 s wait,
						// then the 3 s delay, also when the answer could not be read.
						new Handler().postDelayed(this::launchDashboardDelayed, 1000);
					});
				} else {
					launchDashboardDelayed();
				}
			} else {
				launchDashboardDelayed();
			}
		});
	}
}
