/*
 * Runs the in-app store screen where coin packs and an ad-removal item are bought through
 * PurchaseManager. onCreate binds the views, applies fonts, fills the parallel productIds and
 * coinAmounts arrays and creates the billing object. Its onBillingReady callback then fills in
 * prices and attaches the buy-button listeners. onClick is the one handler for every tappable
 * view: it throttles taps, checks connectivity through an asynchronous subscription, and then
 * either launches a purchase for the tapped slot or shows a restore message. Each dialog is
 * rebuilt on every call, and billing is released both in finish and in onDestroy.
 */
package com.welritia.spiteandmalice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.FontHelper;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.PurchaseManager;
import mimelin.SoundManager;

public class CoinStore extends BaseGameActivity implements OnClickListener, PurchaseManager.BillingListener {
	TextView storeTitle, packLabel1, packLabel2, packLabel3,
	packLabel4, packLabel5, packLabel6;

	ImageView closeButton, frameImage1, frameImage2, frameImage3, frameImage4,
	frameImage5, frameImage6, coinImage1, coinImage2, coinImage3,
	coinImage4, coinImage5, coinImage6, tagImage1, tagImage2,
	tagImage3;

	Button buyButton1, buyButton2, buyButton3, buyButton4, buyButton5,
	buyButton6;
	/**
	 * Slots 0 to 4 index buyButtons and frameImages in step with productIds and coinAmounts; the
	 * sixth button and frame live only in their named fields and act as the restore control.
	 */
	Button buyButtons[] = new Button[5];
	ImageView frameImages[] = new ImageView[5];
	AppDialogs appDialogs = AppDialogs.getInstance();
	private Dialog alertDialog, infoDialog;
	Context context;

	SoundManager soundManager;
	/**
	 * Coin count shown for each slot, indexed like productIds.
	 */
	long coinAmounts[];

	/**
	 * Product ids passed to PurchaseManager and matched by findProductById when a slot is tapped;
	 * index 4 is the ad-removal item, the same id PurchaseManager gets as its last argument.
	 */
	String productIds[];

	PurchaseManager billing;

