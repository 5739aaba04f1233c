/*
 * Robolectric tests of XML pages opened from a web view. view.xml waits for its web view before it
 * shows. plain.xml shows at once, with its types, factories, prefixes, visibility and layout
 * resolved. A missing file adds nothing to the ViewStack.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;

import com.lorrevex.lib.ui.StartApp;
import com.lorrevex.lib.ui.ZDZWebLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewPageTest {
	private static Rect bounds(View view) {
		// Builds a Rect from the layout edges so it compares directly with the expected Rects.
		return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
	}

	@Test
	public void xmlPageIsBuiltAndShownOnceItsWebViewHasLoaded() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		StartApp.zdz(stack.getChildAt(0)).openLocal("view.xml");
		ShadowLooper.idleMainLooper();
		// Only the starting web view is there so far, because the page is held back until its own
		// web view has loaded.
		assertEquals(1, stack.getChildCount());

		StartApp.settle(launcher);
		// After settling, the page is pushed as the second child.
		assertEquals(2, stack.getChildCount());
		ParamLayoutGroup root = (ParamLayoutGroup) stack.getChildAt(1);
		assertEquals("view", root.getName());
		assertEquals(3, root.getChildCount());
		ImageViewWrapper logo = (ImageViewWrapper) root.getChildAt(0);
		assertEquals(new Rect(0, 0, 20, 10), bounds(logo));
		// The drawable keeps the asset's own 4-px width; only the view is 20 × 10.
		assertEquals(4, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		// A WebView takes no bounds under Robolectric: its margins are checked on plain.xml's box.
		ZdzWebView web = (ZdzWebView) root.getChildAt(1);
		assertEquals("file:///android_asset/page.html", shadowOf(web).getLastLoadedUrl());
		web.reloadSource();
		// reloadSource loads the same asset URL again.
		assertEquals("file:///android_asset/page.html", shadowOf(web).getLastLoadedUrl());
		// Aligned right and bottom, the view keeps its size inside the parent's margin.
		assertEquals(new Rect(310, 462, 318, 468), bounds(root.getChildAt(2)));
	}

	@Test
	public void pageWithoutWebViewShowsAtOnceWithTypesFactoriesAndPrefixesResolved() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		StartApp.zdz(stack.getChildAt(0)).openLocal("plain.xml");
		// There is no settle here: a page without web views shows after a single idle.
		ShadowLooper.idleMainLooper();

		ParamLayoutGroup root = (ParamLayoutGroup) stack.getChildAt(1);
		// The view of an unknown type, and one that its factory does not make, are left out.
		assertEquals(5, root.getChildCount());
		View box = launcher.getViewByName("box");
		assertEquals(View.class, box.getClass());
		// 5 px are kept free on each side of the root.
		assertEquals(new Rect(5, 5, root.getWidth() - 5, root.getHeight() - 5), bounds(box));
		assertEquals(View.INVISIBLE, launcher.getViewByName("hidden").getVisibility());
		// The caller is the factory's recorded string: the type name with its prefix resolved,
		// then the source.
		assertEquals("com.lorrevex.lib.ui.view.Digits d.png",
				ViewCallerRegistry.getInstance().getCaller(launcher.getViewByName("digits")));
		assertTrue(launcher.getViewByName("stack") instanceof ViewStack);
		// A plain WebView type stays a WebView rather than becoming a ZdzWebView.
		assertEquals(WebView.class, launcher.getViewByName("plainweb").getClass());

		// Children that commitParam adds are laid out although the group keeps its bounds.
		View added = new View(launcher);
		root.addParam(new BoxLayoutParam(added));
		root.commitParam();
		ShadowLooper.idleMainLooper();
		stack.refreshTop();
		// The added view fills the whole root.
		assertEquals(new Rect(0, 0, root.getWidth(), root.getHeight()), bounds(added));

		// A tracker with no listener still finishes a page without web views.
		ViewConfigResult config = ViewConfigLoader.loadConfig(launcher, "plain.xml");
		ViewConfigParser.getInstance().buildView(launcher, config);
		PageLoadTracker tracker = new PageLoadTracker();
		// The null listener must not break finishLoad for a page that has no web views.
		tracker.init(launcher, 5, config, null);
		config.finishLoad(tracker);
	}

	@Test
	public void missingPageShowsNothing() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		StartApp.zdz(stack.getChildAt(0)).openLocal("missing.xml");
		StartApp.settle(launcher);
		// A missing file leaves only the starting web view.
		assertEquals(1, stack.getChildCount());
	}
}
