/*
 * Holds the state and size rules shared by the layout params: a view, a type code set by the
 * subclass constructor, and an optional explicit width and height. The resolved getters prefer the
 * explicit size. The content getters take the larger of measured and current size. Subclasses
 * implement doLayout and extend setAttribute.
 */
package app.net;

import android.view.View;

import com.lorrevex.lib.ui.ZDZLayoutParam;

public abstract class BaseLayoutParam implements ZDZLayoutParam {
    public static final int TYPE_FILL = 0;
    public static final int TYPE_ALIGN = 1;
    public static final int TYPE_CUSTOM = 2;

    protected int type = TYPE_FILL;
    protected int width = 0;
    protected int height = 0;

    protected View view;

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * A width of 0 or below counts as unset and falls back to the view's current width; with no
     * view the result is 0.
     */
    public int getResolvedWidth() {
        return view == null ? 0 : width > 0 ? width : view.getWidth();
    }

    public int getResolvedHeight() {
        return view == null ? 0 : height > 0 ? height : view.getHeight();
    }

    /**
     * Returns the larger of measured and laid-out width, e.g. measured 80 and current 120 gives
     * 120; with no view the stored width is returned.
     */
    public int getContentWidth() {
        if (view == null) {
            return width;
        }
        int width = view.getMeasuredWidth();
        if (width < view.getWidth()) {
            width = view.getWidth();
        }
        return width;
    }

    public int getContentHeight() {
        if (view == null) {
            return height;
        }
        int height = view.getMeasuredHeight();
        if (height < view.getHeight()) {
            height = view.getHeight();
        }
        return height;
    }

    public abstract void doLayout(int x1, int y1, int x2, int y2);

    /**
     * Subclass setAttribute chains end here; returning false tells the caller the key was not
     * used.
     */
    public boolean setAttribute(String key, String value) {
        if ("width".equalsIgnoreCase(key)) {
            setWidth(Integer.parseInt(value));
        } else if ("height".equalsIgnoreCase(key)) {
            setHeight(Integer.parseInt(value));
        } else {
            return false;
        }
        return true;
    }
}
