package com.welritia.spiteandmalice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import gameserver.GameServer;

/** Drives the app as a user would under Robolectric: the game-server stand-in, screens, clicks, pictures. */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the game-server stand-in and points GameApi and the connectivity probe at it. */
    public static int startServer() throws Exception {
        int port = GameServer.start();
        System.setProperty("spiteandmalice.base_url", "http://127.0.0.1:" + port + "/");
        System.setProperty("spiteandmalice.probe.host", "127.0.0.1");
        System.setProperty("spiteandmalice.probe.port", String.valueOf(port));
        return port;
    }

    /** Runs the main looper for the given time of the app's clock, letting background work answer. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits up to the given app time for {@code from} to start an activity of class {@code next}, and starts it. */
    public static <T extends Activity> T follow(Activity from, Class<T> next, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
            while (intent != null) {
                if (intent.getComponent() != null && next.getName().equals(intent.getComponent().getClassName())) {
                    return open(next, intent);
                }
                intent = shadowOf(from.getApplication()).getNextStartedActivity();
            }
            run(100);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not open " + next.getSimpleName());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** Starts the app from its launcher screen and follows it to the lobby. */
    public static DashboardActivity openLobby() {
        // A device has an ANDROID_ID, which the splash sends to the server as the user id; Robolectric's has none.
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        if (android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        }
        SplashActivity splash = open(SplashActivity.class, null);
        return follow(splash, DashboardActivity.class, 20000);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        }
        view.performClick();
        run(300);
    }

    /** The text of every shown TextView under the view, one line each. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Draws the screen's window into a PNG file. */
    public static File picture(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
