/*
 * Loads the game's sound effects into one static SoundPool on a background task and plays them on
 * request. getInstance creates the single manager lazily. Its constructor keeps only the
 * application context, releases any earlier pool and starts the load. Every play method plays only
 * when the game is not muted, the app's task is on top and the pool exists. The shared volume is
 * the music stream's current level divided by its maximum. Any failure while playing is printed,
 * not thrown.
 */
package mimelin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.welritia.spiteandmalice.R;

public class SoundManager {


    /**
     * Sample ids from SoundPool.load; they stay 0 until SoundLoadTask assigns them.
     */
    private static int chaalSoundId;
    private static int buttonClickSoundId;
    private static int cardDealSoundId;
    private static int userTurnSoundId;
    private static int winnerSoundId;
    private static int hitSoundId;
    private static int magicCollectSoundId;

    private static Context appContext;
    private static SoundPool soundPool;
    /**
     * Used until the load task reads the stream level.
     */
    private static float volume = 0.99f;
    @SuppressLint("StaticFieldLeak")
    public static SoundManager instance;


    /**
     * Releasing the old pool before loading again keeps at most one pool alive across instances.
     */
    public SoundManager(Context context) {
        appContext = context.getApplicationContext();
        try {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        new SoundLoadTask().execute();
    }

    /**
     * Builds the pool and loads every sample in the background, then reads the stream volume; a
     * failure in one step is printed and does not stop the other.
     */
    private static class SoundLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Load sounds off the main thread
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

                chaalSoundId = soundPool.load(appContext, R.raw.chaal, 1);
                buttonClickSoundId = soundPool.load(appContext, R.raw.button_click, 1);
                cardDealSoundId = soundPool.load(appContext, R.raw.carddealing, 1);
                userTurnSoundId = soundPool.load(appContext, R.raw.userturn, 1);
                winnerSoundId = soundPool.load(appContext, R.raw.winner, 1);
                hitSoundId = soundPool.load(appContext, R.raw.hit, 1);
                magicCollectSoundId = soundPool.load(appContext, R.raw.magic_collect, 1);
                soundPool.load(appContext, R.raw.magic_full, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get current volume
            try {
                AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // The ratio of current to maximum volume; a level of 6 out of 15 gives 0.4.
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                            (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Compares the package of the top activity in the first running task with this app's package,
     * ignoring case. An exception here reaches the caller's catch, so the sound is skipped.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName topActivity = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;

        return topActivity.getPackageName().equalsIgnoreCase(appContext.getPackageName());
    }

    /**
     * Creates the manager on first use, which starts the sample load; later calls return the same
     * one.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    private static void initInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        // Only the application context is kept in the static field, whatever context is given.
        appContext = context.getApplicationContext();
    }


    public void playButtonSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(buttonClickSoundId, volume, volume, 1, 0, 1f);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playCardDealSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(cardDealSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playChaalSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(chaalSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMagicCollectSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(magicCollectSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playUserTurnSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(userTurnSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the same sample as playUserTurnSound.
     */
    public void playTurnSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(userTurnSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playWinnerSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(winnerSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A card played onto a pile; the same sound as a move (chaal).
     */
    public void playCardSound() {
        playChaalSound();
    }

    /**
     * A card turned face up; the dealing sound played faster, so it sounds shorter and higher.
     */
    public void playFlipSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(cardDealSoundId, volume, volume, 1, 0, 1.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the hit sample under the same mute, foreground and pool checks.
     */
    public void playHitSound() {
        try {
            if (!PreferenceManager.isMute()) {
                if (isAppInForeground())
                    if (soundPool != null)
                        soundPool.play(hitSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
