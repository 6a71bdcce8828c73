package mimelin;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a view a press effect (it shrinks a little while a finger is down) and its click
 * listener. A second binding on the same view replaces the first, as setOnClickListener does.
 */
public class ClickBinder {
    /**
     * This is the pressed size relative to normal. A 200 px button shrinks to 190 px, over 50 ms
     * each way.
     */
    private static final float PRESSED_SCALE = 0.95f;
    private final View view;

    private ClickBinder(View view) {
        this.view = view;
    }

    public static ClickBinder of(View view) {
        return new ClickBinder(view);
    }

    /**
     * The touch listener only animates and returns false, so the view still gets its click.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(50).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
            }
            return false;
        });
        view.setOnClickListener(listener);
    }
}
