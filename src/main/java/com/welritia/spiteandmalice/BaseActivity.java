package com.welritia.spiteandmalice;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps the screen in immersive full screen: the system bars stay hidden and come back only
 * briefly on a swipe. Dialogs copy these decor flags from the activity when they are shown.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 5894: IMMERSIVE_STICKY | FULLSCREEN | HIDE_NAVIGATION | LAYOUT_FULLSCREEN |
     * LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE.
     */
    static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemBars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemBars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus, for example after a dialog closes, are the bars hidden again;
        // losing focus leaves them as they are.
        if (hasFocus) {
            hideSystemBars();
        }
    }

    private void hideSystemBars() {
        // These flags are applied in onCreate, onResume and on regaining focus, since the bars may
        // be showing at each of those points.
        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }
}
