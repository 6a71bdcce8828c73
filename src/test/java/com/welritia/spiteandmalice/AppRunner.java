package com.welritia.spiteandmalice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import gameserver.GameServer;

/** Drives the app as a user would under Robolectric: the game-server stand-in, screens, clicks, pictures. */
public final class AppRunner {

    /** The screens of the current app opened here, and those of them that are stopped. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new LinkedHashMap<>();
    private static final Set<Activity> STOPPED = new HashSet<>();
    /**
     * This is the application whose providers were last created. Robolectric gives each test a new
     * one, which marks a new app start.
     */
    private static Application providersStartedFor;

    private AppRunner() {
    }

    /** Starts the game-server stand-in and points GameApi and the connectivity probe at it. */
    public static int startServer() throws Exception {
        // GameApi reads the address once per sandbox: a later start keeps the port of the first.
        String url = System.getProperty("spiteandmalice.base_url");
        int port = url == null ? GameServer.start() : GameServer.start(new java.net.URL(url).getPort());
        System.setProperty("spiteandmalice.base_url", "http://127.0.0.1:" + port + "/");
        System.setProperty("spiteandmalice.probe.host", "127.0.0.1");
        System.setProperty("spiteandmalice.probe.port", String.valueOf(port));
        return port;
    }

    /** Runs the main looper for the given time of the app's clock, letting background work answer. */
    public static void run(long millis) {
        // Each step idles 50 ms of looper time, then sleeps 10 ms of real time so background
        // threads can post. run(300) makes 6 steps; any value from 1 to 50 still makes one.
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
        // Checks every 100 ms of app time, so a limit of 5000 gives 51 checks. Intents for other
        // screens are dropped from the queue on the way.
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
        // setup() creates, starts, resumes and shows the screen. The controller is kept by
        // activity for stop and restart.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Stops a screen opened here, as a device does when another covers it or Home is pressed. */
    public static void stop(Activity screen) {
        // Only screens opened here work; for any other screen the lookup gives null and this
        // throws.
        CONTROLLERS.get(screen).pause().stop();
        STOPPED.add(screen);
    }

    /** Brings a stopped screen back to the front. */
    public static void restart(Activity screen) {
        CONTROLLERS.get(screen).restart().resume();
        STOPPED.remove(screen);
    }

    /**
     * A new app starts as a new process: the screens the earlier app left started stop, and, as on a device,
     * every content provider of the manifest is created (utilcode and lifecycle-process set themselves up that
     * way); Robolectric creates one only when it is first asked for.
     */
    private static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs once per application, so a second openLobby in one test keeps its screens and
        // providers.
        if (app == providersStartedFor) {
            return;
        }
        providersStartedFor = app;
        // Screens the earlier test left running are paused and stopped, not destroyed.
        for (Activity screen : CONTROLLERS.keySet().toArray(new Activity[0])) {
            if (!STOPPED.contains(screen)) {
                stop(screen);
            }
        }
        CONTROLLERS.clear();
        STOPPED.clear();
        // A new process has no FileProvider paths cached; each test has directories of its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // Each manifest provider is loaded by name and created with its manifest info, so its
            // onCreate runs before the splash opens.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Starts the app from its launcher screen and follows it to the lobby. */
    public static DashboardActivity openLobby() throws Exception {
        startProviders();
        // A device has an ANDROID_ID, which the splash sends to the server as the user id; Robolectric's has none.
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        if (android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        }
        SplashActivity splash = open(SplashActivity.class, null);
        // Gives the splash 20 s of app time to finish its server calls.
        DashboardActivity lobby = follow(splash, DashboardActivity.class, 20000);
        // Stopped, not destroyed, as when the lobby covers it.
        stop(splash);
        return lobby;
    }

    /** Starts the game-server stand-in, opens the lobby and lets its start-up offers and loads settle. */
    public static DashboardActivity serverAndLobby() throws Exception {
        startServer();
        DashboardActivity lobby = openLobby();
        run(1500);
        return lobby;
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // 300 ms of app time lets the click's result show before the next step.
        run(300);
    }

    /** The text of every shown TextView under the view, one line each. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden parent skips its whole subtree.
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

    /** Writes a PNG of the screen: its window's decor view drawn into a Bitmap (needs {@code @GraphicsMode(NATIVE)}). */
    public static File picture(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size and a view not yet laid out has
        // one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Set by the screens.dir system property; the default is target/screens, relative to the
        // working directory.
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
