/*
 * Shows the seven-day daily bonus screen. onCreate loads the chip amount for each day, works out
 * today's streak position from stored preferences, fills a seven-cell grid and shows the amount to
 * collect. A plain collect credits the amount at once. The 2x option hands off to the dashboard
 * for a rewarded video and credits double only when message 2054 arrives on the static
 * messageHandler. Both paths advance the streak counter in AppDialogs and preferences, record the
 * collect day, play coin particles and, after a delay, send message 1007 with the granted amount
 * to the dashboard before closing; message 1004 reveals the 2x controls once an ad is ready.
 */
package com.welritia.spiteandmalice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.MagicTextView;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.util.Calendar;
import java.util.Timer;

import org.json.JSONArray;

public class DailyBonus3 extends BaseGameActivity implements View.OnClickListener
{
	private TextView titleText;
	private ImageView collectButton;
	private ImageView orDailyImage;
	private ImageView coinIcon;
	private TextView collectAmountText;
	private TextView collectText;
	private RecyclerView dayRecyclerView;
	Context context;
	/**
	 * Shared singleton whose context and activity are pointed at this screen in onCreate and
	 * onResume so its dialogs attach here; it also carries the streak count, day of year and
	 * server bonus data.
	 */
	AppDialogs appDialogs=AppDialogs.getInstance();
	/**
	 * Streak position from 0 to 6, used both to pick today's amount and to mark the grid cells.
	 */
	int dayIndex;
	private long rewardAmount;
	ProgressBar progressBar;
	/**
	 * Raw streak count read from preferences; it also sets how many coin bursts emitCoinParticles
	 * fires.
	 */
	int storedDay;
	/**
	 * Static so other screens can post 2054 and 1004 here. It is set to null in finish and
	 * onDestroy, and the senders shown check for null, so messages sent after closing are dropped.
	 */
	public static Handler messageHandler;
	BonusAdapter adapter;
	// repeats the shake animation on the TV icon every two seconds
	private Runnable shakeRunnable = new Runnable() {
		@Override
		public void run() {
			tvIcon.startAnimation(shakeAnimation);
			handler.postDelayed(this, 2000);
		}
	};
	Timer timer = new Timer();

