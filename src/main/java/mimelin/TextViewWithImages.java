/*
 * Text view that turns every [img src=NAME/] token in its text into an inline drawable named NAME,
 * sized to the line height. setText routes all text through buildSpannable, which wraps the text
 * in a Spannable and lets addImageSpans add one ImageSpan per token.
 */
package mimelin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends MagicTextView
{

    private static final Spannable.Factory SPANNABLE_FACTORY = Spannable.Factory.getInstance();

    public TextViewWithImages(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private static boolean addImageSpans(final Context context, final Spannable spannable, float lineHeightPx)
    {
        boolean hasImage = false;
        // Names may use letters, digits and underscores; the lazy group still captures the whole
        // name because /] must follow it.
        final Matcher imageMatcher = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(spannable);
        while (imageMatcher.find())
        {
            final ImageSpan[] imageSpans = spannable.getSpans(imageMatcher.start(), imageMatcher.end(), ImageSpan.class);
            boolean needsImageSpanAdded = true;
            for (final ImageSpan imageSpan : imageSpans)
            {
                // A span that reaches outside this token leaves the token as it is; spans lying
                // wholly inside it are removed and replaced.
                if (spannable.getSpanStart(imageSpan) < imageMatcher.start() || spannable.getSpanEnd(imageSpan) > imageMatcher.end())
                {
                    needsImageSpanAdded = false;
                    break;
                }
                else
                {
                    spannable.removeSpan(imageSpan);
                }
            }

            CharSequence textImage = spannable.subSequence(imageMatcher.start(1), imageMatcher.end(1));
            String text = textImage.toString().trim();
            // An unknown name yields id 0, for which getDrawable throws
            // Resources.NotFoundException.
            int resId = context.getResources().getIdentifier(text, "drawable", context.getPackageName());
            Drawable img = context.getResources().getDrawable(resId);
            int lineHeight = (int) lineHeightPx;
            // Square bounds from the truncated line height: 48.7 px gives a 48 by 48 image.
            img.setBounds(0, 0, lineHeight, lineHeight);


            if (needsImageSpanAdded)
            {
                hasImage = true;
                spannable.setSpan(new ImageSpan(img), imageMatcher.start(), imageMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return hasImage;
    }

    private static Spannable buildSpannable(final Context context, final CharSequence text, float lineHeightPx)
    {
        final Spannable spannable = SPANNABLE_FACTORY.newSpannable(text);
        addImageSpans(context, spannable, lineHeightPx);
        return spannable;
    }

    public void setText(CharSequence text, BufferType type)
    {
        // Null becomes empty text, and the requested buffer type is replaced by SPANNABLE so the
        // image spans survive.
        Spannable span = buildSpannable(getContext(), text == null ? "" : text, getLineHeight());
        super.setText(span, BufferType.SPANNABLE);
    }

}
