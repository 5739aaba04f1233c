/*
 * Ties a SurfaceView to a native surface handle from ZDZNative and can run a render loop on its
 * own thread. The handle is created at construction, resized to the view's size when the surface
 * is created or changes, and closed when it is destroyed. start and stop control a thread that
 * locks the holder's canvas, calls draw, posts the canvas and sleeps frameDelay milliseconds, over
 * and over. draw does nothing here, so subclasses override it.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorrevex.lib.ui.nav.ZDZNative;

public class NativeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private int surfaceHandle = -1;

    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * These are volatile because start and stop run on the caller's thread while run reads them on
     * the render thread.
     */
    private volatile boolean running;
    private volatile Thread thread;
    /**
     * A 50 ms pause caps the loop at about 20 frames per second, fewer when draw takes time.
     */
    private long frameDelay = 50; // pause between frames, in ms

    public NativeSurfaceView(Context context) {
        super(context);
        initSurface();
    }

    public NativeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public NativeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        resizeSurface();
    }

    /**
     * Creation and size changes both bring the native size back in line with the view's size. A
     * handle closed when the surface was destroyed is made again.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (surfaceHandle < 0)
            surfaceHandle = ZDZNative.createSurfaceHandler(this, holder);
        resizeSurface();
    }

    /**
     * Until the surface is created again the handle stays -1 and the other native calls get -1.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        ZDZNative.closeSurfaceHandler(surfaceHandle);
        surfaceHandle = -1;
    }

    public int getSurfaceHandle() {
        return surfaceHandle;
    }

    public void setBitmap(Bitmap bitmap) {
        ZDZNative.setSurfaceBitmap(surfaceHandle, bitmap);
    }

    public void updateSurface() {
        ZDZNative.updateSurfaceHandler(surfaceHandle);
    }

    /**
     * Registering this view as the callback makes the holder report surface creation, changes and
     * destruction to the methods above.
     */
    private void initSurface() {
        this.holder = getHolder();
        this.holder.setFormat(PixelFormat.RGBA_8888);
        this.holder.addCallback(this);
        this.surfaceHandle = ZDZNative.createSurfaceHandler(this, holder);
    }

    /**
     * Only a live handle whose size differs from the view's is changed, so repeated callbacks at
     * the same size make no native call.
     */
    private void resizeSurface() {
        if (surfaceHandle >= 0) {
            int width = ZDZNative.getSurfaceWidth(surfaceHandle);
            int height = ZDZNative.getSurfaceHeight(surfaceHandle);
            if (width != getWidth() || height != getHeight()) {
                ZDZNative.changeSurfaceHandler(surfaceHandle, getWidth(), getHeight());
            }
        }
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Wakes the render thread, which then ends even when start has already started the next one.
     */
    public synchronized void stop() {
        if (running) {
            running = false;
            thread.interrupt();
        }
    }

    public void draw(Canvas canvas) {

    }

    /**
     * The thread check lets a thread replaced by a later start exit. An interrupt from stop during
     * sleep is caught, so the loop goes back to its check and ends.
     */
    public void run() {
        while (running && thread == Thread.currentThread()) {
            lockCanvas();
            try {
                draw(canvas);
            } catch (Exception e) {
                Log.e("ZDZSurfaceView", "Draw surface failed!", e);
            }
            unlockCanvas();
            if (!running) {
                break;
            }
            if (frameDelay > 0) {
                try {
                    Thread.sleep(frameDelay);
                } catch (InterruptedException ex) {
                    // do nothing
                }
            }
        }
    }

    /**
     * SurfaceHolder.lockCanvas returns null while no surface is available; draw then gets null and
     * unlockCanvas skips posting.
     */
    protected Canvas lockCanvas() {
        if (canvas == null) {
            canvas = holder.lockCanvas();
        }
        return canvas;
    }

    protected void unlockCanvas() {
        if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
            canvas = null;
        }
    }

}