	ImageView collect2xButton,tvIcon;
	ConstraintLayout collect2xLayout;
	MagicTextView chip2xText;
	Handler handler;
	Animation shakeAnimation;
	/**
	 * Default chips for day 1 to day 7 of the streak, overwritten from server data in onCreate;
	 * the grid shows one cell per entry.
	 */
	long[] rewardAmounts = {100, 250, 500, 1000, 1500, 2000, 2500};
	/**
	 * Set by either collect path; it blocks further clicks and stops a late 1004 from showing the
	 * 2x controls.
	 */
	boolean rewardClaimed = false;
	boolean  videoAlreadyLoaded=false;
	/**
	 * Plays a short dust puff on the coin icon, then after 150 ms fires one burst of 10 coins for
	 * each streak day up to today. Example: storedDay 2 gives 3 bursts, 30 coins. Any running
	 * animation on the icon is cleared first.
	 */
	private void emitCoinParticles() 
	{

		if(coinIcon.getAnimation()!=null)
		{
			coinIcon.clearAnimation();
		}
		ParticleSystem dustEmitter = new ParticleSystem(this, 4,R.drawable.dust, 1000)
				.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
				.setAcceleration(0.00001f, 30).setInitialRotationRange(0, 360).addModifier(
						new AlphaModifier(255,
								0, 750L, 1250)).addModifier(
						new ScaleModifier(0.5f, 1.5f, 0L,
								1250));

		dustEmitter.oneShot(coinIcon, 4);
		Handler handler =new Handler();
		handler.postDelayed(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				runOnUiThread(new Runnable() 
				{
					
					@Override
					public void run() 
					{
						for (int i =0;i<=storedDay;i++)
						{
							ParticleSystem coinEmitter = new ParticleSystem(DailyBonus3.this, 10,R.drawable.coin_icn_22, 1000)
									.setSpeedByComponentsRange(-0.2f, 0.2f, -0.2f, 0.04f)
									.setAcceleration(0.00006f, 90).setInitialRotationRange(0, 360).setRotationSpeed(150)
									.setFadeOut(250L)
									.addModifier(new ScaleModifier(0.0f,0.75f, 0, 750L));

							coinEmitter.oneShot(coinIcon, 10);
						}					
			
					}
				});
			}
		}, 150);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_daily_bonus3);

			context=DailyBonus3.this;
			appDialogs.context =DailyBonus3.this;
			appDialogs.activity =DailyBonus3.this;

			handler=new Handler();

		// When online, this asks the dashboard's rewarded ad manager to load if it has no ad
		// ready; if one is already ready, it records that and sends 1004 to show the 2x option.
		PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
			//check if Internet Available and interstitial is REady or not
			if (isConnected)
			{
				if(DashboardActivity.rewardedAdManager!=null&&!DashboardActivity.rewardedAdManager.isAdReady())
				{
					Log.e("load", "LoadRequestOnCreate");
					DashboardActivity.rewardedAdManager.loadAd();
				}
				else if (DashboardActivity.rewardedAdManager != null)
				{
					Log.e("load", "AlreadyLoadedVideo");
					videoAlreadyLoaded=true;
					if (messageHandler != null) messageHandler.sendEmptyMessage(1004);
				}

			}
		});

		JSONArray dbArray=appDialogs.dailyBonusData;
		if(dbArray!=null)
		{
			// Server amounts replace the defaults only when more than four values arrive; a
			// shorter array keeps every default. Each index i overwrites rewardAmounts[i].
			if(dbArray.length() >4)
			{
				try
				{
					if(dbArray!=null)
					{
						int len = dbArray.length();
						for (int i=0; i<len; i++)
						{
							rewardAmounts[i]=dbArray.getLong(i);
						}
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		initFonts();

			initMessageHandler();

			bindViews();

			applyTypeface();

			setClickListeners();

			setLocalRewards();
	}
	/**
	 * Decides today's streak position and reward. The streak survives only if the last collect was
	 * exactly yesterday by day of year, with day 1 after 365 or 366 counting as the next day
	 * across a year end. Example: collected on day 40, today 41 keeps the count, and today 43
	 * resets it to 0.
	 */
	private void setLocalRewards()
	{


		int collectedDay = PreferenceManager.getDbCollectDay();
		int currentDay = appDialogs.dayOfYear ;
		if (currentDay - collectedDay != 1 && !(currentDay == 1 && collectedDay == 365)&& !(currentDay == 1 && collectedDay == 366))
		{
			Logger.logError("hello 1","aftr in else part >>>>>>>>>>>>>>");
			appDialogs.dbCollectCount = 0;
			PreferenceManager.setDbCount(0);
		}

		storedDay = PreferenceManager.getDbCount();
		// A collect on day 7 saves the count 7 before wrapping it in memory, so the stored value
		// is reset here and the next cycle starts at day 1.
		if(storedDay>6)
		{
			storedDay=0;
			appDialogs.dbCollectCount = 0;
			PreferenceManager.setDbCount(0);
		}
		 dayIndex = storedDay;
		if (dayIndex> 6) {
			dayIndex=0;
			PreferenceManager.setDbCount(0);
		}
		// Example: dayIndex 3 picks 1000 chips by default, and the 2x label then shows 2000.
		rewardAmount = rewardAmounts[dayIndex];
		collectAmountText.setText(String.format("%d", rewardAmount));
		adapter = new BonusAdapter();
		setupRecyclerView();
		// The ready check answers after onCreate, so message 1004 reveals the 2x option, sent by that
		// check when the ad was already loaded or by the dashboard once it loads.
		if (videoAlreadyLoaded) {


			orDailyImage.setVisibility(View.VISIBLE);
			collect2xButton.setVisibility(View.VISIBLE);
			chip2xText.setVisibility(View.VISIBLE);
			collect2xLayout.setVisibility(View.VISIBLE);
			handler.post(new Runnable() {
				@Override
				public void run() {
					shakeAnimation = AnimationUtils.loadAnimation(DailyBonus3.this, R.anim.shake_animation_dailybonus_screen);
					handler.postDelayed(shakeRunnable, 1000); // first shake after one second
				}
			});
		}
		chip2xText.setText(String.valueOf(rewardAmount*2));
		PreferenceManager.setPlayingBonusCollectCount(0); // Chip Reward count reset
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	long lastClickTime=0;

	@Override
	public void onClick(View v)
	{
		// Clicks within 1400 ms of the last one, and any once the reward is claimed, are ignored, so
		// a second tap cannot collect twice; the timestamp is updated only for accepted clicks.
		if(!rewardClaimed&&SystemClock.elapsedRealtime()-lastClickTime>1400)
		{
		// Plain collect: credits rewardAmount to chips and advances the streak, saving it before
		// it wraps past 6 to 0. It then stores the collect day and calendar date and pushes game
		// data. After 2000 ms it sends 1007 with the amount to the dashboard and closes.
		if (v == collectButton)
		{
			rewardClaimed = true;
			appDialogs.logEvent("daily Bonus","Day"+appDialogs.dbCollectCount+"Normal Collect");
			emitCoinParticles();
			Logger.logError("DDDDD","  Before c.Dbcollactcount " +appDialogs.dbCollectCount);
			appDialogs.dbCollectCount++;
			Logger.logError("DDDDD"," After c.Dbcollactcount ++  " +appDialogs.dbCollectCount);

			PreferenceManager.setDbCount(appDialogs.dbCollectCount);
			if (appDialogs.dbCollectCount > 6)
			{
				appDialogs.dbCollectCount = 0;
			}
			PreferenceManager.setChips(PreferenceManager.getChips()+rewardAmount);
			GameApi.pushGameData();
			PreferenceManager.setDbCollectDay(appDialogs.dayOfYear);
			PreferenceManager.setDbCollected(true);
			PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DATE));
		
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					DashboardActivity.needsVersionCheck = true;
                    Log.e("RateCheck","DBCollect : "+appDialogs.dbCollectCount);
					if (DashboardActivity.mainHandler != null)
					{
						// The rate flag is set before message 1007 is sent, so it is already in
						// place when the dashboard handles that message.
						if (!PreferenceManager.canShowMagicSpin())
						{
							AppDialogs.rateCheckPending = true;
						}
						Message msg = new Message();
						msg.what = 1007;
						msg.obj = rewardAmount;
						DashboardActivity.mainHandler.sendMessage(msg);
					}
					finish();
					overridePendingTransition(0, R.anim.close_from_right);

				}
			}, 2000);
		}else if (v ==collect2xButton||v == collect2xLayout||v == chip2xText)
		{
			//then check for Internet
			PreferenceManager.hasInternetConnection().subscribe(isConnected -> {

				if (isConnected)
				{
					Log.e("come","click ");
					appDialogs.logEvent("daily Bonus","Day"+appDialogs.dbCollectCount+"Video Collect");

					if(tvIcon.getAnimation()!=null)
					{
						tvIcon.clearAnimation();
					}
					if(DashboardActivity.rewardedAdManager!=null&&DashboardActivity.rewardedAdManager.isAdReady())
					{

						Log.e("Come","Come in if Btn2x collect");
						Message msg=new Message();
						msg.what =2053;
						if(DashboardActivity.mainHandler!=null)
						{
							DashboardActivity.mainHandler.sendMessage(msg);
						}
					}
					else
					{
						Log.e("Come","Come in else Btn2x collect");
						Message msg=new Message();
						msg.what =2053;
						if(DashboardActivity.mainHandler!=null)
						{
							DashboardActivity.mainHandler.sendMessage(msg);
						}
						appDialogs.showConfirmationDialog(this, "Video Loading process is running....", "Please wait");
					}

				}
				else
				{
					appDialogs.showConfirmationDialog(this, getResources().getString(R.string.network_problem), "No Internet Available");
				}
			});
			}

		lastClickTime=SystemClock.elapsedRealtime();
		}
	}

	private void initFonts() {
		FontHelper.init(context);
	}

	/**
	 * Builds the static handler. Message 2054 finishes a watched video: it marks the reward
	 * claimed, disables the collect controls, advances and saves the streak (wrapped past 6) and
	 * credits double the amount. It also stores the collect day and date, pushes game data only
	 * when online, and after 500 ms sends 1007 with the doubled amount and closes. Message 1004
	 * shows the 2x controls and starts the shake unless a reward was already claimed.
	 */
	private void initMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2054) {
					Log.e("Come", "FINISH_REWARDEDADS");
					rewardClaimed = true;
					SoundManager.instance.playMagicCollectSound();
					appDialogs.dbCollectCount++;
					if (appDialogs.dbCollectCount > 6) {
						appDialogs.dbCollectCount = 0;
					}
					collectButton.setEnabled(false);
					collect2xLayout.setEnabled(false);
					collect2xButton.setEnabled(false);
					chip2xText.setEnabled(false);
					PreferenceManager.setDbCount(appDialogs.dbCollectCount);
					emitCoinParticles();

					PreferenceManager.setChips(PreferenceManager.getChips()+(rewardAmount*2));

					PreferenceManager.setDbCount(appDialogs.dbCollectCount);
					PreferenceManager.setDbCollectDay(appDialogs.dayOfYear);
					PreferenceManager.hasInternetConnection().subscribe(isConnected -> {
						if (isConnected) {
							GameApi.pushGameData();
						}
						});
					PreferenceManager.setDbCollected(true);
					PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DATE));

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (DashboardActivity.mainHandler != null) {

								Message rewardMessage = new Message();
								rewardMessage.what = 1007;
								rewardMessage.obj = rewardAmount * 2;
								DashboardActivity.mainHandler.sendMessage(rewardMessage);
							}
							finish();
							overridePendingTransition(0, R.anim.to_lefttoright);
						}
					}, 500);
				}else if(msg.what==1004)
				{
					Log.e("come","ad Available Daily");
					if(!rewardClaimed)
					{
						//show views
						orDailyImage.setVisibility(View.VISIBLE);
						collect2xButton.setVisibility(View.VISIBLE);
						collect2xLayout.setVisibility(View.VISIBLE);
						chip2xText.setVisibility(View.VISIBLE);
						tvIcon.setVisibility(View.VISIBLE);

						handler.post(new Runnable() {
							@Override
							public void run() {
								shakeAnimation = AnimationUtils.loadAnimation(DailyBonus3.this, R.anim.shake_animation_dailybonus_screen);
								handler.postDelayed(shakeRunnable, 1000); // first shake after one second
							}
						});

					}
				}
				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing for a plain Handler.
				return false;
			}
		});
	}

	private void bindViews() {
		titleText = findViewById(R.id.txt_title_daily);
		collectButton = findViewById(R.id.btn_collect);
		orDailyImage = findViewById(R.id.iv_or_daily);
		tvIcon = findViewById(R.id.tv_icn);
		coinIcon = findViewById(R.id.coin_icon_daily);
		collectAmountText = findViewById(R.id.txt_collect_daily);
		collectText = findViewById(R.id.txt_collect_dailytext);
		dayRecyclerView = findViewById(R.id.rv_daily);
		dayRecyclerView.setHasFixedSize(true);
		progressBar = findViewById(R.id.pbar);

		collect2xLayout=findViewById(R.id.ll_collect2x_bg);
		collect2xButton=findViewById(R.id.ll_collect2x);
		chip2xText=findViewById(R.id.txt_2xChip);
	}

	private void applyTypeface() {
		titleText.setTypeface(FontHelper.font);
		collectAmountText.setTypeface(FontHelper.font);
		collectText.setTypeface(FontHelper.font);
		((MagicTextView) findViewById(R.id.MultiCollect)).setTypeface(FontHelper.font);
		chip2xText.setTypeface(FontHelper.font);
	}

	private void setClickListeners() {
		ClickBinder.of(collectButton).setOnClickListener(this);
		ClickBinder.of(collect2xLayout).setOnClickListener(this);
		ClickBinder.of(collect2xButton).setOnClickListener(this);
	}


	/**
	 * Twelve spans per row at 3 per cell put four cells in the first row. The test 7 % 12 gives 7,
	 * never 0, so position 4 always gets span 4, making a second row of 4 + 3 + 3 = 10 spans for
	 * days 5 to 7.
	 */
	private void setupRecyclerView() {
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 12, RecyclerView.VERTICAL, false);
		dayRecyclerView.setLayoutManager(layoutManager);
		dayRecyclerView.setAdapter(adapter);

		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (7 % layoutManager.getSpanCount() == 0) {
					return 3;
				} else {
					if (position == 4) {
						return 4;
					} else {
						return 3;
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		messageHandler = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler = null;
		handler.removeCallbacksAndMessages(null); // ends the repeating shake
	}

	@Override
	protected void onResume() {
		super.onResume();
		appDialogs.context = DailyBonus3.this;
		appDialogs.activity = DailyBonus3.this;
	}

	/**
	 * Binds one cell per reward day. Cells before dayIndex get the checked icon, dayIndex reads
	 * "Today" with no icon, dayIndex+1 reads "Tomorrow" unchecked, and later cells read "Day n"
	 * unchecked. Example: dayIndex 2 shows Day 1 and Day 2 checked, then Today, Tomorrow, and Day
	 * 5 to Day 7.
	 */
	public class BonusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dailybonus, parent, false);
			return new BonusViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof BonusViewHolder) {
				BonusViewHolder bonusViewHolder = (BonusViewHolder) holder;
				bonusViewHolder.chipsText.setText(""+rewardAmounts[position]);

				if (dayIndex == position) {
					bonusViewHolder.dayText.setText("Today");
					bonusViewHolder.checkIcon.setVisibility(View.INVISIBLE);
				} else if (dayIndex + 1 == position) {
					bonusViewHolder.dayText.setText("Tomorrow");
					bonusViewHolder.checkIcon.setVisibility(View.VISIBLE);
					bonusViewHolder.checkIcon.setBackgroundResource(R.drawable.trans_check_without);
				} else {
					bonusViewHolder.dayText.setText(String.format("Day %d", (position + 1)));
					bonusViewHolder.checkIcon.setVisibility(View.VISIBLE);
					if (dayIndex < position) {
						bonusViewHolder.checkIcon.setBackgroundResource(R.drawable.trans_check_without);
					} else {
						bonusViewHolder.checkIcon.setBackgroundResource(R.drawable.ic_trans_check);
					}
				}

				// On the last streak day the next collect wraps to day 1, so the first cell is
				// relabelled Tomorrow and shown unchecked.
				if (dayIndex == 6 && position==0) {
					bonusViewHolder.checkIcon.setBackgroundResource(R.drawable.trans_check_without);
					bonusViewHolder.dayText.setText("Tomorrow");
				}
			}
		}

		@Override
		public int getItemCount() {
			return rewardAmounts.length;
		}

		/**
		 * Holds the three views of one cell and sets the shared font once, when the cell is
		 * created, rather than on every bind.
		 */
		private class BonusViewHolder extends RecyclerView.ViewHolder {
			private TextView dayText;
			private TextView chipsText;
			private ImageView checkIcon;

			private BonusViewHolder(View itemView) {
				super(itemView);


				dayText = itemView.findViewById(R.id.txt_daily_day);
				chipsText = itemView.findViewById(R.id.txt_daily_chips);
				checkIcon = itemView.findViewById(R.id.icn_check_daily);

				dayText.setTypeface(FontHelper.font);
				chipsText.setTypeface(FontHelper.font);
			}
		}
	}
}
