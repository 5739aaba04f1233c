/*
 * Robolectric tests of PlayOwner's timing on the main looper, driven by idling the looper through
 * set spans of virtual time.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayOwnerTest {
	@Test
	public void sourceIsPlayedEveryIntervalUntilStopped() {
		int[] plays = new int[1];
		PlayOwner owner = new PlayOwner(() -> plays[0]++, 100);
		owner.start();
		owner.start();
		ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
		// Plays at 0, 100, 200 and 300 ms give 4. The second start adds no second task, which
		// would double the count.
		assertEquals(4, plays[0]);
		owner.stop();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// No play happens in the 500 ms after stop.
		assertEquals(4, plays[0]);
	}

	@Test
	public void failingSourceIsLoggedAndPlayGoesOn() {
		int[] plays = new int[1];
		PlayOwner owner = new PlayOwner(() -> {
			plays[0]++;
			throw new IllegalStateException("broken");
		}, 100);
		owner.start();
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		owner.stop();
		// Plays come at 0, 100 and 200 ms. Each throw is logged once under "PlayTool", and the
		// next play still comes.
		assertEquals(3, plays[0]);
		assertEquals(3, ShadowLog.getLogsForTag("PlayTool").size());
	}
}
