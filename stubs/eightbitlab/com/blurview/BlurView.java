package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for eightbitlab's BlurView (com.eightbitlab:blurview, not served here): a FrameLayout
 * that draws, behind its children, a blurred copy of what the root view shows beneath it. The
 * copy is taken at an eighth of the size and blurred with the given algorithm.
 */
public class BlurView extends FrameLayout {

    private static final float SCALE = 8f;

    private View root;
    private Drawable windowBackground;
    private RenderScriptBlur algorithm;
    private float radius = 16f;
    private boolean capturing;
    private Bitmap buffer;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] location = new int[2], rootLocation = new int[2];

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Blurs what root draws under this view; the other settings follow on the result. */
    public BlurView setupWith(View root) {
        this.root = root;
        setWillNotDraw(false);
        invalidate();
        return this;
    }

    /** Drawn first, for the parts that the root's content leaves uncovered. */
    public BlurView windowBackground(Drawable background) {
        windowBackground = background;
        return this;
    }

    public BlurView blurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        invalidate();
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return; // the root is being drawn into this view's own blur source
        }
        // The blur is rebuilt only when this view itself is drawn, so it follows changes beneath
        // it only after an invalidate; the library instead refreshes it before each draw of the
        // root.
        if (root != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            int w = Math.max(1, (int) (getWidth() / SCALE)), h = Math.max(1, (int) (getHeight() / SCALE));
            if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
                buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            buffer.eraseColor(0);
            Canvas c = new Canvas(buffer);
            c.scale(w / (float) getWidth(), h / (float) getHeight());
            getLocationInWindow(location);
            root.getLocationInWindow(rootLocation);
            c.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
            if (windowBackground != null) {
                Rect old = windowBackground.copyBounds();
                windowBackground.setBounds(0, 0, root.getWidth(), root.getHeight());
                windowBackground.draw(c);
                windowBackground.setBounds(old);
            }
            capturing = true;
            try {
                root.draw(c);
            } finally {
                capturing = false;
            }
            buffer = algorithm.blur(buffer, radius);
            canvas.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        super.draw(canvas);
    }
}
