/*
 * Robolectric tests of two drawing views. A SurfaceDrawView subclass counts frames and drawing
 * threads, to check that its loop runs, stops, and restarts on a single thread. A BitmapDigitView
 * is drawn into a bitmap, and its pixels show where the symbol and each digit land.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lorrevex.lib.ui.StartApp;
import com.lorrevex.lib.ui.ZDZWebLauncher;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {
	@Test
	public void surfaceLoopDrawsEachFrameUntilStopped() throws Exception {
		AtomicInteger frames = new AtomicInteger();
		Set<Thread> drawing = ConcurrentHashMap.newKeySet();
		SurfaceDrawView view = new SurfaceDrawView(StartApp.launch().get()) {
			@Override
			public void draw(Canvas canvas) {
				frames.incrementAndGet();
				drawing.add(Thread.currentThread());
			}
		};
		// With 5 ms between frames, three frames come quickly, and a loop still running would add
		// about ten during the 50 ms checked below.
		view.frameDelay = 5;
		view.start();
		// A start while the loop is already running must not leave a loop that outlives stop.
		view.start();
		// Waits up to 200 × 10 ms = 2 s for three frames.
		for (int i = 0; i < 200 && frames.get() < 3; i++)
			Thread.sleep(10);
		view.stop();
		// Lets a frame already under way finish before the count is taken.
		Thread.sleep(50);
		int drawn = frames.get();
		assertTrue(drawn >= 3);
		Thread.sleep(50);
		assertEquals(drawn, frames.get());

		// Stopped and started again at once, the loop runs on one thread.
		view.start();
		view.stop();
		view.start();
		Thread.sleep(100);
		// Threads seen before this point are dropped, so only loops still drawing after the
		// restart are counted.
		drawing.clear();
		Thread.sleep(100);
		view.stop();
		assertEquals(1, drawing.size());
	}

	private static Bitmap solid(int w, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void digitsAreDrawnRightAlignedAfterTheSymbol() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		BitmapDigitView view = new BitmapDigitView(launcher);
		for (int d = 0; d < 10; d++)
			view.addDigitBitmap(solid(2, Color.rgb(d * 20, 0, 255)));
		view.setSymbolBitmap(solid(3, Color.GREEN)).setDigitSpacing(1).setDigitValue(42);
		view.layout(0, 0, 20, 4);
		Bitmap screen = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(screen));

		// Reading a width of 20 from the right: the 3-px symbol at x 17 to 19, a 1-px gap at 16,
		// digit 2 at 14 to 15, a gap at 13, digit 4 at 11 to 12, and nothing at 10.
		assertEquals(Color.GREEN, screen.getPixel(17, 1));
		assertEquals(Color.TRANSPARENT, screen.getPixel(16, 1));
		assertEquals(Color.rgb(40, 0, 255), screen.getPixel(15, 1));
		assertEquals(Color.rgb(40, 0, 255), screen.getPixel(14, 1));
		assertEquals(Color.rgb(80, 0, 255), screen.getPixel(12, 1));
		assertEquals(Color.rgb(80, 0, 255), screen.getPixel(11, 1));
		assertEquals(Color.TRANSPARENT, screen.getPixel(10, 1));

		// The minus sign has no bitmap: a negative value shows its digits.
		screen.eraseColor(Color.TRANSPARENT);
		// The screen was cleared just before, so pixels left by the first draw cannot satisfy
		// these checks. -42 draws the same two digits in the same places.
		view.setDigitValue(-42).onDraw(new Canvas(screen));
		assertEquals(Color.rgb(80, 0, 255), screen.getPixel(11, 1));
		assertEquals(Color.TRANSPARENT, screen.getPixel(10, 1));
	}
}
