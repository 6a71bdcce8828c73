/*
 * Robolectric tests that open the lobby's side screens (profile, settings, how to play, quests and
 * achievements) and check what each one shows, stores through PreferenceManager and starts. Each
 * test gets a running server and a fresh lobby from AppRunner.serverAndLobby, and the server is
 * stopped afterwards. The helpers tap views and then advance the app clock past click guards, read
 * texts, dialogs and drawables, and feed back activity results the way the system would.
 * Lobby-side effects are checked after backToLobby pauses and resumes the lobby, because the
 * badges and tips asserted here only appear after that resume.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;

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

    /**
     * The store page in full: the rate, share and WhatsApp checks expect it as is, and the tweet
     * link expects it URL-encoded.
     */
    private static final String PAGE = "https://play.google.com/store/apps/details?id=com.welritia.spiteandmalice";
    /**
     * Prefix of the extras on the platform's permission request intent; answer appends NAMES and
     * RESULTS to read what was asked and to write the reply.
     */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_";
    /**
     * A new lobby for every test, set in openLobby; open, tap and backToLobby all act on it.
     */
    private DashboardActivity lobby;

    @Before
    public void openLobby() throws Exception {
        lobby = AppRunner.serverAndLobby();
    }

    @After
    public void stopServer() {
        // Runs after every test, including the settings test that already stopped the server to go
        // offline.
        GameServer.stop();
    }

    /** A tap, then time past the lobby's 600 ms guard. */
    private static void tap(View view) {
        view.performClick();
        // 700 ms clears the 600 ms guard with room to spare, so taps made one after another in a
        // loop are each handled.
        AppRunner.run(700);
    }

    private <T extends Activity> T open(int id, Class<T> screen) {
        tap(lobby.findViewById(id));
        // Waits up to 1000 ms of app time for the lobby to start a screen of the given class and
        // returns that activity.
        return AppRunner.follow(lobby, screen, 1000);
    }

    /** The user comes back to the lobby. */
    private void backToLobby() {
        // A pause and then a resume run the lobby's resume path, which re-reads stored state; the
        // badge and tooltip checks that follow depend on it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lobby);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lobby);
        AppRunner.run(300);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog reads as empty text, so a contains check fails instead of
        // matching text that is no longer shown.
        return dialog.isShowing() ? AppRunner.visibleText(dialog.getWindow().getDecorView()) : "";
    }

    private static int drawable(View image) {
        // The resource id the shown drawable was created from, taken from its Robolectric shadow,
        // so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShowsTheStatsAndKeepsANameEditedByButtonOrDone() throws Exception {
        PreferenceManager.setChips(23456);
        PreferenceManager.setGamePlayed(12);
        // With 12 played and 5 won, the profile is expected to show 7 lost, which is played minus
        // won.
        PreferenceManager.setGamesWon(5, 0);
        ProfileActivity profile = open(R.id.profile_frame, ProfileActivity.class);
        String name = PreferenceManager.getUsername();
        // All six fields are joined with | so that one assert reports every mismatch at once;
        // 23456 chips must show with a thousands separator.
        assertEquals(name + "|UID : " + PreferenceManager.getUniqueId() + "|23,456|12|5|7", text(profile, R.id.user_name)
                + "|" + text(profile, R.id.tvUniqueId) + "|" + text(profile, R.id.txt_profile_coin) + "|"
                + text(profile, R.id.txtGameplayed_count) + "|" + text(profile, R.id.txtGamewon_count) + "|"
                + text(profile, R.id.txtGamelost_count));
        assertTrue(PreferenceManager.getUniqueId().length() > 0);

        // The edit button's second press commits (a blank name keeps the old one); keyboard Done also pushes.
        EditText edit = profile.findViewById(R.id.edtname);
        // Three rounds: a blank name through the button, a real name through the button, and a
        // real name through the keyboard's Done.
        for (String typed : new String[]{"  ", "Robin", "Mara"}) {
            tap(profile.findViewById(R.id.btn_edit_name));
            edit.setText(typed);
            if (typed.equals("Mara")) edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            else tap(profile.findViewById(R.id.btn_edit_name));
            // "  " trims to empty, so the shown name stays the first one; Robin and then Mara
            // replace it.
            assertEquals(typed.trim().isEmpty() ? name : typed, text(profile, R.id.user_name));
            assertEquals(text(profile, R.id.user_name), PreferenceManager.getUsername());
        }
        // It was pushed to the server: a new install's login gets it back.
        AppRunner.run(3000);
        // A cleared unique id and the default Guest name look like a new install, so the next
        // login has to fetch the name the server stored.
        PreferenceManager.setUniqueId("");
        PreferenceManager.setUsername("Guest");
        AppRunner.openLobby();
        assertEquals("Mara", PreferenceManager.getUsername());
    }

    @Test
    public void aLockedAvatarUnlocksThroughTheLobbysVideo() throws Exception {
        long chips = PreferenceManager.getChips();
        ProfileActivity profile = open(R.id.profile_frame, ProfileActivity.class);
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(dialogView(R.id.button3)); // Avatar
        Dialog avatars = ShadowDialog.getLatestDialog();
        // Adapter position 3 is the fourth avatar, a locked one whose row shows the watch-ads
        // marker.
        View locked = ((RecyclerView) avatars.findViewById(R.id.avatr_recycler)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, locked.findViewById(R.id.watchAds).getVisibility());
        tap(locked.findViewById(R.id.image));
        // Gives the lobby's video time to finish and the avatar dialog time to close before the
        // checks.
        AppRunner.run(1500);
        assertTrue(!avatars.isShowing() && PreferenceManager.getAvatarIndex() == 3);
        // Index 3 is expected to map to the av4 drawable, both in preferences and on the profile
        // image.
        assertEquals(R.drawable.av4, PreferenceManager.getAvatarImage());
        assertEquals(R.drawable.av4, drawable(profile.findViewById(R.id.profile_image)));
        assertEquals(chips, PreferenceManager.getChips()); // the video paid the avatar, not the lobby's chips
    }

    private static Intent nextForResult(Activity screen) {
        // Takes the next activity started for a result; each call uses one up, so calls must
        // follow the order in which the screen made its requests.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** The system's permission screen answers the next request (0 granted, -1 denied); gives what was asked. */
    private static String answer(ProfileActivity profile, int result) {
        Intent asked = nextForResult(profile);
        String[] names = asked.getStringArrayExtra(PERMISSIONS + "NAMES");
        // Only a grant is recorded on the application's shadow; a denial leaves the permission
        // missing, so the screen asks again the next time.
        if (result == 0) shadowOf(profile.getApplication()).grantPermissions(names);
        // Sends back the asked names with a single result code, which fits only a request for one
        // permission at a time.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSIONS + "NAMES", names).putExtra(PERMISSIONS + "RESULTS", new int[]{result}));
        // The short permission name plus a space, so that several answers join into the expected
        // sequence.
        return names[0].replace("android.permission.", "") + " ";
    }

    /** The crop screen stand-in runs for the profile's request; then the picture is stored and shown. */
    private static void cropAndCheck(ProfileActivity profile, byte[] png) throws Exception {
        Intent asked = nextForResult(profile);
        // Starts the crop activity with the exact intent the profile sent, then hands its result
        // code and data back to the profile.
        CropImage crop = AppRunner.open(CropImage.class, asked);
        shadowOf(profile).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The stored picture file must match the source PNG byte for byte.
        assertArrayEquals(png, Files.readAllBytes(new File(PreferenceManager.getUserPicture()).toPath()));
        assertTrue(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
    }

    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An empty RGB square of the given size; 32 and 48 make the gallery bytes and the camera
        // bytes differ.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    @Test
    public void aGalleryOrCameraPictureIsCroppedStoredAndShownAfterThePermissionSteps() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        ProfileActivity profile = open(R.id.profile_frame, ProfileActivity.class);
        // The first Gallery press asks the permissions one at a time; a refusal stops the screen and asks again later.
        tap(profile.findViewById(R.id.btn_image_edit));
        // button1 is Gallery in the picture chooser dialog.
        tap(dialogView(R.id.button1));
        assertEquals("WRITE_EXTERNAL_STORAGE ", answer(profile, -1));
        assertTrue(dialogText(), dialogText().contains("Stop!"));
        // Confirming the Stop dialog finishes the profile screen, so the next attempt opens it
        // again from the lobby.
        tap(dialogView(R.id.button1));
        assertTrue(profile.isFinishing());
        profile = open(R.id.profile_frame, ProfileActivity.class);
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(dialogView(R.id.button1));
        // The second attempt asks for three permissions in this order, each granted by its own
        // reply.
        assertEquals("WRITE_EXTERNAL_STORAGE READ_EXTERNAL_STORAGE CAMERA ",
                answer(profile, 0) + answer(profile, 0) + answer(profile, 0));
        // The chooser comes back; Gallery picks, and the picture is copied and cropped.
        tap(dialogView(R.id.button1));
        Intent pick = nextForResult(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content uri registered with the resolver, so the screen can read the test PNG from it.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(32);
        shadowOf(profile.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        cropAndCheck(profile, png);

        // The camera goes straight through now; its shot, written where the screen asked, goes the same way.
        tap(profile.findViewById(R.id.btn_image_edit));
        tap(dialogView(R.id.button2));
        Intent shot = nextForResult(profile);
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's FileProvider, external storage
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " com.welritia.spiteandmalice.provider", shot.getAction() + " " + output.getAuthority());
        png = png(48);
        // The shot is written into external storage under the uri's last path segment, which is
        // where the screen's later read must find it.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()).toPath(), png);
        // The camera returns no data intent; the screen must use the file it asked the camera to
        // write.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        cropAndCheck(profile, png);
    }

    /** A Settings tap (its click guard wants 500 ms of the wall clock); gives what it started. */
    private static Intent press(SettingActivity settings, int id) throws InterruptedException {
        while (shadowOf(settings).getNextStartedActivity() != null) ;
        // The loop before this empties earlier started intents, so the intent returned belongs to
        // this press; the 1000 ms lets it start, and the real sleep clears the 500 ms wall-clock
        // guard for the next press.
        settings.findViewById(id).performClick();
        AppRunner.run(1000);
        Thread.sleep(510);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsTogglesPersistAndTakeEffect() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // SoundManager plays in front only
        top.topActivity = new ComponentName(lobby, DashboardActivity.class);
        shadowOf(lobby.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        // Reads the private static soundPool so that button clicks can be observed through
        // Robolectric's ShadowSoundPool.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sound = shadowOf((SoundPool) pool.get(null));

        SettingActivity settings = open(R.id.Setting_frame, SettingActivity.class);
        int[] boxes = {R.id.chkvibration, R.id.chknotification, R.id.chkMagicSpin, R.id.chksound};
        // Defaults: vibration off, notifications on, magic spin off, sound on; a checked sound box
        // means sound is playing.
        boolean[] before = {false, true, false, true};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(before[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
            sound.clearPlayed();
            press(settings, boxes[i]);
            // Sound is the last box, and its own click already mutes, so only the first three
            // presses (i < 3) make a sound.
            assertEquals(i < 3, sound.wasResourcePlayed(R.raw.button_click)); // silent once sound is off
        }
        // Each press flipped exactly its own stored setting.
        assertTrue(PreferenceManager.isVibrate() && !PreferenceManager.isNotificationEnabled()
                && PreferenceManager.canShowMagicSpin() && PreferenceManager.isMute());
        press(settings, R.id.ivCloseSetting);
        assertTrue(settings.isFinishing());

        // Reopened, the boxes show what was stored; sound back on plays again.
        settings = open(R.id.Setting_frame, SettingActivity.class);
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(!before[i], ((CheckBox) settings.findViewById(boxes[i])).isChecked());
        }
        sound.clearPlayed();
        press(settings, R.id.chksound);
        assertTrue(!PreferenceManager.isMute() && sound.wasResourcePlayed(R.raw.button_click));
        // Magic spin on: back from a game (108) the lobby offers the spin wheel.
        DashboardActivity.mainHandler.sendEmptyMessage(108);
        // Fails unless the lobby starts the spin wheel within 1000 ms of message 108.
        AppRunner.follow(lobby, SpinWheelActivity.class, 1000);
    }

    @Test
    public void settingsRateFeedbackShareAndRemoveAdsOpenWhatTheyName() throws Exception {
        SettingActivity settings = open(R.id.Setting_frame, SettingActivity.class);
        // press returns the intent the tap started; rate opens the store page with ACTION_VIEW.
        Intent rate = press(settings, R.id.btnrateus);
        assertEquals(Intent.ACTION_VIEW + " " + PAGE, rate.getAction() + " " + rate.getDataString());
        // Feedback and share go through a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent mail = press(settings, R.id.btnfeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith(
                "mailto:support@studio.example?cc=&subject=Spite%20And%20Malice%20Feedback(Android%20V%205.9)"));
        assertEquals("https://www.facebook.com/ExampleStudio/", press(settings, R.id.fb_like_btn).getDataString());
        Intent share = press(settings, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));

        // WhatsApp and Twitter: without the app an alert or the tweet page, with it the app.
        assertNull(press(settings, R.id.setting_whatsup));
        assertTrue(dialogText(), dialogText().contains("Whatsapp have not been installed."));
        assertEquals("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(PAGE, "UTF-8"),
                press(settings, R.id.setting_twitter).getDataString());
        // Registers both packages as installed and enabled, so the buttons then target those apps
        // directly.
        for (String app : new String[]{"com.whatsapp", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            info.applicationInfo.enabled = true;
            shadowOf(settings.getPackageManager()).installPackage(info);
        }
        Intent whatsapp = press(settings, R.id.setting_whatsup);
        assertEquals("com.whatsapp " + PAGE, whatsapp.getPackage() + " " + whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.twitter.android", press(settings, R.id.setting_twitter).getPackage());

        // Remove ads opens the store, Settings (opened from the lobby) stays behind it. Offline, rate says so.
        assertEquals(CoinStore.class.getName(), press(settings, R.id.btnromove).getComponent().getClassName());
        assertTrue(!settings.isFinishing());
        // With the server stopped, the app sees no connection and rate starts nothing.
        GameServer.stop();
        assertNull(press(settings, R.id.btnrateus));
        assertTrue(dialogText(), dialogText().contains("No Internet Available"));
    }

    @Test
    public void howToPlayShowsFourPagesOfTheModeAskedAndPlaysIt() throws Exception {
        // On a first start the lobby offers the rules; that click opens the SP pages.
        for (Dialog offer : ShadowDialog.getShownDialogs()) {
            if (offer.isShowing() && AppRunner.visibleText(offer.getWindow().getDecorView()).contains(lobby.getString(R.string.expert_msg))) {
                tap(offer.findViewById(R.id.button1));
            }
        }
        HowtoplayActivity help = AppRunner.follow(lobby, HowtoplayActivity.class, 1000);
        ViewPager pager = help.findViewById(R.id.pager);
        // Arrows step the pages (clamped at the ends); the page listener hides the arrow at an end.
        int[] pages = {1, 2, 3, 3, 2, 1, 0};
        for (int i = 0; i < pages.length; i++) {
            // Steps 0 to 3 press the right arrow and steps 4 to 6 press the left one.
            tap(help.findViewById(i < 4 ? R.id.rightarrow : R.id.leftarrow));
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(pages[i] == 3 ? View.GONE : View.VISIBLE, help.findViewById(R.id.rightarrow).getVisibility());
            assertEquals(pages[i] == 0 ? View.GONE : View.VISIBLE, help.findViewById(R.id.leftarrow).getVisibility());
        }
        // Closed after that click, it tells the lobby (1011), which shows its tip on return.
        tap(help.findViewById(R.id.ivclosehow));
        assertTrue(help.isFinishing());
        backToLobby();
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.txttooltipanimation).getVisibility());

        // From the help dialog: each mode's own four pages, and Play Now starts that mode.
        Object[][] modes = {{R.id.help_pyramid, R.drawable.help_ps_1, PyramidDeluxeActivity.class},
                {R.id.help_speed, R.drawable.help_s_1, SpeedModeActivity.class},
                {R.id.help_ace_solitaire, R.drawable.help_as_1, AceSolitaireActivity.class},
                {R.id.spite_and_malice, R.drawable.screen, PlayingActivity.class}};
        for (Object[] mode : modes) {
            tap(lobby.findViewById(R.id.btn_gold_howtoplay));
            tap(dialogView((Integer) mode[0]));
            help = AppRunner.follow(lobby, HowtoplayActivity.class, 1000);
            pager = help.findViewById(R.id.pager);
            assertEquals(4, pager.getAdapter().getCount());
            // The pager's first child view holds the first page's image.
            assertEquals(mode[1], drawable(pager.getChildAt(0)));
            tap(help.findViewById(R.id.btn_playnow));
            // Play Now must start that mode's activity and finish the help screen.
            assertEquals(((Class<?>) mode[2]).getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
            assertTrue(help.isFinishing());
        }
    }

    /** Each shown row as "name progress reward button |". */
    private static String rows(Activity list) {
        ViewGroup rows = list.findViewById(R.id.questdata);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Newlines inside a row become spaces and every row ends with |, so a whole list
            // compares as one string.
            shown.append(AppRunner.visibleText(rows.getChildAt(i)).replace('\n', ' ')).append('|');
        }
        return shown.toString();
    }

    private static void tapRow(Activity list, int row) {
        // Presses the row's action button, lets the lobby handle it for 1500 ms, and requires the
        // list to have closed.
        tap(((ViewGroup) list.findViewById(R.id.questdata)).getChildAt(row).findViewById(R.id.quest_button));
        AppRunner.run(1500);
        assertTrue(list.isFinishing());
    }

    @Test
    public void questAndAchievementRowsShowProgressAndAreClaimedOrWatchedThroughTheLobby() throws Exception {
        // Seeds progress: 3 wins today, 1 video today, 6 wins in a row, 3 videos in total, 5
        // shares.
        PreferenceManager.setQuestWonGame(3);
        PreferenceManager.setQuestWatchVideoToday(1);
        PreferenceManager.setGamesWonContinue(6);
        PreferenceManager.setQuestWatchVideo(3);
        PreferenceManager.setQuestShare(5);
        backToLobby();
        // The lobby's badges count the rows ready to claim.
        assertEquals("1 2", text(lobby, R.id.notiquest) + " " + text(lobby, R.id.notiachive));
        Activity list = open(R.id.achivement, ActivityQuestAchivement.class);
        // Progress is capped at the goal: 6 wins show as 5/5 on the first tier and as 6/10 on the
        // next one.
        assertEquals("Win 5 games 5/5 +1,000 Claim |Win 10 games 6/10 +2,500 Play |"
                + "Watch 10 videos 3/10 +1,000 Watch |Watch 25 videos 3/25 +2,500 Watch |"
                + "Share the game 5 times 5/5 +1,000 Claim |", rows(list));
        tap(list.findViewById(R.id.close));
        assertTrue(list.isFinishing());

        list = open(R.id.quest, ActivityQuestAchivement.class);
        assertEquals("Win 3 games today 3/3 +300 Claim |Watch 2 videos today 1/2 +200 Watch |"
                + "Share the game today 0/1 +100 Play |", rows(list));
        // The rows start below the whole title.
        assertTrue(list.findViewById(R.id.tvTitle).getBottom() <= list.findViewById(R.id.questdata).getTop());
        // A claim credits the reward and closes the list; the lobby shows it (1012).
        long chips = PreferenceManager.getChips();
        // Row 0 is the finished win task, worth 300.
        tapRow(list, 0);
        assertEquals(AppDialogs.formatNumber(chips + 300), text(lobby, R.id.txt_chips));
        assertEquals(chips + 300, PreferenceManager.getChips());
        assertTrue(dialogText(), dialogText().contains("300 Chips Added"));
        // No quest is left to claim, so the badge hides.
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.notiquest).getVisibility());

        // Watch (2066) runs the lobby's video; it counts for the task (not as the lobby's chips) and closes the list.
        tapRow(open(R.id.quest, ActivityQuestAchivement.class), 1);
        // Both the daily and the total video counts rise by one (1 to 2, 3 to 4), while chips stay
        // at the amount after the claim.
        assertEquals("2 4 " + (chips + 300), PreferenceManager.getQuestWatchVideoToday() + " "
                + PreferenceManager.getQuestWatchVideo() + " " + PreferenceManager.getChips());
        backToLobby();
        // The watch task, now 2/2, is the only row left to claim.
        assertEquals("1", text(lobby, R.id.notiquest));
        // The claimed win row now reads Claimed instead of Claim.
        assertEquals("Win 3 games today 3/3 +300 Claimed |Watch 2 videos today 2/2 +200 Claim |"
                + "Share the game today 0/1 +100 Play |", rows(open(R.id.quest, ActivityQuestAchivement.class)));
    }
}