	/**
	 * Reports the restore result only from the stored ad flag: when
	 * PreferenceManager.isAdEnabled() is false the dialog says no pack was bought, otherwise it
	 * reports ads removed; no billing call is made here.
	 */
	private void restorePurchases() {
		if (!PreferenceManager.isAdEnabled()) {
			showInfoDialog("Restore", "You have not purchased any Pack.");
		}else{
			showInfoDialog("Restore", "Remove Ads Successfully.");
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated store layout; the
	 * chained assignments put the first five frames and buttons into both their named fields and
	 * the slot arrays, so onClick can compare against the arrays.
	 */
	private void bindViews(){
		storeTitle = findViewById(R.id.tvTitlestore);
		closeButton = findViewById(R.id.ivClosestore);
		frameImages[0] = frameImage1 = findViewById(R.id.frmcoin1_store);
		frameImages[1] = frameImage2 = findViewById(R.id.frmcoin2_store);
		frameImages[2] = frameImage3 = findViewById(R.id.frmcoin3_store);
		frameImages[3] = frameImage4 = findViewById(R.id.frmcoin4_store);
		frameImages[4] = frameImage5 = findViewById(R.id.frmcoin5_store);
		frameImage6 =  findViewById(R.id.frmcoin6_store);
		coinImage1 = findViewById(R.id.ivcoin1);
		coinImage2 =  findViewById(R.id.ivcoin2);
		coinImage3 =  findViewById(R.id.ivcoin3);
		coinImage4 =  findViewById(R.id.ivcoin4);
		coinImage5 =  findViewById(R.id.ivcoin5);
		coinImage6 =  findViewById(R.id.ivcoin6);
		packLabel1 = findViewById(R.id.txtcoin1);
		packLabel2 = findViewById(R.id.txtcoin2);
		packLabel3 = findViewById(R.id.txtcoin3);
		packLabel4 = findViewById(R.id.txtcoin4);
		packLabel5 = findViewById(R.id.txtcoin5);
		packLabel6 =  findViewById(R.id.txtcoin6);
		buyButtons[0] = buyButton1 = findViewById(R.id.btncoin1);
		buyButtons[1] = buyButton2 = findViewById(R.id.btncoin2);
		buyButtons[2] = buyButton3 = findViewById(R.id.btncoin3);
		buyButtons[3] = buyButton4 = findViewById(R.id.btncoin4);
		buyButtons[4] = buyButton5 = findViewById(R.id.btncoin5);
		buyButton6 =  findViewById(R.id.btncoin6);
		tagImage1 = findViewById(R.id.ivtag1);
		tagImage2 = findViewById(R.id.ivtag2);
		tagImage3 = findViewById(R.id.ivtag3);
	}

	// Looks up the store product whose id matches, ignoring case
	private com.android.billingclient.api.SkuDetails findProductById(String id) {
		// Linear scan of the list held by PurchaseManager; returns null when no entry matches,
		// which onClick treats as nothing to buy.
		for (int i = 0; i < billing.productDetails.size(); i++) {
			if (id.equalsIgnoreCase(billing.productDetails.get(i).getSku())) {
				return billing.productDetails.get(i);
			}
		}
		return null;
	}

	/**
	 * Runs before applyFonts and before any dialog is built, since those all read FontHelper.font.
	 */
	private void initFonts() {
		FontHelper.init(context);
	}

	private void setupHandler() {
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
	}

	/**
	 * Runs from onBillingReady rather than onCreate because it reads prices from
	 * billing.productDetails; the five slot buttons and the restore button get their click
	 * listener only here, so they do not respond before billing reports ready.
	 */
	private void setupPackButtons() {
		// Buttons 0..3 take their price text from billing.productDetails in reverse order (j runs 3
		// down to 0), so button 0 shows productDetails[3]; this assumes the billing list holds at least
		// five entries in the opposite order to productIds 0..3.
		for (int i = 0, j = 3; i <= 3; i++, j--) {
			buyButtons[i].setText(billing.productDetails.get(j).getPrice());
			ClickBinder.of(buyButtons[i]).setOnClickListener(this);
			ClickBinder.of(frameImages[i]).setOnClickListener(this);
		}
		// The fifth slot is not reversed: button 4 shows productDetails[4], the entry paired with
		// productIds[4].
		buyButtons[4].setText(billing.productDetails.get(4).getPrice());
		ClickBinder.of(buyButtons[4]).setOnClickListener(this);
		ClickBinder.of(frameImages[4]).setOnClickListener(this);
		ClickBinder.of(buyButton6).setOnClickListener(this);

		// Only the first four coin amounts are shown; coinAmounts[4] is 0 and packLabel5
		// keeps its layout text.
		packLabel1.setText(AppDialogs.numberFormat.format(coinAmounts[0]));
		packLabel2.setText(AppDialogs.numberFormat.format(coinAmounts[1]));
		packLabel3.setText(AppDialogs.numberFormat.format(coinAmounts[2]));
		packLabel4.setText(AppDialogs.numberFormat.format(coinAmounts[3]));
	}

	/**
	 * Title at size 20, pack labels at 15 and buttons at 12, all through FontHelper.
	 */
	private void applyFonts() {
		storeTitle.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(storeTitle, 20);
		packLabel1.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel1, 15);
		packLabel2.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel2, 15);

		packLabel3.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel3, 15);
		packLabel4.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel4, 15);
		packLabel5.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel5, 15);
		packLabel6.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(packLabel6, 15);

		buyButton1.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton1, 12);
		buyButton2.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton2, 12);
		buyButton3.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton3, 12);
		buyButton4.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton4, 12);
		buyButton5.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton5, 12);
		buyButton6.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(buyButton6, 12);

	}

	/**
	 * Binds the close button and all six frames at creation; frames 1 to 5 are bound again with
	 * the same listener in setupPackButtons.
	 */
	private void setClickListeners() {

		ClickBinder.of(closeButton).setOnClickListener(this);
		ClickBinder.of(frameImage1).setOnClickListener(this);
		ClickBinder.of(frameImage2).setOnClickListener(this);
		ClickBinder.of(frameImage3).setOnClickListener(this);
		ClickBinder.of(frameImage4).setOnClickListener(this);
		ClickBinder.of(frameImage5).setOnClickListener(this);
		ClickBinder.of(frameImage6).setOnClickListener(this);
	}

	@SuppressLint("CutPasteId")
	private void showInfoDialog(String alertTitle, String alertMessage) {
		Logger.logPrint("showinfodialog  in Coinstore >> "
				+ CoinStore.class.getSimpleName());

		// A dialog still on screen is dismissed before the field is overwritten, so it is not left
		// showing with no reference to it.
		if ((null != infoDialog) && (infoDialog.isShowing())) {
			if (infoDialog.isShowing()) {
				infoDialog.dismiss();
			}
			infoDialog = null;
		}

		infoDialog = new Dialog(this, R.style.Theme_Floating_Transparent);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.dialog);

		infoDialog.setCancelable(true);

		if (infoDialog.getWindow() != null)
			infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		TextView tvTitle = infoDialog.findViewById(R.id.tvTitle);

		tvTitle.setPadding(appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20), appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20));
		tvTitle.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(tvTitle, 20);
		tvTitle.setText(alertTitle);
		TextView tvMessage = (TextView) infoDialog
				.findViewById(R.id.tvMessage);
		tvMessage.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(tvMessage, 17);
		Button button1 = (Button) infoDialog.findViewById(R.id.button1);
		button1.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(button1, 20);
		button1.setText("Ok");
		infoDialog.findViewById(R.id.button2)
		.setVisibility(View.GONE);
		tvMessage.setText(alertMessage);

		ClickBinder.of(button1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundManager.playButtonSound();
				infoDialog.dismiss();
			}

		});

		// The window is kept non-focusable while the activity's system UI flags are copied and it
		// is shown, so the dialog does not change the immersive layout; focus is then restored.
		if (!isFinishing()) {
			if (infoDialog.getWindow() != null) {
				infoDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				infoDialog.getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						getWindow().getDecorView()
						.getSystemUiVisibility());
			}

			infoDialog.show();
			if (infoDialog.getWindow() != null)
				infoDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	/**
	 * Called by PurchaseManager through the listener set in onCreate; setupPackButtons reads
	 * productDetails by index 0 to 4, so that list needs at least five entries by then.
	 */
	@Override
	public void onBillingReady() {
		setupPackButtons();
	}

	@Override
	public void finish() {
		super.finish();
		try {
			if (billing != null)
				billing.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CutPasteId")
	void showAlertDialog(String alertMessage, String alertTitle) {
		Logger.logPrint("alert  in CoiniStore >> "
				+ CoinStore.class.getSimpleName());
		if ((null != alertDialog) && (alertDialog.isShowing())) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
		alertDialog = new Dialog(this, R.style.Theme_Floating_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.dialog);
		if (alertDialog.getWindow() != null)
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tvTitle);
		tvTitle.setPadding(appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20), appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20));
		tvTitle.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(tvTitle, 20);
		tvTitle.setText(String.format("%s", alertTitle));
		TextView tvMessage = (TextView) alertDialog
				.findViewById(R.id.tvMessage);
		tvMessage.setMarqueeRepeatLimit(100);
		tvMessage.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(tvMessage, 17);
		Button button1 = (Button) alertDialog.findViewById(R.id.button1);
		button1.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(button1, 17);
		if (alertTitle.equalsIgnoreCase("Restore")) {
			button1.setText("OK");
		} else {
			button1.setText("Cancel");
		}
		button1.setVisibility(View.VISIBLE);
		Button button2 = (Button) alertDialog.findViewById(R.id.button2);
		button2.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(button2, 17);
		if (alertTitle.equalsIgnoreCase("Restore")) {
			button2.setText("OK");
		} else {
			button2.setText("Cancel");
		}
		button2.setVisibility(View.GONE);
		tvMessage.setText(String.format("%s", alertMessage));
		ClickBinder.of(button1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundManager.playButtonSound();
				alertDialog.dismiss();
			}
		});

		// This second registration on button1 follows the first; a tap dismisses the dialog, then
		// checks connectivity and shows the info dialog only when offline.
		ClickBinder.of(button1).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundManager.playButtonSound();
				alertDialog.dismiss();
				PreferenceManager.hasInternetConnection().subscribe(hasInternet ->{
					if (hasInternet) {
						//  do Nothing
					} else {
						String noInternetMsg = CoinStore.this.getResources()
								.getString(R.string.network_problem);
						showInfoDialog("No Internet Available", noInternetMsg);
					}
				});
			}
		});
		// The window stays non-focusable while it is shown and the activity's system UI flags are
		// copied onto it, then focus is restored.
		if (!isFinishing()) {
			alertDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			alertDialog.show();
			alertDialog
			.getWindow()
			.getDecorView()
			.setSystemUiVisibility(
					getWindow().getDecorView().getSystemUiVisibility());
			alertDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the button sound, finishes and applies the close_from_right exit animation, the same
	 * steps as the close button in onClick.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		soundManager.playButtonSound();
		finish();
		overridePendingTransition(0, R.anim.close_from_right);
	}

	/**
	 * Timestamp of the last accepted tap, in SystemClock.elapsedRealtime milliseconds, shared by
	 * every view this screen handles.
	 */
	private long lastClickTime = 0;

	/**
	 * Taps within 600 ms of the last accepted tap are ignored: with a tap accepted at 1000 ms, one
	 * at 1400 ms is dropped (400 < 600) and one at 1700 ms is accepted; only accepted taps move
	 * the timestamp.
	 */
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - this.lastClickTime < 600) {
			return;
		}
		this.lastClickTime = SystemClock.elapsedRealtime();
		if (v == closeButton) {
			soundManager.playButtonSound();
			finish();
			overridePendingTransition(0, R.anim.close_from_right);
		} else if (v == buyButton6 || v == frameImage6) {

			// Restore path: connectivity is checked asynchronously; when online restorePurchases
			// shows its dialog, otherwise AppDialogs shows the network alert, message first and
			// title second.
			PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
				if(hasInternet){
					restorePurchases();
				}else{
					appDialogs.showAlert(this.getResources().getString(R.string.network_problem),"No Internet Available");
				}
			});

		} else

			for (int i = 0; i < buyButtons.length; i++) {
				// Matches the tapped view against each slot's button and frame; the index is
				// copied to a final local so the asynchronous lambda captures the right slot.
				if (v == buyButtons[i] || v == frameImages[i]) {
					soundManager.playButtonSound();
					final int position = i;
					PreferenceManager.hasInternetConnection().subscribe(hasInternet ->{
						if (hasInternet) {
							try {
								// Slot 4 is the ad-removal item: when isAdEnabled() is true the
								// purchase is refused with a prompt to restore; any other slot, or
								// slot 4 while the flag is false, looks up its product and
								// launches billing.
								if (PreferenceManager.isAdEnabled() && position == 4){
									showAlertDialog("You have already purchase this package. Please Restore it.", "Purchase Failed!");
								} else {
									com.android.billingclient.api.SkuDetails product = findProductById(productIds[position]);
									if (product != null) {
										billing.billing.launchPurchase(product);
									}
								}
							} catch (Exception e) {
								// Exceptions from the lookup or the launch are printed and
								// dropped, so the screen stays as it was.
								e.printStackTrace();
							}
						} else {
							String noInternetMsg = CoinStore.this.getResources()
									.getString(R.string.network_problem);
							showInfoDialog("No Internet Available", noInternetMsg);
						}
					});

				}
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before bindViews, fonts initialised before
		// applyFonts, and productIds filled before PurchaseManager is built, because the array is
		// passed to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coinstoreactivity);
		soundManager = SoundManager.getInstance(this);
		context = this;
		// AppDialogs is a shared singleton, so its context and activity are pointed at this screen
		// here and again in onResume, letting showAlert in onClick display over the store.
		appDialogs.context = this;
		appDialogs.activity = this;
		initFonts();
		bindViews();
		applyFonts();
		setClickListeners();
		productIds = new String[5];
		coinAmounts = new long[5];
		// Slots 0 to 3 list the coin packs from largest to smallest, so slot 0 pairs its id with
		// 2,500,000 coins and slot 3 with 100,000.
		productIds[0] = "spitemalicechipspack4";
		productIds[1] = "spitemalicechipspack3";
		productIds[2] = "spitemalicechipspack2";
		productIds[3] = "spitemalicechipspack1";
		productIds[4] = "spitemaliceremoveads";

		coinAmounts[0] = 2500000;
		coinAmounts[1] = 1000000;
		coinAmounts[2] = 500000;
		coinAmounts[3] = 100000;
		coinAmounts[4] = 0;
		// The last argument repeats productIds[4], the ad-removal item checked in onClick.
		billing = new PurchaseManager(this,
				"YOUR_BASE64_LICENSE_PUBLIC_KEY", productIds, "spitemaliceremoveads");
		billing.setListener(this);
		setupHandler();
	}

	@Override
	protected void onDestroy() {
		// Releases billing and closes the shared confirm dialog before super.onDestroy, then
		// dismisses this screen's own dialogs if they are still showing.
		if (billing != null)
			billing.release();
		appDialogs.dismissIfShowing(this, appDialogs.confirmDialog);
		super.onDestroy();
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// Points the shared AppDialogs back at this activity each time the screen returns to the
		// foreground, before super.onResume.
		appDialogs.context = this;
		appDialogs.activity = this;
		super.onResume();
	}
}
