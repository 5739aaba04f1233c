/*
 * Abstract ViewGroup base for the ZDZUI groups. It measures itself as the whole display, accepts
 * any child layout params, and passes refreshUI, pauseUI, resumeUI and destroyUI on to its
 * children. ZDZUI children get the same call; other views are logged, or invalidated on refresh.
 */
package app.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorrevex.lib.ui.ZDZUI;

public abstract class ZdzGroup extends ViewGroup implements ZDZUI {
    protected String name;

    public ZdzGroup(Context context) {
        super(context);
    }

    public ZdzGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZdzGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The group ignores the incoming specs for itself and always takes the display's width and
     * height, but each child is measured with those same specs unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        setMeasuredDimension(wm.getDefaultDisplay().getWidth(),
                wm.getDefaultDisplay().getHeight());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Default params and params from XML attributes both fill the parent.
     */
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * The given params are dropped and replaced by wrap content on both axes.
     */
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * Because any params are accepted, children keep whatever params they were added with.
     */
    protected boolean checkLayoutParams(LayoutParams p) {
        return true;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCaller() {
        return null;
    }

    /**
     * The group takes no source and handles no attributes; setAttribute returns false for every
     * key.
     */
    public void setSource(String source) {
    }

    public boolean setAttribute(String key, String value) {
        return false;
    }

    /**
     * Children that are not VISIBLE, whether invisible or gone, are skipped; the group invalidates
     * itself at the end either way.
     */
    public void refreshUI() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof ZDZUI) {
                ((ZDZUI) child).refreshUI();
            } else {
                child.invalidate();
            }
        }
        invalidate();
    }

    public void pauseUI() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ZDZUI) {
                ((ZDZUI) child).pauseUI();
            } else {
                ViewLogger.log(child, "ZDZGroup", "onPause");
            }
        }
    }

    public void resumeUI() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ZDZUI) {
                ((ZDZUI) child).resumeUI();
            } else {
                ViewLogger.log(child, "ZDZGroup", "onResume");
            }
        }
    }

    /**
     * Each child is passed to ViewCallerRegistry's remove before it is destroyed; this method does
     * not detach children from the group.
     */
    public void destroyUI() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewCallerRegistry.getInstance().remove(child);
            if (child instanceof ZDZUI) {
                ((ZDZUI) child).destroyUI();
            } else {
                ViewLogger.log(child, "ZDZGroup", "onDestroy");
            }
        }
    }
}
