/*
 * Activity that shows pages in a ViewStack found under the window's decor view. The public load,
 * open and cache methods reject blank input, turn local names into asset URLs, and dispatch a
 * message code that handleMessage sends to a loader. loadPage either hands a cached view straight
 * to its listener, builds a view from an XML config, or starts a web load. onPageLoadFinish then
 * replaces or stacks the result, depending on the replaceContent flag set just before. Back
 * presses pop a page or close everything, name lookups search the loading view and then the stack,
 * and queued animation events lock pages or remove them.
 */
package com.lorrevex.lib.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorrevex.lib.ui.anim.AnimLockEvent;
import com.lorrevex.lib.ui.anim.AnimMenuEvent;
import com.lorrevex.lib.ui.anim.AnimRemoveEvent;
import com.lorrevex.lib.ui.anim.ZDZAnim;

import java.util.Locale;

import app.net.BaseActivity;
import app.net.CacheViewListener;
import app.net.PageLoadListener;
import app.net.PageLoadTracker;
import app.net.ParamLayoutGroup;
import app.net.PlaceholderView;
import app.net.LoadViewTask;
import app.net.ResourceIds;
import app.net.ViewConfigLoader;
import app.net.ViewConfigResult;
import app.net.ViewLoadTask;
import app.net.ViewStack;
import app.net.WebLoadTask;

public class ZDZWebLauncher extends BaseActivity implements PageLoadListener {
	/**
	 * Set to true by loadReplacing and to false by loadAdding right before loadPage, and read in
	 * onPageLoadFinish; cached loads never touch it.
	 */
	private boolean replaceContent;
	/**
	 * Searched before the stack by getViewByName, so names resolve in this view first even when it
	 * is not attached to the stack.
	 */
	private View currentLoadView;

	/**
	 * Message codes switched on in handleMessage; MSG_LOAD, MSG_OPEN and MSG_CACHE must carry a
	 * String, and MSG_GROUP_PAGE_LOAD must carry a PageLoadTracker, since handleMessage casts
	 * without checking.
	 */
	public static final int MSG_LOAD = 1;
	public static final int MSG_OPEN = 2;
	public static final int MSG_CACHE = 3;
	public static final int MSG_PREVIOUS = 4;
	public static final int MSG_GROUP_PAGE_LOAD = 5;
	public static final int MSG_ENABLE_SURFACE = 6;

