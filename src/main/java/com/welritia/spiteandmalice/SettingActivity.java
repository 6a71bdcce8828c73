/*
 * Settings screen of the card game: it shows toggles for sound, vibration, notifications and the
 * spin wheel, loads their values from PreferenceManager and saves each change back. It also offers
 * feedback, rating, ad-removal and sharing actions. onCreate reads the optional "from" extra, then
 * sets up fonts, binds views, styles them and wires listeners, in that order. Taps on the
 * registered views all reach one onClick, which drops taps that come within 500 ms of the last
 * accepted one, plays a button sound and branches on which view was hit. Checkbox state changes go
 * separately to onCheckedChanged. Feedback and rating first check connectivity and show an alert
 * when offline.
 */
package com.welritia.spiteandmalice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import mimelin.ClickBinder;

import mimelin.AppDialogs;
import mimelin.FontHelper;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.net.URLEncoder;

/**
 * Serves as click listener for every registered view and as checked-change listener for the four
 * checkboxes, so both callbacks compare the view against these fields to pick a branch.
 */
public class SettingActivity extends BaseGameActivity
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
  SoundManager soundManager;
  Context context;
  TextView titleText;
  ImageView closeButton;
  View settingsDivider;
  TextView fbLikeText;
  TextView whatsappText;
  TextView twitterText;
  TextView shareText;
  ImageView twitterButton;
  ImageView shareButton;
  ImageView whatsappButton;
  ImageView facebookButton;
  ImageView feedbackFrame;
  ImageView rateFrame;
  ImageView removeAdFrame;
  ImageView removeAdIcon;
  ImageView rateIcon;
  ImageView feedbackIcon;
  TextView soundText;
  TextView vibrationText;
  TextView notificationText;
  TextView spinWheelText;
  TextView versionText;
  Button removeAdButton;
  Button rateUsButton;
  Button feedbackButton;
  CheckBox soundCheckBox;
  CheckBox vibrationCheckBox;
  CheckBox notificationCheckBox;
  CheckBox magicSpinCheckBox;
  /**
   * Shared dialog helper; onCreate points its context and activity at this screen.
   */
  AppDialogs appDialogs = AppDialogs.getInstance();
  /**
   * True only when the launching intent carries "from" equal to "playing" in any letter case; then
   * the rate and remove-ad actions also close this screen after starting their target.
   */
  boolean cameFromPlaying = false;
  String sourceScreen = "";
  
  /**
   * Time of the last accepted click in milliseconds; starting at 0 lets the first click through,
   * because the current time is far past 500 ms.
   */
  private long lastClickTime = 0L;
  
  /**
   * Must run after setContentView, since each lookup searches the setting_screen layout;
   * applyFonts and setListeners read these fields afterward.
   */
  private void bindViews() {
    titleText = findViewById(R.id.tvTitleSetting);
    closeButton = findViewById(R.id.ivCloseSetting);
    settingsDivider = findViewById(R.id.setting_horizontal);
    feedbackFrame = findViewById(R.id.frmfeedback);
    rateFrame = findViewById(R.id.frmrateus);
    removeAdFrame = findViewById(R.id.frmremovead);
    twitterButton = findViewById(R.id.setting_twitter);
    shareButton = findViewById(R.id.share);
    whatsappButton = findViewById(R.id.setting_whatsup);
    facebookButton = findViewById(R.id.fb_like_btn);
    fbLikeText = findViewById(R.id.fb_like_txt);
    whatsappText = findViewById(R.id.whatsup_txt);
    twitterText = findViewById(R.id.twitter_txt);
    shareText = findViewById(R.id.share_txt);
    removeAdIcon = findViewById(R.id.ivremove);
    rateIcon = findViewById(R.id.ivrateus);
    feedbackIcon = findViewById(R.id.ivfeedback);
    soundText = findViewById(R.id.txtsound);
    vibrationText = findViewById(R.id.txtvibration);
    notificationText = findViewById(R.id.txtnotification);
    versionText = findViewById(R.id.versionNumber);
    removeAdButton = findViewById(R.id.btnromove);
    rateUsButton = findViewById(R.id.btnrateus);
    feedbackButton = findViewById(R.id.btnfeedback);
    soundCheckBox = findViewById(R.id.chksound);
    vibrationCheckBox = findViewById(R.id.chkvibration);
    notificationCheckBox = findViewById(R.id.chknotification);
    magicSpinCheckBox = findViewById(R.id.chkMagicSpin);
    spinWheelText = findViewById(R.id.txtSpinWheel);
  }
  
  /**
   * Must run before applyFonts, which reads FontHelper.font, and after context is set in onCreate.
   */
  private void initGameUtils() {
    FontHelper.init(context);
  }
  
  /**
   * For a package that is not installed, getPackageInfo throws NameNotFoundException, which is
   * caught and yields false; for an installed package the result is its enabled flag, so an
   * installed but disabled app also gives false.
   */
  public static boolean isPackageEnabled(Context context, String packageName)
  {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packageName, PackageManager.GET_META_DATA); 
      return pm.getApplicationInfo(packageName, 0).enabled;
    } catch (Exception e) {
      e.printStackTrace(); }
    return false;
  }
  
  /**
   * Font sizes: 20 for the title, 17 for the version, 15 for the toggle and share labels and 14
   * for the three action buttons; how they are applied is up to FontHelper.
   */
  private void applyFonts()
  {
    titleText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(titleText, 20);
    versionText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(versionText, 17);
    soundText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(soundText, 15);
    vibrationText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(vibrationText, 15);
    notificationText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(notificationText, 15);
    spinWheelText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(spinWheelText, 15);
    fbLikeText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(fbLikeText, 15);
    whatsappText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(whatsappText, 15);
    twitterText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(twitterText, 15);
    shareText.setTypeface(FontHelper.font);
    FontHelper.setTextViewSize(shareText, 15);
    removeAdButton.setTypeface(FontHelper.font);
    FontHelper.setButtonTextSize(removeAdButton, 14);
    rateUsButton.setTypeface(FontHelper.font);
    FontHelper.setButtonTextSize(rateUsButton, 14);
    feedbackButton.setTypeface(FontHelper.font);
    FontHelper.setButtonTextSize(feedbackButton, 14);
  }
  
  private void setListeners()
  {
    ClickBinder.of(closeButton).setOnClickListener(this);
    // The checked-change listeners are registered before the boxes get their stored values below,
    // so a box whose stored value differs from its layout default fires onCheckedChanged, which
    // writes that same value straight back.
    soundCheckBox.setOnCheckedChangeListener(this);
    vibrationCheckBox.setOnCheckedChangeListener(this);
    notificationCheckBox.setOnCheckedChangeListener(this);
    magicSpinCheckBox.setOnCheckedChangeListener(this);
    // These click listeners only trigger the button sound; onCheckedChanged writes the setting
    // itself.
    ClickBinder.of(soundCheckBox).setOnClickListener(this);
    ClickBinder.of(vibrationCheckBox).setOnClickListener(this);
    ClickBinder.of(notificationCheckBox).setOnClickListener(this);
    ClickBinder.of(magicSpinCheckBox).setOnClickListener(this);
    ClickBinder.of(twitterButton).setOnClickListener(this);
    ClickBinder.of(shareButton).setOnClickListener(this);
    ClickBinder.of(whatsappButton).setOnClickListener(this);
    ClickBinder.of(facebookButton).setOnClickListener(this);
    
    vibrationCheckBox.setChecked(PreferenceManager.isVibrate());
    // The sound box shows the inverse of the mute flag, so a muted game shows it unchecked.
    soundCheckBox.setChecked(!PreferenceManager.isMute());
    notificationCheckBox.setChecked(PreferenceManager.isNotificationEnabled());
    magicSpinCheckBox.setChecked(PreferenceManager.canShowMagicSpin());
    
    ClickBinder.of(rateFrame).setOnClickListener(this);
    ClickBinder.of(rateIcon).setOnClickListener(this);
    ClickBinder.of(rateUsButton).setOnClickListener(this);
    ClickBinder.of(feedbackFrame).setOnClickListener(this);
    ClickBinder.of(feedbackButton).setOnClickListener(this);
    ClickBinder.of(feedbackIcon).setOnClickListener(this);
    ClickBinder.of(removeAdFrame).setOnClickListener(this);
    ClickBinder.of(removeAdIcon).setOnClickListener(this);
    ClickBinder.of(removeAdButton).setOnClickListener(this);
  }
  
  public void finish()
  {
    super.finish();
  }
  
  public void shareViaWhatsapp(Context context, String message)
  {
    // Sends straight to the WhatsApp package; if it is missing or disabled, a message dialog
    // appears instead.
    if (isPackageEnabled(context, "com.whatsapp"))
    {
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("text/plain");
      shareIntent.setPackage("com.whatsapp");
      // The start call casts context to Activity, so callers must pass an Activity; onClick passes
      // this.
      shareIntent.putExtra("android.intent.extra.TEXT", message);
      
      ((Activity)context).startActivityForResult(shareIntent, 111);
    }
    else
    {
      appDialogs.showMessageDialog(this, "Alert", "Whatsapp have not been installed.");
    }
  }
  

  /**
   * Tries the Twitter app first, then the web tweet page. Any exception on the first path,
   * including from the encoding step, lands in the outer catch, which retries the web page. A
   * failure there shows an error dialog.
   */
  public void shareViaTwitter(Context context, String message)
  {
    Intent share = new Intent();
    share.setAction("android.intent.action.SEND");
    try {
      if (isPackageEnabled(context, "com.twitter.android"))
      {
        share.setType("text/plain");
        share.putExtra("android.intent.extra.TEXT", message);
        share.setPackage("com.twitter.android");
        share.setType("image/jpeg");
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(share);
      }
      else {
        // no Twitter app: open the tweet page in the browser
        Intent tweetIntent = new Intent("android.intent.action.VIEW");
        tweetIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(message, "UTF-8")));
        tweetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
          context.startActivity(tweetIntent);
        } catch (Exception e) {
          appDialogs.showMessageDialog(this, "Alert", "Opps, Ther Is Something Problem.\nTry Agian Later.");
        }
      }
    }
    catch (Exception e) {
      Intent tweetIntent = new Intent("android.intent.action.VIEW");
      try {
        tweetIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(message, "UTF-8")));
        tweetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(tweetIntent);
      } catch (Exception e1) {
        appDialogs.showMessageDialog(this, "Alert", "Opps, Ther Is Something Problem.\nTry Agian Later.");
      }
    }
  }
  
  /**
   * Uses no enter animation and the close_from_right exit animation, the same as the close button.
   */
  public void onBackPressed()
  {
    super.onBackPressed();
    overridePendingTransition(0, R.anim.close_from_right);
  }
  

  /**
   * Saves each toggle as soon as it changes; the sound box is inverted, so checking it stores mute
   * as false.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean checked)
  {
    if (buttonView == vibrationCheckBox) {
      PreferenceManager.setVibrate(checked);
    } else if (buttonView == soundCheckBox) {
      PreferenceManager.setMute(!checked);
    } else if (buttonView == notificationCheckBox) {
      PreferenceManager.setNotificationEnabled(checked);
    } else if (buttonView == magicSpinCheckBox) {
      PreferenceManager.setCanShowMagicSpin(checked);
    }
  }
  
  public void onClick(View v)
  {
    // ignore clicks that come too quickly after the previous one
    if (System.currentTimeMillis() - lastClickTime <= 500L) {
      return;
    }
    lastClickTime = System.currentTimeMillis();
    if (v == closeButton) {
      soundManager.playButtonSound();
      finish();
      
      // Set right after finish so the animation applies to this screen closing.
      overridePendingTransition(0, R.anim.close_from_right);
    } else if ((v == feedbackIcon) || (v == feedbackButton) || (v == feedbackFrame)) {
      soundManager.playButtonSound();
      
      // The rest of this branch runs in the callback with the connectivity result, so the email
      // intent is built only when online.
      PreferenceManager.hasInternetConnection().subscribe(connected -> {
        if (connected) {
          PackageInfo pinfo = null;
          try
          {
            pinfo = getPackageManager().getPackageInfo(
              getPackageName(), 0);
          }
          catch (PackageManager.NameNotFoundException e)
          {
            e.printStackTrace();
          }
          
          // Starts as a bare mailto address; the fuller URI below replaces it only when the
          // package lookup succeeded.
          Intent intent = new Intent("android.intent.action.SENDTO", 
            Uri.fromParts("mailto", "support@studio.example", 
            null));
          

          // The URI has an empty cc and body and a subject naming the game and its Android
          // version; Uri.encode writes spaces in the subject as %20.
          String uriText = "mailto:" + "support@studio.example" + 
            "?cc=" + 
            "" + 
            "&subject=" + 
            Uri.encode(new StringBuilder().append("Spite And Malice Feedback").append("(Android V ").append("5.9").append(") ").toString()) + 
            "&body=" + 
            Uri.encode("");
          
          if (pinfo != null) {
            intent.setData(Uri.parse(uriText));
          }
          // A chooser lets the user pick any app that handles the mailto intent.
          startActivity(Intent.createChooser(intent, "Send email..."));
        } else {
          appDialogs.showAlert(
            getResources().getString(R.string.network_problem), 
            "No Internet Available");
        }
        
      });
    } else if ((v == rateIcon) || (v == rateUsButton) || (v == rateFrame)) {
      soundManager.playButtonSound();
      PreferenceManager.hasInternetConnection().subscribe(connected -> {
        if (connected)
        {

          overridePendingTransition(R.anim.from_righttoleft, 0);
          // Built from this app's package name, so the store page matches the installed package.
          String url = "https://play.google.com/store/apps/details?id=" + 
            getApplicationContext().getPackageName();
          Intent rateIntent = new Intent("android.intent.action.VIEW", 
            Uri.parse(url));
          startActivity(rateIntent);
          overridePendingTransition(R.anim.open_from_right, 0);
          // When settings was opened from a game in progress, the screen closes once the store is
          // launched.
          if (cameFromPlaying)
            finish();
        } else {
          appDialogs.showAlert(
            getResources().getString(R.string.network_problem), 
            "No Internet Available");
        }
        
      });
    } else if ((v == soundCheckBox) || (v == notificationCheckBox) || (v == vibrationCheckBox) || (v == magicSpinCheckBox)) {
      // Toggle clicks only play the sound here.
      soundManager.playButtonSound();
    } else if ((v == removeAdFrame) || (v == removeAdIcon) || (v == removeAdButton)) {
      soundManager.playButtonSound();
      // Like rating, this closes the settings screen after starting CoinStore when cameFromPlaying
      // is set.
      Intent intent = new Intent(this, CoinStore.class);
      startActivity(intent);
      overridePendingTransition(R.anim.open_from_right, 0);
      if (cameFromPlaying) {
        finish();
      }
    } else if (v == facebookButton) {
      soundManager.playButtonSound();
      // If the browser cannot be started, the failure is only logged and the user gets no message.
      try {
        Intent myWebLink = new Intent("android.intent.action.VIEW");
        myWebLink.setData(Uri.parse("https://www.facebook.com/ExampleStudio/"));
        startActivity(myWebLink);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    } else if (v == whatsappButton) {
      soundManager.playButtonSound();
      try {
        // shareViaWhatsapp shows its own dialog when the app is missing; this catch only logs
        // other failures, such as the start call throwing.
        shareViaWhatsapp(this, "https://play.google.com/store/apps/details?id=com.welritia.spiteandmalice");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (v == twitterButton) {
      soundManager.playButtonSound();
      try {
        // shareViaTwitter already handles its own fallbacks, so this catch only logs what escapes
        // them.
        shareViaTwitter(this, "https://play.google.com/store/apps/details?id=com.welritia.spiteandmalice");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (v == shareButton) {
      soundManager.playButtonSound();
      try {
        // A generic plain-text SEND intent is shown through a chooser, so any sharing app can take
        // it.
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", "Join me on World's First Classic Spite And Malice Offline https://play.google.com/store/apps/details?id=com.welritia.spiteandmalice");
        
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Send to"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Order matters: context must be set before initGameUtils, and bindViews must run before
   * applyFonts and setListeners, which use the bound fields.
   */
  protected void onCreate(Bundle saveInstance)
  {
    super.onCreate(saveInstance);
    setContentView(R.layout.setting_screen);
    soundManager = SoundManager.getInstance(this);
    
    // Dialogs opened through the shared helper from now on attach to this screen.
    appDialogs.context = this;
    appDialogs.activity = this;
    context = this;
    
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // getString returns null when the extras lack "from", hence the null check before the
      // comparison.
      sourceScreen = extras.getString("from");
      if ((sourceScreen != null) && (sourceScreen.equalsIgnoreCase("playing"))) {
        cameFromPlaying = true;
      }
    }
    initGameUtils();
    bindViews();
    applyFonts();
    setListeners();
    // The version label is a fixed string here, not read from the package info.
    versionText.setText("Version : 5.9");
  }
  
  protected void onResume()
  {
    super.onResume();
  }
}
