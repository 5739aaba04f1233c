/*
 * A WebView set up for app pages. Each constructor creates the view's caller, applies fixed
 * settings, attaches a PageLoadClient and a WebChromeHandler, and injects every configured JS
 * interface. The view remembers the last page address it loaded. Every load other than a
 * javascript: url clears the client's start and finish flags, so the PageLoadListener hears about
 * each page once. setSource only records an address, which loadCurrentUrl or reloadSource then
 * loads.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorrevex.lib.ui.ZDZUI;
import com.lorrevex.lib.ui.ZDZWebLauncher;

/**
 * The web view.
 */
public class ZdzWebView extends WebView implements ZDZUI {
	/**
	 * Has no trailing slash, so any asset path appended to it must begin with "/".
	 */
	public static final String ASSET_PREFIX = "file:///android_asset";

	private PageLoadClient webViewClient;
	private WebChromeHandler chromeHandler;
	private PageLoadListener pageListener;

	private String name;
	private String url;
	private WebViewCaller caller;

	public ZdzWebView(Context context) {
		super(context);
		// All three constructors take the same steps; the cast inside initSettings throws
		// ClassCastException unless the context is a ZDZWebLauncher.
		this.caller = new WebViewCaller(getContext(), this);
		initSettings(context);
	}

	public ZdzWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.caller = new WebViewCaller(getContext(), this);
		initSettings(context);
	}

	public ZdzWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.caller = new WebViewCaller(getContext(), this);
		initSettings(context);
	}

	@SuppressWarnings("deprecation")
	private void initSettings(Context context) {
		WebSettings settings = getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages are loaded from the network rather than from the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			settings.setDisplayZoomControls(false);

		webViewClient = new PageLoadClient(this);
		chromeHandler = new WebChromeHandler(context);
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeHandler);

		setBackgroundColor(Color.TRANSPARENT);
		setVerticalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setScrollBarStyle(1);

		// Honeycomb (API 11) is the first level with setLayerType, so the software layer is set
		// only from there on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Injection comes last and runs inside the constructor, so only configurations registered
		// before this point are exposed to the page.
		WebInterfaceManager.getInstance().injectInterfaces(
				(ZDZWebLauncher) context, this);
	}

	public void loadCurrentUrl() {
		loadUrl(url);
	}

	/**
	 * A script runs in the current page, which keeps its url and load state.
	 */
	@Override
	public void loadUrl(String url) {
		if (url == null || !url.startsWith("javascript:")) {
			resetPageState();
			this.url = url;
		}
		super.loadUrl(url);
	}

	// url already holds the full address, asset prefix included.
	public void reloadSource() {
		loadUrl(url);
	}

	public void loadAsset(String src) {
		resetPageState();
		url = ASSET_PREFIX + src;
		super.loadUrl(url);
	}

	public void resetPageState() {
		webViewClient.resetPageState();
	}

	public boolean isPageStarted() {
		return webViewClient.isPageStarted();
	}

	public boolean isPageFinished() {
		return webViewClient.isPageFinished();
	}

	public PageLoadListener getPageListener() {
		return pageListener;
	}

	public void setPageListener(PageLoadListener pageListener) {
		this.pageListener = pageListener;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getCaller() {
		return caller;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// Set source attribute.
	public void setSource(String src) {
		url = src;
		int index = src.indexOf(':');
		if (index > 0) {
			String prefix = src.substring(0, index).trim();
			if (prefix.equalsIgnoreCase("local")) {
				String path = src.substring(index + 1).trim();
				if (path.startsWith("/")) {
					url = ASSET_PREFIX + path;
				} else {
					url = ASSET_PREFIX + "/" + path;
				}
			}
		}
	}

	public boolean setAttribute(String key, String value) {
		// Always reports the attribute as not handled.
		return false;
	}

	/**
	 * Passes the bitmap to a page function as a PNG data string. The result is a javascript: url,
	 * so the page's url and load flags stay as they are. The scheme is added only when jsFuncName
	 * lacks it.
	 */
	public void invokeWithImage(String jsFuncName, Bitmap bitmap) {
		String img64 = ImageUtil.toPngBase64(bitmap);
		StringBuffer sb = new StringBuffer();
		if (!jsFuncName.startsWith("javascript:"))
			sb.append("javascript:");
		sb.append(jsFuncName);
		sb.append("('");
		sb.append(ImageUtil.DATA_PNG_PREFIX);
		sb.append(img64);
		sb.append("')");
		loadUrl(sb.toString());
	}

	public void refreshUI() {
		invalidate();
	}

	public void pauseUI() {
		// do nothing
	}

	public void resumeUI() {
		// do nothing
	}

	public void destroyUI() {
		// do nothing
	}
}
