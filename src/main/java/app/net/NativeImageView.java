/*
 * Shows an image held in native code through ZDZNative and reached by an int handle, where -1
 * means none. ensureImage creates or recreates the image at a given size. onDraw copies its pixels
 * into a Bitmap and stretches it over the view. destroyUI, also reached from destroyDrawingCache,
 * closes it.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorrevex.lib.ui.nav.ZDZNative;

public class NativeImageView extends NamedView {
    private int imageHandle = -1;
    private Bitmap bitmap;

    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();

    public NativeImageView(Context context) {
        super(context);
    }

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Releases the native image before the base class drops its cache, so ensureImage must run
     * again before anything is drawn.
     */
    public void destroyDrawingCache() {
        destroyUI();
        super.destroyDrawingCache();
    }

    /**
     * An existing image of the requested size is kept. A different size closes it and clears the
     * bitmap, so onDraw builds a bitmap of the new size.
     */
    public void ensureImage(int w, int h) {
        if (imageHandle >= 0) {
            int width = ZDZNative.getImageWidth(imageHandle);
            int height = ZDZNative.getImageHeight(imageHandle);
            if (width != w || height != h) {
                ZDZNative.closeImage(imageHandle);
                imageHandle = -1;
                bitmap = null;
            }
        }
        if (imageHandle < 0) {
            imageHandle = ZDZNative.createImage(w, h, true);
        }
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(ZDZNative.getImageWidth(imageHandle),
                    ZDZNative.getImageHeight(imageHandle),
                    Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Draws nothing until ensureImage has made an image. Pixels are copied on every draw, and the
     * whole image is scaled to the view bounds without keeping its aspect ratio: 100 by 50 on a
     * 200 by 200 view doubles the width and quadruples the height.
     */
    public void onDraw(Canvas canvas) {
        if (imageHandle < 0) {
            return;
        }
        int imageWidth = ZDZNative.getImageWidth(imageHandle);
        int imageHeight = ZDZNative.getImageHeight(imageHandle);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }
        ZDZNative.image2Bitmap(imageHandle, bitmap);
        srcRect.left = srcRect.top = 0;
        srcRect.right = imageWidth;
        srcRect.bottom = imageHeight;
        dstRect.left = dstRect.top = 0;
        dstRect.right = getWidth();
        dstRect.bottom = getHeight();
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    /**
     * Resetting the handle to -1 means repeated calls close the image only once. The bitmap is
     * dropped with it, so the next image gets a bitmap of its own size.
     */
    public void destroyUI() {
        if (imageHandle >= 0) {
            ZDZNative.closeImage(imageHandle);
            imageHandle = -1;
            bitmap = null;
        }
    }
}
