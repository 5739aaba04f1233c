/*
 * Robolectric tests of the native-backed views. NativeImageView's bitmap is sized by ensureImage,
 * drawn, and survives repeated destroys. NativeSurfaceView registers its surface with ZDZNative,
 * loses and regains its handle along with the surface, and keeps a single render thread across a
 * quick restart.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;

import com.lorrevex.lib.ui.StartApp;
import com.lorrevex.lib.ui.ZDZWebLauncher;
import com.lorrevex.lib.ui.nav.ZDZNative;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeViewTest {
	@Test
	public void imageViewDrawsItsNativeImage() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		NativeImageView view = new NativeImageView(launcher);
		view.layout(0, 0, 6, 4);
		// The image takes the size asked for, not the view's 6 × 4 bounds.
		view.ensureImage(3, 2);
		assertEquals(3, view.getBitmap().getWidth());
		assertEquals(2, view.getBitmap().getHeight());

		Bitmap screen = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.RED);
		view.getBitmap().eraseColor(Color.BLUE);
		view.onDraw(new Canvas(screen));
		// The image is cleared to transparent: it is copied into the bitmap, and what was under it shows.
		assertEquals(Color.TRANSPARENT, view.getBitmap().getPixel(2, 1));
		assertEquals(Color.RED, screen.getPixel(5, 3));

		// A different size replaces the bitmap.
		view.ensureImage(5, 1);
		assertEquals(5, view.getBitmap().getWidth());
		view.destroyUI();
		// A second destroy, a draw after destroy, and a new ensureImage must all run without
		// throwing; ensureImage then makes a fresh bitmap 2 px wide.
		view.destroyUI();
		view.onDraw(new Canvas(screen));
		view.ensureImage(2, 3);
		assertEquals(2, view.getBitmap().getWidth());
	}

	@Test
	public void surfaceViewFollowsItsSurface() throws Exception {
		ZDZWebLauncher launcher = StartApp.launch().get();
		Set<Thread> drawing = ConcurrentHashMap.newKeySet();
		NativeSurfaceView view = new NativeSurfaceView(launcher) {
			@Override
			public void draw(Canvas canvas) {
				drawing.add(Thread.currentThread());
			}
		};
		int handle = view.getSurfaceHandle();
		// A handle is taken at construction, before any surface callback.
		assertTrue(handle >= 0);
		view.layout(0, 0, 30, 20);
		// Format 0 and a 30 × 20 size are pushed through the fake holder; ZDZNative then reports
		// that size for the handle.
		shadowOf((SurfaceView) view).getFakeSurfaceHolder().emitSurfaceChanged(0, 30, 20);
		assertEquals(30, ZDZNative.getSurfaceWidth(handle));
		assertEquals(20, ZDZNative.getSurfaceHeight(handle));

		view.setBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
		// Pushes a 3 × 2 bitmap to the surface; the test checks only that this does not throw.
		view.updateSurface();
		view.surfaceDestroyed(view.getHolder());
		assertEquals(-1, view.getSurfaceHandle());
		// Once released, the old handle reads as width 0.
		assertEquals(0, ZDZNative.getSurfaceWidth(handle));
		// A surface made again gets a handle again.
		view.surfaceCreated(view.getHolder());
		// The new handle reports the same 30-px width as before the destroy.
		assertEquals(30, ZDZNative.getSurfaceWidth(view.getSurfaceHandle()));

		// Stopped and started again at once, the render loop runs on one thread.
		view.start();
		Thread.sleep(20);
		view.stop();
		view.start();
		Thread.sleep(100);
		// Clearing after 100 ms keeps only the threads still drawing after the restart.
		drawing.clear();
		Thread.sleep(200);
		view.stop();
		assertEquals(1, drawing.size());
	}
}
