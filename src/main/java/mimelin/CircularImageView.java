/*
 * Draws the image's drawable as a circle, with an optional colored ring and drop shadow, sized to
 * the smaller side of the view. The constructor reads border and shadow settings from XML
 * attributes into borderWidth and borderPaint. onMeasure takes the sizes the parent offers, and
 * onDraw rasterizes the drawable, scales it to a square and paints it through a shader inside the
 * ring. viewSize is recomputed on every draw and is also the fallback size during measuring.
 */
package mimelin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.welritia.spiteandmalice.R;

public class CircularImageView extends AppCompatImageView {
    /**
     * Last rasterized drawable, rebuilt at the start of every onDraw.
     */
    private Bitmap bitmap;
    /**
     * Smaller of width and height from the latest draw; 0 before the first draw.
     */
    private int viewSize;
    private Paint bitmapPaint = new Paint();
    private Paint borderPaint;
    /**
     * Stays 0 when borders are off; the ring circle then has the same radius as the image circle
     * and lies hidden under it.
     */
    private int borderWidth;


    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        // Attributes are read by position in the CircularImageView styleable: 0 turns the border
        // on, 1 is its color, 2 its width, 3 the shadow.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, defStyle, 0);
        boolean hasBorder = attributes.getBoolean(0, true);
        if (hasBorder) {
            // Default width is 4 dp rounded to pixels: density 2.0 gives 4*2+0.5 = 8.5, truncated
            // to 8 px; density 1.5 gives 6 px.
            setBorderWidth(attributes.getDimensionPixelOffset(2, (int) (4 * getContext().getResources().getDisplayMetrics().density + 0.5f)));
            setBorderColor(attributes.getColor(1, Color.WHITE));
        }

        if (attributes.getBoolean(3, false)) {
            addShadow();
        }
    }

    /**
     * Exact and at-most specs take the offered size; an unspecified spec falls back to viewSize.
     * Height gets 2 extra pixels, so a 100-px exact spec measures 100 wide and 102 high, and
     * onDraw then uses the width.
     */
    private int measureHeight(int measureSpecHeight) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = viewSize;
        }

        return (result + 2);
    }

    private int measureWidth(int measureSpecWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecWidth);
        int specSize = MeasureSpec.getSize(measureSpecWidth);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = viewSize;
        }

        return result;
    }

    /**
     * Only drops the field reference; onDraw fills it again on the next pass.
     */
    public void recycleBitmap() {
        try {
            if (bitmap != null) {
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addShadow() {
        // A shadow layer on non-text drawing needs a software layer to render on a
        // hardware-accelerated view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Returns null only when both sizes are 0. A drawable reporting -1 for a size, as a
        // ColorDrawable does, makes createBitmap throw, and onDraw's catch absorbs it so nothing
        // is drawn.
        if (drawable.getIntrinsicWidth() == 0 && drawable.getIntrinsicHeight() == 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Does not call the superclass draw, so the two circles are the only output.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            bitmap = drawableToBitmap(getDrawable());
            if (bitmap == null) {
                return;
            }

            viewSize = getWidth();
            if (getHeight() < viewSize) {
                viewSize = getHeight();
            }

            // Worked example: viewSize 100 and borderWidth 8 give circleCenter (100-16)/2 = 42, so
            // both circles center at 50,50. The ring radius is then 42+8-4 = 46 and the image
            // radius 42-4 = 38, leaving an 8-px ring.
            int circleCenter = (viewSize - (borderWidth * 2)) / 2;

            // Scaling to a viewSize square puts the image center at the circle center; CLAMP
            // repeats edge pixels outside the bitmap.
            BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, viewSize, viewSize, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, ((viewSize - (borderWidth * 2)) / 2) + borderWidth - 4.0f, borderPaint);
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, ((viewSize - (borderWidth * 2)) / 2) - 4.0f, bitmapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        invalidate();
    }

    /**
     * A width change can alter layout, so it requests a new measure as well as a redraw, while a
     * color change only redraws.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        requestLayout();
        invalidate();
    }
}
