/*
 * Drives the web launcher end to end under Robolectric. Each test starts it with StartApp.launch,
 * reaches a page's script interface with StartApp.zdz, and calls StartApp.settle after each
 * navigation so queued work runs and loading web views receive their page-start and page-finish
 * callbacks. The ViewStack from getGroupContent holds pages from bottom to top, and top() reads
 * the last child. The default Locale is process-wide state that several tests change, so
 * restoreLocale puts the captured value back after each test.
 */
package com.lorrevex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorrevex.lib.ui.anim.AnimRemoveEvent;
import com.lorrevex.lib.ui.anim.ZDZAnim;
import com.lorrevex.lib.ui.nav.ZDZNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.net.DefaultWebInterface;
import app.net.DialogHelper;
import app.net.HttpClient;
import app.net.ViewCallerRegistry;
import app.net.ViewConfigParser;
import app.net.ViewStack;
import app.net.WebViewCaller;
import app.net.ZdzWebView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * The full URL under which the page cache keys the local page.html, as getCacheView(PAGE)
	 * shows.
	 */
	private static final String PAGE = "file:///android_asset/page.html";
	/**
	 * Captured when the test instance is built; JUnit builds one instance per test, so each test
	 * restores the locale that was in force when it began.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static String name(View page) {
		return ((ZDZUI) page).getName();
	}

	private static View top(ViewStack stack) {
		return stack.getChildAt(stack.getChildCount() - 1);
	}

	/**
	 * Launch leaves index.html as the only page, registers the "android" prefix, binds a
	 * DefaultWebInterface as "tool" and sets the HTTP base URL.
	 */
	@Test
	public void startShowsIndexPageAloneAndRegistersPluginConfig() {
		ViewStack stack = StartApp.launch().get().getGroupContent();
		assertEquals(1, stack.getChildCount());
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) stack.getChildAt(0)).getLastLoadedUrl());
		assertEquals("android", ViewConfigParser.getInstance().getPrefix("android"));
		assertTrue(shadowOf((WebView) stack.getChildAt(0)).getJavascriptInterface("tool") instanceof DefaultWebInterface);
		assertEquals("http://localhost/api/", HttpClient.getBaseUrl());
	}

	@Test
	public void pagesLoadOpenAndGoBack() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		View index = stack.getChildAt(0);
		// A fade of 50 ms gives every later open and close a transition to play, and settle runs
		// it to its end.
		StartApp.zdz(index).setAnim("fade", 50);

		StartApp.zdz(index).openLocal("page.html");
		StartApp.settle(launcher);
		assertEquals(2, stack.getChildCount());
		assertEquals("page", name(top(stack)));

		// The page below the new one is removed once the transition ends.
		StartApp.zdz(top(stack)).openUrl("http://localhost/next.html", 1);
		StartApp.settle(launcher);
		assertEquals(2, stack.getChildCount());
		assertSame(index, stack.getChildAt(0));
		assertEquals("next", name(top(stack)));

		// loadPrevious pops the top page, leaving index alone.
		StartApp.zdz(top(stack)).loadPrevious();
		StartApp.settle(launcher);
		assertEquals(1, stack.getChildCount());

		StartApp.zdz(index).openLocal("page.html");
		StartApp.settle(launcher);
		// The back key pops one page, just as loadPrevious does.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartApp.settle(launcher);
		assertEquals(1, stack.getChildCount());

		// Opened from index with 1, page.html replaces index itself, so the stack still holds one
		// page and that page is the new one.
		StartApp.zdz(index).openLocal("page.html", 1);
		StartApp.settle(launcher);
		assertEquals(1, stack.getChildCount());
		assertEquals("page", name(top(stack)));

		// loadUrl swaps the top page for the new address without growing the stack.
		StartApp.zdz(top(stack)).loadUrl("http://localhost/other.html");
		StartApp.settle(launcher);
		assertEquals(1, launcher.getGroupContent().getChildCount());
		assertEquals("other", name(top(launcher.getGroupContent())));

		// Without a transition, previous and back each pop one page and show the one below.
		ViewStack last = launcher.getGroupContent();
		View other = top(last);
		StartApp.zdz(other).removeAnim();
		StartApp.zdz(other).openLocal("page.html");
		StartApp.settle(launcher);
		StartApp.zdz(other).openLocal("page.html");
		StartApp.settle(launcher);
		// middle is the first of the two pages opened from other, and it sits between other and
		// the top page.
		View middle = last.getChildAt(1);
		StartApp.zdz(top(last)).loadPrevious();
		StartApp.settle(launcher);
		assertEquals(2, last.getChildCount());
		assertEquals(View.VISIBLE, middle.getVisibility());
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartApp.settle(launcher);
		assertEquals(1, last.getChildCount());
		assertEquals(View.VISIBLE, other.getVisibility());

		// Back on the last page closes every activity.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With one page left, back finishes the launcher and kills the process.
		assertTrue(launcher.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Blank, whitespace-only and null addresses are refused with false, and nothing is loaded.
	 */
	@Test
	public void blankPagesAreNotLoaded() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		DefaultWebInterface zdz = StartApp.zdz(launcher.getGroupContent().getChildAt(0));
		assertFalse(zdz.loadUrl(" "));
		assertFalse(zdz.openLocal(null));
		assertFalse(zdz.cacheUrl(""));
	}

	@Test
	public void cachedPageIsBuiltOnceAndShownFromTheCache() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ZDZApplication app = launcher.getZDZApplication();
		ViewStack stack = launcher.getGroupContent();
		DefaultWebInterface zdz = StartApp.zdz(stack.getChildAt(0));

		// cacheLocal builds the page outside the stack: the stack still holds one page, and the
		// cache holds the view under its full URL.
		zdz.cacheLocal("page.html");
		StartApp.settle(launcher);
		View cached = app.getCacheView(PAGE);
		assertNotNull(cached);
		assertEquals(1, stack.getChildCount());

		// Opening a cached address pushes that very view; one idle is enough because the page has
		// already loaded.
		zdz.openLocal("page.html");
		ShadowLooper.idleMainLooper();
		assertSame(cached, top(stack));

		zdz.removeCacheLocal("page.html");
		assertNull(app.getCacheView(PAGE));
		zdz.cacheUrl("http://localhost/a.html");
		StartApp.settle(launcher);
		// removeAllCacheView also drops a.html, so the count reaches 0.
		zdz.removeAllCacheView();
		assertEquals(0, app.getCacheViewCount());

		zdz.openLocal("page.html");
		StartApp.settle(launcher);
		// Once the cache is empty, opening the same file builds a fresh view.
		assertNotSame(cached, top(stack));

		app.setCache("key", "value");
		app.clearCache("key");
		assertNull(app.getCache("key"));
		// The asset image.png is 4 pixels wide and 2 high, as the width check here and the height
		// check in the asset test show.
		app.setImage("img", launcher.getAssertTool().getBitmap("image.png"));
		assertEquals(4, app.getImage("img").getWidth());
		app.clearImage();
		assertNull(app.getImage("img"));
	}

	@Test
	public void transitionsLockPagesAndEndAsWritten() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		ZdzWebView index = (ZdzWebView) stack.getChildAt(0);
		// A type without a duration is enough to play the left slide.
		StartApp.zdz(index).setAnim("left");

		StartApp.zdz(index).openLocal("page.html");
		StartApp.settle(launcher);
		// When the transition ends, index is sent zdztool.unlockAnim(), so the page that started
		// the transition is unlocked again.
		assertEquals("javascript:zdztool.unlockAnim();", shadowOf(index).getLastLoadedUrl());
		StartApp.zdz(index).openUrl("http://localhost/third.html");
		StartApp.settle(launcher);
		// Only the top two pages stay visible.
		assertEquals(View.INVISIBLE, index.getVisibility());
		assertEquals(View.VISIBLE, stack.getChildAt(1).getVisibility());

		// loadLocal called from index, which is now the hidden bottom page, leaves the stack with
		// a single page.
		StartApp.zdz(index).loadLocal("page.html");
		StartApp.settle(launcher);
		assertEquals(1, stack.getChildCount());

		StartApp.zdz(top(stack)).removeAnim();
		StartApp.zdz(top(stack)).openUrl("http://localhost/fourth.html");
		StartApp.settle(launcher);
		// Even without a transition, opening a page hides the one below it.
		assertEquals(View.INVISIBLE, stack.getChildAt(0).getVisibility());
	}

	@Test
	public void eachTransitionTypeMovesTheViewOutItsOwnWay() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		int w = stack.getWidth();
		int h = stack.getHeight();
		// Expected final left and top for each type in types: fade stays at 0,0; left ends at -w
		// and right at w across; top ends at -h and bottom at h down.
		int[][] ends = {{0, 0}, {-w, 0}, {w, 0}, {0, -h}, {0, h}};
		// "LEFT" in capitals still slides left, so the type is matched regardless of case.
		String[] types = {"fade", "LEFT", "right", "top", "bottom"};
		for (int i = 0; i < types.length; i++) {
			View view = new View(launcher);
			stack.addView(view);
			view.layout(0, 0, w, h);
			// AnimRemoveEvent takes the view out of the stack when the animation ends; idling 100
			// ms passes the 50 ms duration, so the removal has run by the next line.
			launcher.setAnim(types[i], 50).animFrom(view, new AnimRemoveEvent(stack, view));
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Each message carries the type, so a failure names the transition that went wrong.
			assertNull(types[i], view.getParent());
			assertEquals(types[i], Arrays.toString(ends[i]), Arrays.toString(new int[] {view.getLeft(), view.getTop()}));
		}
		// An unknown type plays nothing, so its end events run at once.
		View view = new View(launcher);
		stack.addView(view);
		launcher.setAnim("spin", 50).animFrom(view, new AnimRemoveEvent(stack, view));
		assertNull(view.getParent());
		// setAnim returns the animation object, and getType gives back the type that was set.
		assertEquals(ZDZAnim.TYPE_SIDE_TOP, launcher.setAnim(ZDZAnim.TYPE_SIDE_TOP, 10).getType());
	}

	@Test
	public void displayAndDeviceCallsActOnTheLauncher() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		DefaultWebInterface zdz = StartApp.zdz(launcher.getGroupContent().getChildAt(0));
		assertEquals("android", zdz.getPlatform());
		assertEquals(android.os.Build.VERSION.SDK_INT, zdz.getVersion());
		float density = launcher.getResources().getDisplayMetrics().density;
		// Display sizes come in density-independent units: pixels divided by density, then
		// truncated, so 480 pixels at density 1.5 gives 320.
		assertEquals((int) (launcher.getResources().getDisplayMetrics().widthPixels / density), zdz.getDisplayWidth());
		assertEquals((int) (launcher.getResources().getDisplayMetrics().heightPixels / density), zdz.getDisplayHeight());

		zdz.setLandscape();
		assertTrue(zdz.isLandscape());
		assertFalse(zdz.isPortrait());
		zdz.setPortrait();
		assertTrue(zdz.isPortrait());

		// lockPowerWake returns true and holds a wake lock, and releasePowerWake lets it go.
		assertTrue(zdz.lockPowerWake());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		zdz.releasePowerWake();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// setBackground loads the asset as a bitmap and puts it on the window's decor view.
		zdz.setBackground("image.png");
		assertEquals(4, ((BitmapDrawable) launcher.getWindow().getDecorView().getBackground()).getBitmap().getWidth());

		zdz.showShortToast("short");
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		zdz.showLongToast("long");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void pageToolsReadAssetsPreferencesLocaleAndLog() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		DefaultWebInterface zdz = StartApp.zdz(launcher.getGroupContent().getChildAt(0));
		AssertResourceTool assets = zdz.getAssert();
		// find tries the names in order under the given folder and returns the first that exists,
		// without the folder; when none exists it returns null.
		assertEquals("page.html", assets.find("/", "none.html", "page.html"));
		assertNull(assets.find("", "none.html"));
		assertTrue(Arrays.asList(assets.list("")).contains("index.html"));
		assertTrue(assets.exist("page.html"));
		assertFalse(assets.exist("none.html"));
		assertEquals("<html><body>page</body></html>\n", assets.getText("page.html"));
		// A missing asset reads as an empty string.
		assertEquals("", assets.getText("none.html"));
		assertEquals(2, assets.getBitmap("image.png").getHeight());

		// Writes need an open edit: edit starts one, the setters fill it, and commit writes it and
		// returns true.
		PreferencesTool pref = zdz.getPref();
		pref.edit();
		pref.setString("name", "zdz");
		pref.setDouble("ratio", 0.5);
		assertTrue(pref.commit());
		// Without a pending edit nothing is written; clear drops the pending edit.
		pref.setInt("count", 1);
		pref.edit();
		pref.setInt("count", 2);
		pref.clear();
		assertFalse(pref.commit());

		// A second launcher reads the committed values back, so they persisted; "count" was never
		// committed, so the default 7 comes back.
		PreferencesTool next = StartApp.zdz(StartApp.launch().get().getGroupContent().getChildAt(0)).getPref();
		assertEquals("zdz", next.getString("name"));
		assertEquals(0.5, next.getDouble("ratio"), 0);
		assertEquals(7, next.getInt("count", 7));

		// getLocale is queried after each setDefault, and its checks follow the default locale in
		// force at that moment.
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertTrue(zdz.getLocale().isChina());
		assertTrue(zdz.getLocale().isChinaTradition());
		assertFalse(zdz.getLocale().isChinaSimple());
		Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
		assertTrue(zdz.getLocale().isChinaSimple());
		Locale.setDefault(Locale.KOREA);
		assertTrue(zdz.getLocale().isKorean());
		assertFalse(zdz.getLocale().isEnglish());

		// getConsole logs under the tag it is given, and each call writes one entry.
		zdz.getConsole("page").warn("watch out");
		assertEquals("watch out", ShadowLog.getLogsForTag("page").get(0).msg);
		zdz.getConsole("other").error("x");
		assertEquals(1, ShadowLog.getLogsForTag("other").size());
	}

	@Test
	public void viewCallerFindsNamedViewAndRunsScriptsInIt() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ViewStack stack = launcher.getGroupContent();
		ZdzWebView index = (ZdzWebView) stack.getChildAt(0);
		// view.xml lays out native views, among them a web view named "web" and a view named
		// "logo".
		StartApp.zdz(index).openLocal("view.xml");
		StartApp.settle(launcher);

		// getView finds the web view's caller under "WEB", although the launcher knows it as
		// "web".
		WebViewCaller caller = (WebViewCaller) StartApp.zdz(index).getView("WEB");
		ZdzWebView web = (ZdzWebView) launcher.getViewByName("web");
		// eval is posted to the main thread, where it loads as a javascript: URL in that web view.
		caller.eval("go(1)");
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:go(1)", shadowOf(web).getLastLoadedUrl());
		// A script runs in the page, which keeps its url and load state.
		web.invokeWithImage("show", android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		// invokeWithImage passes the bitmap to the named function as a base64 PNG data URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show('data:image/png;base64,"));
		assertEquals("file:///android_asset/page.html", web.getUrl());
		assertTrue(web.isPageFinished());
		// caller.get returns the interface the web view registered under that name, and null for
		// an unknown name.
		assertSame(web, ((DefaultWebInterface) caller.get("zdz")).getWebView());
		assertNull(caller.get("none"));

		// For a view that is not a web view, getView returns the view itself.
		assertSame(launcher.getViewByName("logo"), StartApp.zdz(index).getView("logo"));
		assertNull(StartApp.zdz(index).getView("nothing"));
	}

	@Test
	public void callerWritesJsonAndCallsPageFunctions() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		ZdzWebView index = (ZdzWebView) launcher.getGroupContent().getChildAt(0);
		WebViewCaller caller = new WebViewCaller(launcher, index);
		// Before startJson there is no text, so getJson gives an empty string.
		assertEquals("", caller.getJson());
		caller.startJson();
		caller.addJsonObj();
		caller.addJsonAttr("n", 3);
		caller.addJsonAttr("ok", true);
		caller.addJsonAttr("sub", null);
		caller.addJsonObj();
		caller.addJsonAttr("s", "x");
		caller.addJsonEnd();
		caller.addJsonAttr("no", false);
		caller.addJsonAttr("list", null);
		caller.addJsonAry();
		caller.addJsonObj();
		caller.addJsonEnd();
		caller.addJsonAry();
		// Output uses single quotes and writes booleans as 1 and 0. An attribute given null writes
		// only its key, and the object or array opened next becomes its value. stopJson closes
		// what is still open and returns the text.
		assertEquals("{'n':3,'ok':1,'sub':{'s':'x'},'no':0,'list':[{},[]]}", caller.stopJson());

		caller.initCaller(launcher, index);
		caller.setAttr("done", "onDone");
		// The call below still reaches index, so starting the caller again with a null view keeps
		// the web view it already had.
		caller.initCaller(launcher, null);
		caller.webPageAttrCallback("done", "it's", 2, false);
		caller.webPageAttrCallback("none", 1);
		ShadowLooper.idleMainLooper();
		// "done" maps to onDone; the string argument is single-quoted with its apostrophe escaped,
		// while numbers and booleans go in as they are. "none" has no mapping, so it loads nothing
		// and onDone stays the last URL.
		assertEquals("javascript:onDone('it\\'s',2,false)", shadowOf(index).getLastLoadedUrl());
	}

	/**
	 * Web views built from a layout also get a "tool" interface bound to that web view and to the
	 * launcher.
	 */
	@Test
	public void everyWebViewCarriesThePluginInterfaces() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		StartApp.zdz(launcher.getGroupContent().getChildAt(0)).openLocal("view.xml");
		StartApp.settle(launcher);
		ZdzWebView web = (ZdzWebView) launcher.getViewByName("web");
		DefaultWebInterface tool = (DefaultWebInterface) shadowOf(web).getJavascriptInterface("tool");
		assertEquals("tool", tool.getName());
		assertSame(web, tool.getWebView());
		assertSame(launcher, tool.getLauncher());
	}

	@Test
	public void pageDialogsShowAndHandTheAnswerBack() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		WebView web = (WebView) launcher.getGroupContent().getChildAt(0);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();

		// Dialog titles follow the default locale: "Warn" under US English here, and a Chinese
		// title under CHINA below.
		Locale.setDefault(Locale.US);
		// The receiver does nothing; getResult then shows whether the dialog confirmed or
		// cancelled the result.
		JsResult alert = new JsResult(r -> { });
		assertTrue(chrome.onJsAlert(web, PAGE, "hello", alert));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warn", shadowOf(dialog).getTitle());
		assertEquals("hello", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(alert.getResult());

		Locale.setDefault(Locale.CHINA);
		JsResult confirm = new JsResult(r -> { });
		chrome.onJsConfirm(web, PAGE, "sure?", confirm);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.getResult());
		// Back refuses once, and the dialog closes.
		List<Boolean> answers = new ArrayList<>();
		new DialogHelper(launcher).showConfirm("sure?", (ok, text) -> answers.add(ok));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Both the down and the up of the back key are sent, as a real key press would send them.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(false), answers);
		assertFalse(dialog.isShowing());

		JsPromptResult prompt = new JsPromptResult(r -> { });
		// The prompt starts with "zdz" as its default text, and OK hands that text back.
		chrome.onJsPrompt(web, PAGE, "name?", "zdz", prompt);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prompt.getResult());
		assertEquals("zdz", prompt.getStringResult());

		chrome.onConsoleMessage(new ConsoleMessage("boom", "page.js", 7, ConsoleMessage.MessageLevel.ERROR));
		// Console messages are logged under the ZDZWebChromeClient tag as source, line and
		// message.
		assertEquals("page.js: Line 7 : boom", ShadowLog.getLogsForTag("ZDZWebChromeClient").get(0).msg);
		long[] quota = new long[1];
		chrome.onExceededDatabaseQuota(PAGE, "db", 1, 2, 3, q -> quota[0] = q);
		// The quota callback always gets 100 MiB here, whatever sizes are passed in (1, 2 and 3).
		assertEquals(100 * 1024 * 1024, quota[0]);
		boolean[] allowed = new boolean[1];
		// Geolocation is granted to the asking origin.
		chrome.onGeolocationPermissionsShowPrompt("http://localhost", (origin, allow, retain) -> allowed[0] = allow);
		assertTrue(allowed[0]);
	}

	@Test
	public void lifecycleReachesViewsAndReleasesWhatTheLauncherHolds() {
		ActivityController<ZDZWebLauncher> controller = StartApp.launch();
		ZDZWebLauncher launcher = controller.get();
		DefaultWebInterface zdz = StartApp.zdz(launcher.getGroupContent().getChildAt(0));
		// plain.xml holds a plain WebView named "plainweb" and a view named "digits"; one idle is
		// enough to build them.
		zdz.openLocal("plain.xml");
		ShadowLooper.idleMainLooper();
		WebView plain = (WebView) launcher.getViewByName("plainweb");
		View digits = launcher.getViewByName("digits");

		// Pause and resume of the activity reach the web views inside the loaded layout.
		controller.pause();
		assertTrue(shadowOf(plain).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(plain).wasOnResumeCalled());

		// Takes hold of three resources that destroy must free: a wake lock, a native image and
		// the caller registered for "digits".
		zdz.lockPowerWake();
		int image = ZDZNative.createImage(2, 2, false);
		assertNotNull(ViewCallerRegistry.getInstance().getCaller(digits));
		controller.pause().stop().destroy();
		assertNull(ViewCallerRegistry.getInstance().getCaller(digits));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// After destroy the image's width reads 0.
		assertEquals(0, ZDZNative.getImageWidth(image));
	}

	/** A screen of its own that lays out through a CallbackLayout. */
	public static class LayoutScreen extends app.net.BaseActivity implements app.net.LayoutCallback {
		int width;
		int height;

		public void onLayoutChanged(Object arg, int l, int t, int r, int b) {
			width = r;
			height = b;
		}
	}

	@Test
	public void layoutCallbackScreenGetsItsSize() {
		// setup runs the activity through create, start and resume; the idle then lets layout and
		// its callback run.
		LayoutScreen screen = org.robolectric.Robolectric.buildActivity(LayoutScreen.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The activity's group is the first child of the content frame, so its size is the size
		// the callback reports.
		assertSame(screen.getGroup(), ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(screen.getGroup().getWidth(), screen.width);
		assertTrue(screen.height > 0);
	}
}