	public ZDZWebLauncher() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLocal();
	}


	public boolean loadUrl(String url){
		boolean isOk = false;
		if (url!=null && url.trim().length()!=0){
			this.dispatch(MSG_LOAD, url);
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Asks the asset helper for an entry page named index.html, index.htm or index.xml; a null or
	 * blank answer makes the overload return false with nothing dispatched.
	 */
	public boolean loadLocal() {
		String url = getAssertTool().find("", "index.html", "index.htm", "index.xml");
		return this.loadLocal(url);
	}

	public boolean loadLocal(String fileUrl){
		boolean isOk = false;
		if (fileUrl!=null && fileUrl.trim().length()!=0){
			this.dispatch(MSG_LOAD, toAssetPath(fileUrl));
			isOk = true;
		}
		return isOk;
	}

	public boolean openUrl(String url){
		boolean isOk = false;
		if (url!=null && url.trim().length()!=0){
			// MSG_OPEN leads to loadAdding, so the finished page is stacked on top of the current
			// one instead of replacing it.
			this.dispatch(MSG_OPEN, url);
			isOk = true;
		}
		return isOk;
	}

	public boolean openLocal(String fileUrl){
		boolean isOk = false;
		if (fileUrl!=null && fileUrl.trim().length()!=0){
			this.dispatch(MSG_OPEN, toAssetPath(fileUrl));
			isOk = true;
		}
		return isOk;
	}

	public boolean openUrlAndRemove(String url, int menuIndex){
		boolean isOk = false;
		if (url!=null && url.trim().length()!=0){
			// The menu event is queued before the open is dispatched; it calls the stack's
			// removeChildFromTop with menuIndex when the current animation next ends.
			this.configZDZAnim(menuIndex);
			this.dispatch(MSG_OPEN, url);
			isOk = true;
		}
		return isOk;
	}

	public boolean openLocalAndRemove(String fileUrl, int menuIndex) {
		boolean isOk = false;
		if (fileUrl!=null && fileUrl.trim().length()!=0){
			this.configZDZAnim(menuIndex);
			this.dispatch(MSG_OPEN, toAssetPath(fileUrl));
			isOk = true;
		}
		return isOk;
	}

	public boolean loadCacheUrl(String url) {
		boolean isOk = false;
		if (url!=null && url.trim().length()!=0){
			// Completion goes to a CacheViewListener keyed by this URL rather than to this
			// activity, so replaceContent is neither set nor read on this path.
			this.dispatch(MSG_CACHE, url);
			isOk = true;
		}
		return isOk;
	}

	public boolean loadCacheLocal(String fileUrl) {
		boolean isOk = false;
		if (fileUrl!=null && fileUrl.trim().length()!=0){
			this.dispatch(MSG_CACHE, toAssetPath(fileUrl));
			isOk = true;
		}
		return isOk;
	}

	public void removeCacheUrl(String url) {
		if (url!=null && url.trim().length()>0) {
			getZDZApplication().removeCacheView(url);
		}
	}

	public void removeCacheLocal(String fileUrl) {
		if (fileUrl!=null && fileUrl.trim().length()>0) {
			// The key must be the full asset URL, matching what loadCacheLocal used when caching.
			getZDZApplication().removeCacheView(toAssetPath(fileUrl));
		}
	}

	public boolean loadPrevious() {
		this.dispatch(MSG_PREVIOUS);
		return true;
	}

	public boolean enableSurface() {
		this.dispatch(MSG_ENABLE_SURFACE);
		return true;
	}

	@Override
	public void onBackPressed() {
		// A null stack or a single page ends in closeAll.
		ViewStack group = this.getGroupContent();
		// 如果存在多个页面 则 返回到上一个页面
		if (group !=null && group.hasMultipleChildren()) {
			this.loadPrevious();
		} else {
			// 当前页面或唯一页面 则 在关闭程序
			this.closeAll();
		}
	}

	@Override
	public void handleMessage(int msg, int what, int arg1, Object obj) {
		switch (msg) {
		case MSG_LOAD: {
			loadReplacing((String) obj);
			break;
		}
		case MSG_OPEN: {
			loadAdding((String) obj);
			break;
		}
		case MSG_CACHE: {
			loadCached((String) obj);
			break;
		}
		case MSG_PREVIOUS: {
			this.removeContent();
			break;
		}
		case MSG_GROUP_PAGE_LOAD:{
			((PageLoadTracker) obj).notifyLoadFinish();
			break;
		}
		case MSG_ENABLE_SURFACE:{
			this.enableSurfaceView();
			break;
		}
		default:{
			break;
		}
		}
	}

	private boolean loadReplacing(String url) {
		replaceContent = true;
		// 通知加载完成后 替换内容
		this.loadPage(url, this);
		return true;
	}

	private boolean loadAdding(String url) {
		replaceContent = false;
		// 通知加载完成后 添加内容
		this.loadPage(url, this);
		return true;
	}

	private boolean loadCached(String url) {
		this.loadPage(url, new CacheViewListener(url,this));
		return true;
	}

	/**
	 * A cached view is passed to the listener synchronously. An XML URL is read as a view config
	 * from its asset-relative path and built by ViewLoadTask. Any other URL is loaded by
	 * WebLoadTask. Both tasks are posted to the UI thread.
	 */
	private void loadPage(String url, PageLoadListener loadListener) {
		// 首先检查是否有缓冲
		View view = getZDZApplication().getCacheView(url);

		if (view != null) {
			// 如果缓冲不为空 则 直接加载
			loadListener.onPageLoadFinish(view);
		} else if (url.toLowerCase(Locale.CHINA).endsWith(".xml")) {
			// 如果是 xml 则先读取配置 再加载页面
			ViewConfigResult config = ViewConfigLoader.loadConfig(this, this.stripAssetPrefix(url));
			// A missing config ends the load silently: no listener callback fires, so nothing is
			// replaced or added.
			if (config == null) {
				return;
			}
			this.runOnUiThread(new ViewLoadTask(url, this, config, loadListener));
		} else {
			this.runOnUiThread(new WebLoadTask(url, this, loadListener));
		}
	}

	private String toAssetPath(String fileUrl) {
		String url = fileUrl == null ? "" : fileUrl.trim();
		if (url.startsWith("file:///android_asset")) {
			return url;
		}
		if (url.startsWith("/")) {
			return "file:///android_asset" + url;
		}
		return "file:///android_asset/" + url;
	}

	private String stripAssetPrefix(String url) {
		String prefix = "file:///android_asset/";
		return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
	}

	@Override
	public void onPageLoadStart(View result) {
	}

	@Override
	public void onPageLoadFinish(View result) {
		// A view that already has a parent is left where it is and not attached a second time.
		if(result.getParent()==null) {
			if (replaceContent) {
				this.setContent(result);
			} else {
				this.addContent(result);
			}
		}
	}

	protected void addContent(View content) {
		// 将内容添加到 ViewStack 统一管理
		this.runOnUiThread(new LoadViewTask(this, content, 1));
	}

	protected void setContent(View content) {
		// 将内容设置到 ViewStack 统一管理
		this.runOnUiThread(new LoadViewTask(this, content, 0));
	}

	protected void enableSurfaceView() {
		this.enableSurfaceViewLocal();
	}

	// 在 ViewStack 底部添加占位视图 没有 ViewStack 则新建一个
	protected void enableSurfaceViewLocal() {
		PlaceholderView phv=new PlaceholderView(this);
		ViewStack group = getGroupContent();
		if (group!=null) {
			group.addView(phv,0);
		}else{
			group = new ViewStack(this, phv);
			// The new stack becomes the window content, which is where getGroupContent later looks
			// for it under the decor view.
			setContentView(group);
		}
	}

	protected void removeContent() {
		// 将内容移除出 ViewStack 统一管理
		this.runOnUiThread(new LoadViewTask(this, null, 3));
	}

	public ViewStack getGroupContent() {
		View decor = this.getWindow().getDecorView();
		if (decor instanceof ViewGroup) {
			return this.getGroupContent((ViewGroup) decor);
		}
		return null;
	}

	/**
	 * Children are examined from last to first; a ViewStack child is returned directly, and any
	 * other ViewGroup child is searched recursively.
	 */
	protected ViewStack getGroupContent(ViewGroup decor) {

		if (decor != null) {
			for (int i=decor.getChildCount()-1; i>=0; i--) {
				View child = decor.getChildAt(i);
				if (child instanceof ViewStack) {
					return (ViewStack) child;
				} else if (child instanceof ViewGroup) {
					return this.getGroupContent((ViewGroup) child);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null both when no view has the name and when the named view is not a WebView.
	 */
	public WebView getWebViewByName(String name){

		View view = this.getViewByName(name);

		if (view == null) {
			return null;
		} else if (view instanceof WebView) {
			return (WebView)view;
		} else {
			return null;
		}
	}

	/**
	 * The name is trimmed and matched case-insensitively, so " Header " finds "header"; on a
	 * duplicate name, the current load view wins over the stack.
	 */
	public View getViewByName(String name) {

		if (name == null) {
			return null;
		}

		name = name.trim();

		if (name.length()==0) {
			return null;
		}

		View view = null;
		if (currentLoadView != null) {
			view = this.getViewByName(currentLoadView, name);
			if (view != null){
				return view;
			}
		}

		view = this.getViewByName(this.getGroupContent(), name);

		return view;

	}

	/**
	 * Depth-first search that checks the view itself, then a ParamLayoutGroup's parameter views or
	 * a ViewGroup's children from last to first, so among duplicates the last-added one is found.
	 */
	protected View getViewByName(View view, String name) {
		if (matchesViewName(view, name)){
			return view;
		} else if (view != null) {
			if (view instanceof ParamLayoutGroup) {
				ParamLayoutGroup group = (ParamLayoutGroup)view;

				for (int i = group.getParamSize()-1; i >= 0; i--) {
					View found = this.getViewByName(group.getParam(i).getView(), name);
					if (found != null) {
						return found;
					}
				}
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = group.getChildCount()-1; i >= 0; i--) {
					View found = this.getViewByName(group.getChildAt(i), name);
					if (found != null) {
						return found;
					}
				}
			} else if (view instanceof ZDZUI) {
				String tag = ((ZDZUI)view).getName();
				if (tag != null && tag.equalsIgnoreCase(name)) {
					return view;
				}
			} else {
				String tag = (String)view.getTag(ResourceIds.nameTagKey);
				if (tag != null && tag.equalsIgnoreCase(name)) {
					return view;
				}
			}
		} 
		return null;
	}

	/**
	 * ZDZUI views compare their own name, other views compare the tag stored under
	 * ResourceIds.nameTagKey, and a null view never matches.
	 */
	private boolean matchesViewName(View view, String name) {
		if (view instanceof ZDZUI) {
			if (name.equalsIgnoreCase(((ZDZUI) view).getName())) {
				return true;
			}
		} else if (view != null && name.equalsIgnoreCase((String)view.getTag(ResourceIds.nameTagKey))) {
			return true;
		}
		return false;
	}

	public void checkAnimTo(View view){
		ZDZAnim anim = getAnim();
		
		if (anim != null) {
			// The lock event makes every web page in the stack run the lock script when the
			// animation starts and the unlock script when it ends.
			anim.addEvent(new AnimLockEvent(this.getGroupContent()));
			anim.animTo(view);
		}
	}
	
	/**
	 * With a group, the view is removed from it once the animation ends; with null, it is only
	 * animated out. Without an animation, the group's top page is removed at once.
	 */
	public void checkAnimFrom(ViewStack group, View view) {
		ZDZAnim anim = getAnim();
		
		if (anim != null) {
			anim.addEvent(new AnimLockEvent(this.getGroupContent()));
			
			if (group == null) {
				anim.animFrom(view);
			} else {
				// The lock event is added before the remove event, so the pages are unlocked
				// before the view leaves the stack.
				anim.animFrom(view, new AnimRemoveEvent(group, view));
			}
		} else if (group != null) {
			group.popTop();
		}
	}

	/**
	 * Does nothing when there is no animation or no stack.
	 */
	protected void configZDZAnim(int menuIndex){

		ZDZAnim anim = getAnim();
		
		if (anim != null) {
			ViewStack group = this.getGroupContent();
			if (group != null) {
				anim.addEvent(new AnimMenuEvent(group, menuIndex));
			}
		}
	}

	public View getCurrentLoadView() {
		return currentLoadView;
	}

	public void setCurrentLoadView(View currentLoadView) {
		this.currentLoadView = currentLoadView;
	}

}
