package com.welritia.spiteandmalice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mimelin.PreferenceManager;

/**
 * The README's start command: starts the app from SplashActivity through the real Application, with the
 * game-server stand-in on loopback, follows it to the lobby twice (first start logs in, the second keeps the
 * unique id), and writes a PNG of the lobby with its visible text. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        // startServer answers with the port it listens on, printed so the run can be followed.
        System.out.println("game server on port " + AppRunner.startServer());
    }

    @Test
    public void start() throws Exception {
        // Both starts run in one process, so the second sees the preferences the first wrote and
        // should print the same unique id.
        for (String run : new String[]{"first", "second"}) {
            DashboardActivity lobby = AppRunner.openLobby();
            AppRunner.run(1000);
            System.out.println("=== " + run + " start: unique id " + PreferenceManager.getUniqueId()
                    + ", picture " + AppRunner.picture(lobby, "lobby-" + run).getAbsolutePath());
            System.out.println(AppRunner.visibleText(lobby.getWindow().getDecorView()));
            // The lobby is finished so the second pass opens its own, not the first one.
            lobby.finish();
        }
    }
}
