package com.welritia.spiteandmalice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;
import gameserver.GameServer;
import mimelin.AppDialogs;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

/** Profile, settings, how to play, quests and achievements, each opened from the lobby. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SideScreensTest {

    private static final String PAGE = "https://play.google.com/store/apps/details?id=com.welritia.spiteandmalice";

    @After
    public void stopServer() {
        GameServer.stop();
    }

    private static DashboardActivity lobby() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        AppRunner.run(1500);
        return lobby;
    }

    /** A tap, then time past the lobby's 600 ms guard. */
    private static void tap(View view) {
        view.performClick();
        AppRunner.run(700);
    }

    private static <T extends Activity> T open(DashboardActivity lobby, int id, Class<T> screen) {
        tap(lobby.findViewById(id));
        return AppRunner.follow(lobby, screen, 1000);
    }

    /** The user comes back to the lobby. */
    private static void resume(Activity lobby) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lobby);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lobby);
        AppRunner.run(300);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRunner.visibleText(dialog.getWindow().getDecorView()) : "";
    }

    private static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    // ---- Profile

    private static void editName(ProfileActivity profile, String name) {
        tap(profile.findViewById(R.id.btn_edit_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edtname).getVisibility());
        ((EditText) profile.findViewById(R.id.edtname)).setText(name);
    }

    /** What the game-server stand-in keeps for this device, as a later login gets it. */
    private static JSONObject serverData() throws Exception {
        URL login = new URL(System.getProperty("spiteandmalice.base_url") + "login");
        HttpURLConnection connection = (HttpURLConnection) login.openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject().put("user_id", AppDialogs.itemId).toString().getBytes("UTF-8"));
        String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(answer).getJSONObject("data").getJSONObject("game_data");
    }

    @Test
    public void profileShowsTheStatsAndKeepsANameEditedByButtonOrDone() throws Exception {
        DashboardActivity lobby = lobby();
        PreferenceManager.setChips(23456);
        PreferenceManager.setGamePlayed(12);
        PreferenceManager.setGamesWon(5, 0);
        ProfileActivity profile = open(lobby, R.id.profile_frame, ProfileActivity.class);
        String name = PreferenceManager.getUsername();
        assertFalse(PreferenceManager.getUniqueId().isEmpty());
        assertArrayEquals(new String[]{name, "UID : " + PreferenceManager.getUniqueId(), "23,456", "12", "5", "7"},
                new String[]{text(profile, R.id.user_name), text(profile, R.id.tvUniqueId), text(profile, R.id.txt_profile_coin),
                        text(profile, R.id.txtGameplayed_count), text(profile, R.id.txtGamewon_count), text(profile, R.id.txtGamelost_count)});

        // The edit button's second press commits; a blank name keeps the old one.
        editName(profile, "  ");
        tap(profile.findViewById(R.id.btn_edit_name));
        assertEquals(name, text(profile, R.id.user_name));
        editName(profile, "Robin");
        tap(profile.findViewById(R.id.btn_edit_name));
        assertEquals("Robin", text(profile, R.id.user_name));
        assertEquals("Robin", PreferenceManager.getUsername());

        // Keyboard Done commits too and pushes the game data: the server keeps the new name.
        editName(profile, "Mara");
        ((EditText) profile.findViewById(R.id.edtname)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRunner.run(3000);
        assertEquals("Mara", text(profile, R.id.user_name));
        assertEquals(View.GONE, profile.findViewById(R.id.edtname).getVisibility());
        assertEquals("Mara", serverData().getString("USERNAME"));
    }

    @Test
    public void aLockedAvatarUnlocksThroughTheLobbysVideo() throws Exception {
        DashboardActivity lobby = lobby();
        long chips = PreferenceManager.getChips();
        ProfileActivity profile = open(lobby, R.id.profile_frame, ProfileActivity.class);
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button3)); // Avatar
        Dialog avatars = ShadowDialog.getLatestDialog();
        View locked = ((RecyclerView) avatars.findViewById(R.id.avatr_recycler)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, locked.findViewById(R.id.watchAds).getVisibility());

        tap(locked.findViewById(R.id.image));
        AppRunner.run(1500);
        assertFalse(avatars.isShowing());
        assertEquals(R.drawable.av4, PreferenceManager.getAvatarImage());
        assertEquals(3, PreferenceManager.getAvatarIndex());
        assertEquals(R.drawable.av4, drawable(profile.findViewById(R.id.profile_image)));
        assertEquals(chips, PreferenceManager.getChips()); // the video paid the avatar, not the lobby's chips
    }

    /** A small real PNG, as a gallery or camera hands over. */
    private static byte[] picture(int size) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /** The crop screen stand-in runs for the profile's request and its answer goes back. */
    private static void crop(ProfileActivity profile) {
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), asked.intent.getComponent().getClassName());
        CropImage crop = Robolectric.buildActivity(CropImage.class, asked.intent).setup().get();
        shadowOf(profile).receiveResult(asked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void assertPictureShown(ProfileActivity profile, byte[] png) throws Exception {
        assertArrayEquals(png, Files.readAllBytes(new File(PreferenceManager.getUserPicture()).toPath()));
        assertTrue(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aGalleryOrCameraPictureIsCroppedStoredAndShownAfterThePermissionSteps() throws Exception {
        DashboardActivity lobby = lobby();
        ProfileActivity profile = open(lobby, R.id.profile_frame, ProfileActivity.class);
        // The first Gallery press asks the three permissions one at a time; a refusal asks again later.
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogText(), dialogText().contains("Stop!"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertTrue(profile.isFinishing());

        profile = open(lobby, R.id.profile_frame, ProfileActivity.class);
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            asked = shadowOf(profile).getLastRequestedPermission();
            assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
            shadowOf(profile.getApplication()).grantPermissions(permission);
            profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Then the chooser comes back and Gallery picks: the picture is copied, cropped, stored and shown.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = picture(32);
        shadowOf(profile.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        crop(profile);
        assertPictureShown(profile, png);

        // The camera goes straight through now; its shot, written where the screen asked, is handled the same way.
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Intent shot = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        png = picture(48);
        Files.write(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        crop(profile);
        assertPictureShown(profile, png);
        // A later visit shows the stored picture.
        profile.finish();
        assertPictureShown(open(lobby, R.id.profile_frame, ProfileActivity.class), png);
    }

    // ---- Settings

    /** A tap on Settings, whose click guard wants 500 ms of the wall clock between taps; gives what it started. */
    private static Intent press(SettingActivity settings, int id) throws InterruptedException {
        settings.findViewById(id).performClick();
        AppRunner.run(1000);
        Thread.sleep(510);
        return shadowOf(settings).getNextStartedActivity();
    }

    private static ShadowSoundPool soundPool() throws Exception {
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null));
    }

    @Test
    public void settingsTogglesPersistAndTakeEffect() throws Exception {
        DashboardActivity lobby = lobby();
        // SoundManager plays only while the app's task is on top.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(lobby, DashboardActivity.class);
        shadowOf((ActivityManager) lobby.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        SettingActivity settings = open(lobby, R.id.Setting_frame, SettingActivity.class);
        int[] boxes = {R.id.chkvibration, R.id.chknotification, R.id.chkMagicSpin, R.id.chksound};
        boolean[] before = {false, true, false, true};
        ShadowSoundPool pool = soundPool();
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(before[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
            pool.clearPlayed();
            press(settings, boxes[i]);
            // The click sound plays until sound is switched off.
            assertEquals(boxes[i] != R.id.chksound, pool.wasResourcePlayed(R.raw.button_click));
        }
        assertTrue(PreferenceManager.isVibrate() && !PreferenceManager.isNotificationEnabled()
                && PreferenceManager.canShowMagicSpin() && PreferenceManager.isMute());
        press(settings, R.id.ivCloseSetting);
        assertTrue(settings.isFinishing());

        // Reopened, the boxes show the stored states; sound back on plays again.
        settings = open(lobby, R.id.Setting_frame, SettingActivity.class);
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(!before[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
        pool.clearPlayed();
        press(settings, R.id.chksound);
        assertFalse(PreferenceManager.isMute());
        assertTrue(pool.wasResourcePlayed(R.raw.button_click));
        // Magic spin on: back from a game (108) the lobby offers the spin wheel.
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        AppRunner.follow(lobby, SpinWheelActivity.class, 1000);
    }

    private static void install(Activity screen, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        shadowOf(screen.getPackageManager()).installPackage(info);
    }

    @Test
    public void settingsRateFeedbackShareAndRemoveAdsOpenWhatTheyName() throws Exception {
        DashboardActivity lobby = lobby();
        SettingActivity settings = open(lobby, R.id.Setting_frame, SettingActivity.class);
        Intent rate = press(settings, R.id.btnrateus);
        assertEquals(Intent.ACTION_VIEW + " " + PAGE, rate.getAction() + " " + rate.getDataString());
        Intent mail = ((Intent) press(settings, R.id.btnfeedback).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith(
                "mailto:support@studio.example?cc=&subject=Spite%20And%20Malice%20Feedback(Android%20V%205.9)"));
        assertEquals("https://www.facebook.com/ExampleStudio/", press(settings, R.id.fb_like_btn).getDataString());
        Intent share = press(settings, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));

        // WhatsApp and Twitter: without the app an alert or the tweet page, with it the app itself.
        assertNull(press(settings, R.id.setting_whatsup));
        assertTrue(dialogText(), dialogText().contains("Whatsapp have not been installed."));
        assertEquals("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(PAGE, "UTF-8"),
                press(settings, R.id.setting_twitter).getDataString());
        install(settings, "com.whatsapp");
        install(settings, "com.twitter.android");
        Intent whatsapp = press(settings, R.id.setting_whatsup);
        assertEquals("com.whatsapp " + PAGE, whatsapp.getPackage() + " " + whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.twitter.android", press(settings, R.id.setting_twitter).getPackage());

        // Remove ads opens the store; opened from the lobby, Settings stays behind it.
        assertEquals(CoinStore.class.getName(), press(settings, R.id.btnromove).getComponent().getClassName());
        assertFalse(settings.isFinishing());
        // Offline, rating and feedback say so instead.
        GameServer.stop();
        assertNull(press(settings, R.id.btnrateus));
        assertTrue(dialogText(), dialogText().contains("No Internet Available"));
    }

    // ---- How to play

    @Test
    public void howToPlayShowsFourPagesOfTheModeAskedAndPlaysIt() throws Exception {
        DashboardActivity lobby = lobby();
        // First start: the lobby offers the rules; from that click the SP pages open.
        Dialog offer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRunner.visibleText(dialog.getWindow().getDecorView()).contains(lobby.getString(R.string.expert_msg))) {
                offer = dialog;
            }
        }
        tap(offer.findViewById(R.id.button1));
        HowtoplayActivity help = AppRunner.follow(lobby, HowtoplayActivity.class, 1000);
        ViewPager pager = help.findViewById(R.id.pager);
        View left = help.findViewById(R.id.leftarrow);
        View right = help.findViewById(R.id.rightarrow);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.screen, drawable(pager.getChildAt(0)));
        // Arrows step the pages (clamped); the page listener hides the arrow at each end.
        int[] taps = {R.id.rightarrow, R.id.rightarrow, R.id.rightarrow, R.id.rightarrow, R.id.leftarrow};
        int[] pages = {1, 2, 3, 3, 2};
        for (int i = 0; i < taps.length; i++) {
            tap(help.findViewById(taps[i]));
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(pages[i] == 3 ? View.GONE : View.VISIBLE, right.getVisibility());
        }
        tap(left);
        tap(left);
        assertEquals(View.GONE, left.getVisibility());
        // Closed after that click, it tells the lobby (1011), which shows its tip on return.
        tap(help.findViewById(R.id.ivclosehow));
        assertTrue(help.isFinishing());
        resume(lobby);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());

        // From the help dialog: each mode's own four pages, and Play Now starts that mode.
        Object[][] modes = {{R.id.help_pyramid, R.drawable.help_ps_1, PyramidDeluxeActivity.class},
                {R.id.help_speed, R.drawable.help_s_1, SpeedModeActivity.class},
                {R.id.help_ace_solitaire, R.drawable.help_as_1, AceSolitaireActivity.class},
                {R.id.spite_and_malice, R.drawable.screen, PlayingActivity.class}};
        for (Object[] mode : modes) {
            tap(lobby.findViewById(R.id.btn_gold_howtoplay));
            tap(ShadowDialog.getLatestDialog().findViewById((Integer) mode[0]));
            help = AppRunner.follow(lobby, HowtoplayActivity.class, 1000);
            pager = help.findViewById(R.id.pager);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(mode[1], drawable(pager.getChildAt(0)));
            tap(help.findViewById(R.id.btn_playnow));
            assertEquals(((Class<?>) mode[2]).getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
            assertTrue(help.isFinishing());
        }
    }

    // ---- Quests and achievements

    /** Each shown row as "name progress reward button". */
    private static List<String> rows(Activity list) {
        ViewGroup rows = list.findViewById(R.id.questdata);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(AppRunner.visibleText(rows.getChildAt(i)).trim().replace('\n', ' '));
        }
        return shown;
    }

    private static View button(Activity list, int row) {
        return ((ViewGroup) list.findViewById(R.id.questdata)).getChildAt(row).findViewById(R.id.quest_button);
    }

    @Test
    public void rowsComeFromTheConfigWithProgressAndAFinishedOneIsClaimedThroughTheLobby() throws Exception {
        DashboardActivity lobby = lobby();
        PreferenceManager.setQuestWonGame(3);
        PreferenceManager.setQuestWatchVideoToday(1);
        PreferenceManager.setGamesWonContinue(6);
        PreferenceManager.setQuestWatchVideo(3);
        PreferenceManager.setQuestShare(5);
        resume(lobby);
        // The lobby's badges count the rows ready to claim.
        assertEquals("1 2", text(lobby, R.id.notiquest) + " " + text(lobby, R.id.notiachive));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.notiachive).getVisibility());

        Activity list = open(lobby, R.id.achivement, ActivityQuestAchivement.class);
        assertEquals(Arrays.asList("Win 5 games in a row 5/5 +1,000 Claim", "Win 10 games in a row 6/10 +2,500 Play",
                "Watch 10 videos 3/10 +1,000 Watch", "Watch 25 videos 3/25 +2,500 Watch",
                "Share the game 5 times 5/5 +1,000 Claim"), rows(list));
        tap(list.findViewById(R.id.close));
        assertTrue(list.isFinishing());

        list = open(lobby, R.id.quest, ActivityQuestAchivement.class);
        assertEquals(Arrays.asList("Win 3 games today 3/3 +300 Claim", "Watch 2 videos today 1/2 +200 Watch",
                "Share the game today 0/1 +100 Play"), rows(list));
        // Claiming credits the reward, closes the list and the lobby shows it (1012); the row stays claimed.
        long chips = PreferenceManager.getChips();
        tap(button(list, 0));
        assertTrue(list.isFinishing());
        assertEquals(chips + 300, PreferenceManager.getChips());
        assertEquals(AppDialogs.formatNumber(chips + 300), text(lobby, R.id.txt_chips));
        assertTrue(dialogText(), dialogText().contains("300 Chips Added"));
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.notiquest).getVisibility());
        list = open(lobby, R.id.quest, ActivityQuestAchivement.class);
        assertEquals("Win 3 games today 3/3 +300 Claimed", rows(list).get(0));
    }

    @Test
    public void theWatchVideoTaskPlaysTheLobbysVideoAndCountsIt() throws Exception {
        DashboardActivity lobby = lobby();
        PreferenceManager.setQuestWatchVideoToday(1);
        long chips = PreferenceManager.getChips();
        Activity list = open(lobby, R.id.quest, ActivityQuestAchivement.class);
        tap(button(list, 1)); // Watch (2066)
        AppRunner.run(1500);
        // The video ran through the lobby, counted for this list only, and closed it; the task is now ready.
        assertTrue(list.isFinishing());
        assertEquals(2, PreferenceManager.getQuestWatchVideoToday());
        assertEquals(1, PreferenceManager.getQuestWatchVideo());
        assertEquals(chips, PreferenceManager.getChips());
        resume(lobby);
        assertEquals("1", text(lobby, R.id.notiquest));
        list = open(lobby, R.id.quest, ActivityQuestAchivement.class);
        assertEquals("Watch 2 videos today 2/2 +200 Claim", rows(list).get(1));
    }
}
