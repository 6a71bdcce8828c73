/*
 * Loads the app's two typefaces from assets into shared static fields and scales the text of
 * buttons, edit texts and text views in proportion to the screen width.
 */
package mimelin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontHelper {
    public static Typeface font;
    /**
     * The second font, used by the dashboard.
     */
    public static Typeface caviarBold;

    public FontHelper(Context context) {
        font = Typeface.createFromAsset(context.getAssets(), "font/dosis_bold.otf");
        caviarBold = Typeface.createFromAsset(context.getAssets(), "font/caviar_dreams_bold.ttf");
    }


    public static void init(Context context) {
        // Loads only while font is still null, so later calls reuse the typefaces from the first
        // load.
        if(font == null) new FontHelper(context);
    }


    public static void setButtonTextSize(Button button, int fontSize){
        // The size in pixels is screenWidth times twice fontSize over 1280: with a width of 1920
        // and fontSize 20, 1920*40/1280 gives 60. The other two setters use the same formula.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppDialogs.screenWidth * (fontSize * 2) / 1280);
    }

    public static void setEditTextSize(EditText editText, int fontSize) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppDialogs.screenWidth * (fontSize * 2) / 1280);
    }

    public static void setTextViewSize(TextView textView, int fontSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppDialogs.screenWidth * (fontSize * 2) / 1280);
    }
}
