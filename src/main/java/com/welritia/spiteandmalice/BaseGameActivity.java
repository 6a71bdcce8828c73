package com.welritia.spiteandmalice;

/**
 * Base of every screen other than the splash and the spin wheel; it keeps the same immersive full
 * screen as BaseActivity.
 */
public class BaseGameActivity extends BaseActivity {
}
