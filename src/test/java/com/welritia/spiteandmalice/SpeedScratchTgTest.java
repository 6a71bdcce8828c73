package com.welritia.spiteandmalice;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.time.Duration;
import mimelin.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SpeedScratchTgTest {
    @Test
    public void stats() throws Exception {
        AppRunner.startServer();
        PreferenceManager.setChips(100000000);
        SpeedModeActivity game = Robolectric.buildActivity(SpeedModeActivity.class).setup().get();
        for (int g = 0; g < 30; g++) {
            boolean quick = g < 15;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
            long v0 = android.os.SystemClock.uptimeMillis();
            int plays = 0, flips = 0;
            String lastCentre = "";
            for (int t = 0; t < 600_000 && !((TextView) game.findViewById(R.id.message)).getText().toString().startsWith("You"); t += 100) {
                if (quick || !game.hasMove(game.robotHand)) {
                    for (int i = 0; i < 5; i++) {
                        String card = game.userHand[i];
                        if (SpeedModeActivity.canPlayOn(card, game.userCenterCard) || SpeedModeActivity.canPlayOn(card, game.robotCenterCard)) {
                            game.findViewById(game.getResources().getIdentifier("user_card_" + (i + 1), "id", game.getPackageName())).performClick();
                            plays++;
                            if (!quick) break;
                        }
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            int u = game.userStock.size(), r = game.robotStock.size();
            for (int i = 0; i < 5; i++) { if (!game.userHand[i].isEmpty()) u++; if (!game.robotHand[i].isEmpty()) r++; }
            System.out.println("STAT quick=" + quick + " " + ((TextView) game.findViewById(R.id.message)).getText() + " virt=" + (android.os.SystemClock.uptimeMillis() - v0) + " taps=" + plays + " userLeft=" + u + " robotLeft=" + r);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000)); SpeedModeActivity.messageHandler.sendEmptyMessage(104);
        }
    }
}
