package mimelin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the reward screens; its look comes from its layout attributes.
 */
public class MagicTextView extends TextView {

    /**
     * This is the only constructor, so creating the view in code needs an AttributeSet.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
