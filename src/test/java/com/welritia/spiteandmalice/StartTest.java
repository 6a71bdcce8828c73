/*
 * Robolectric tests of the app's first start against a game server started by AppRunner. Each test
 * opens the lobby and checks the stored unique id and the chips shown there. The first pushes
 * chips and a username, wipes the local copy and logs in again to see both restored. The others
 * open the lobby with the server stopped, or with it replaced by a plain HttpServer whose answer
 * holds only a unique id.
 */
package com.welritia.spiteandmalice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import gameserver.GameServer;
import mimelin.GameApi;
import mimelin.PreferenceManager;

/**
 * Every test runs on a landscape 1280x720dp mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {

    @After
    public void stopServer() {
        // Runs after every test, so a GameServer started by one test is not left answering the
        // next.
        GameServer.stop();
    }

    @Test
    public void firstStartLogsInAndALaterLoginGetsThePushedGameDataBack() throws Exception {
        AppRunner.startServer();
        DashboardActivity lobby = AppRunner.openLobby();
        assertFalse(PreferenceManager.getUniqueId().isEmpty());
        // A fresh start shows 10,000 chips, written with a thousands separator.
        assertTrue(AppRunner.visibleText(lobby.getWindow().getDecorView()).contains("10,000"));

        PreferenceManager.setChips(12345);
        PreferenceManager.setUsername("Ann");
        GameApi.pushGameData();
        // Gives the pushed data time to reach the server before the local values are wiped below.
        AppRunner.run(3000);

        // A new install of the same device logs in again and gets its game data back.
        PreferenceManager.setUniqueId("");
        // Chips 0 and the name Guest ensure that 12345 and Ann can only come back from the
        // server's login answer.
        PreferenceManager.setChips(0);
        PreferenceManager.setUsername("Guest");
        lobby = AppRunner.openLobby();
        assertEquals(12345, PreferenceManager.getChips());
        String text = AppRunner.visibleText(lobby.getWindow().getDecorView());
        // The screen text is the assertion message, so a failure shows what the lobby actually
        // displayed.
        assertTrue(text, text.contains("12,345") && text.contains("Ann"));
    }

    @Test
    public void withTheServerStoppedTheSplashStillOpensTheLobby() throws Exception {
        AppRunner.startServer();
        // With the server down, login fails: the unique id stays empty, yet the lobby still opens
        // with the 10,000 default.
        GameServer.stop();
        DashboardActivity lobby = AppRunner.openLobby();
        assertEquals("", PreferenceManager.getUniqueId());
        assertTrue(AppRunner.visibleText(lobby.getWindow().getDecorView()).contains("10,000"));
    }

    @Test
    public void aLoginAnswerWithNeitherChipsNorGameDataStillOpensTheLobby() throws Exception {
        // The port from startServer is reused, so the app's requests reach the fake server below.
        int port = AppRunner.startServer();
        GameServer.stop();
        // A server whose login answer holds neither Chips nor game_data.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // The body is read and ignored; every path gets the same answer.
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "{\"flag\":true,\"data\":{\"unique_id\":\"7\"}}".getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            DashboardActivity lobby = AppRunner.openLobby();
            // The unique id 7 is taken from the answer even though Chips and game_data are absent,
            // and the chips stay at 10,000.
            assertEquals("7", PreferenceManager.getUniqueId());
            assertTrue(AppRunner.visibleText(lobby.getWindow().getDecorView()).contains("10,000"));
        } finally {
            // Inside finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
