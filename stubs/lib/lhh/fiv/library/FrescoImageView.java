package lib.lhh.fiv.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Stand-in for homhomlin's FrescoImageView (lib.lhh.fiv.library, not served here): a Fresco
 * SimpleDraweeView that loads a URL or a local file over a placeholder and can be drawn as a
 * circle.
 */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the network image at url, with the placeholder resource until (or unless) it loads. */
    public void loadView(String url, int placeholder) {
        getHierarchy().setPlaceholderImage(placeholder);
        setImageURI(url == null || url.isEmpty() ? null : Uri.parse(url));
    }

    /** Shows the image file at path, or the placeholder when there is none. */
    public void loadLocalImage(String path, int placeholder) {
        getHierarchy().setPlaceholderImage(placeholder);
        setImageURI(path == null || path.isEmpty() ? null : Uri.fromFile(new File(path)));
    }

    /** Clips the image to a circle. */
    public void asCircle() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    /** Clips the image to a circle, painting the corners outside it in the given colour. */
    public void setCircle(int color) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle().setOverlayColor(color));
    }
}
