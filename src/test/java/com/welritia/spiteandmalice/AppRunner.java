package com.welritia.spiteandmalice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import java.time.Duration;

import gameserver.GameServer;

/** Drives the app as a user would under Robolectric: the game-server stand-in, screens, clicks, pictures. */
public final class AppRunner {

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

    /**
     * Writes a PNG of the screen. Robolectric's legacy graphics draw no pixels, so each shown view is painted
     * here with java.awt from what it holds: its background and image as the solid colour of their resource
     * (the placeholders are solid), and its text in its own colour and size.
     */
    public static File picture(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        paint(root, g);
        File file = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void paint(View view, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fill(g, view, view.getBackground(), at);
        if (view instanceof ImageView) {
            fill(g, view, ((ImageView) view).getDrawable(), at);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, Math.round(text.getTextSize()))));
            String line = text.getText().toString().replace('\n', ' ');
            int width = g.getFontMetrics().stringWidth(line);
            int x = (text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                    ? at[0] + (view.getWidth() - width) / 2 : at[0] + text.getPaddingLeft();
            g.drawString(line, x, at[1] + (view.getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                paint(group.getChildAt(i), g);
            }
        }
    }

    private static void fill(Graphics2D g, View view, Drawable drawable, int[] at) {
        Integer colour = colour(view, drawable);
        if (colour != null && Color.alpha(colour) > 0) {
            g.setColor(new java.awt.Color(colour, true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
    }

    private static Integer colour(View view, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        if (drawable instanceof DrawableContainer || drawable instanceof LayerDrawable) {
            Drawable inner = drawable instanceof LayerDrawable ? ((LayerDrawable) drawable).getDrawable(0) : drawable.getCurrent();
            return inner == drawable ? null : colour(view, inner);
        }
        int id = shadowOf(drawable).getCreatedFromResId();
        if (id == 0) {
            return null;
        }
        File[] files = new File("src/main/res").listFiles((dir, n) -> n.startsWith("drawable") || n.startsWith("mipmap"));
        String file = view.getResources().getResourceEntryName(id) + ".png";
        for (File dir : files == null ? new File[0] : files) {
            try {
                if (new File(dir, file).exists()) {
                    return ImageIO.read(new File(dir, file)).getRGB(0, 0);
                }
            } catch (java.io.IOException e) {
                return null;
            }
        }
        return null;
    }
}
