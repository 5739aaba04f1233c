/*
 * Stack of child views where the last child is the top. Children are added with addView, and the
 * helpers read, pop or trim by position from the top. removeView, removeViewAt and the helpers
 * built on them unregister each view from ViewCallerRegistry and call destroyUI on ZDZUI views.
 * Children are laid out to cover the whole container using the bounds recorded by onLayout.
 * Visibility helpers keep only the top one or two children shown.
 */
package app.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrevex.lib.ui.ZDZUI;

public class ViewStack extends ZdzGroup {
    /**
     * Bounds from the last onLayout; until then they are 0, so child layouts get zero size.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public ViewStack(Context context) {
        super(context);
    }

    public ViewStack(Context context, View head) {
        super(context);
        this.addView(head);
    }

    public ViewStack(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ViewStack(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public boolean hasMultipleChildren() {
        return getChildCount() > 1;
    }

    /**
     * Returns the top child without removing it, and makes the child just below it visible as a
     * side effect.
     */
    public View peekTop() {
        View child = null;
        if (getChildCount() > 0) {
            child = getChildAt(getChildCount() - 1);
            if (getChildCount() > 1) {
                View last = getChildAt(getChildCount() - 2);
                if (last.getVisibility() != View.VISIBLE)
                    last.setVisibility(View.VISIBLE);
            }
        }
        return child;
    }

    /**
     * idx counts down from the top: 0 is the top child and 1 the one beneath. When idx is not
     * below the child count, this returns null.
     */
    public View getChildFromTop(int idx) {
        View view = null;
        if (getChildCount() > idx) {
            view = getChildAt(getChildCount() - idx - 1);
        }
        return view;
    }

    public void removeChildFromTop(int idx) {
        if (getChildCount() > idx)
            removeViewAt(getChildCount() - idx - 1);
    }

    /**
     * Removes the top and returns the new top, made visible, or null when the stack is empty.
     */
    public View popTop() {
        removeTop();
        return getTopChild();
    }

    public void removeTop() {
        if (getChildCount() > 0)
            removeViewAt(getChildCount() - 1);
    }

    @Override
    public void removeView(View view) {
        if (view == null) return;

        // The registry entry is dropped before the view is detached, and destroyUI runs only after
        // the view has left the hierarchy.
        ViewCallerRegistry.getInstance().remove(view);

        super.removeView(view);
        if (view instanceof ZDZUI)
            ((ZDZUI) view).destroyUI();
    }

    @Override
    public void removeViewAt(int index) {

        View view;

        // Out-of-range indexes are ignored. Removal goes through super.removeView rather than this
        // class's removeView, so the cleanup runs once here.
        if (getChildCount() <= index) return;
        view = getChildAt(index);
        if (view == null) return;
        ViewCallerRegistry.getInstance().remove(view);
        super.removeView(view);
        if (view instanceof ZDZUI)
            ((ZDZUI) view).destroyUI();

    }

    @Override
    public void removeAllViews() {
        while (getChildCount() > 0)
            removeViewAt(0);
    }

    /**
     * Drops everything below the top, bottom first, then shows and returns the remaining child, or
     * null if there were none.
     */
    public View collapseToTop() {

        while (getChildCount() > 1)
            removeViewAt(0);

        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount() - 1);
            if (view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
            return view;
        }
        return null;
    }

    /**
     * Hides every child except the top two, which are made visible. With five children, indexes 0
     * to 2 become INVISIBLE and 3 and 4 VISIBLE. Returns the top child, or null for an empty
     * stack.
     */
    public View updateVisibility() {
        View child = null;
        int count = getChildCount();
        for (int i = count - 3; i >= 0; --i) {
            child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE)
                child.setVisibility(View.INVISIBLE);
        }
        for (int i = Math.max(count - 2, 0); i < getChildCount(); ++i) {
            child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE)
                child.setVisibility(View.VISIBLE);
        }
        return child;
    }

    public View getTopChild() {
        if (getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            if (child.getVisibility() != View.VISIBLE)
                child.setVisibility(View.VISIBLE);
            return child;
        }
        return null;
    }

    public void hideAll() {
        for (int i = 0; i < getChildCount(); ++i)
            getChildAt(i).setVisibility(View.INVISIBLE);
    }

    public void goneAll() {
        for (int i = 0; i < getChildCount(); ++i)
            getChildAt(i).setVisibility(View.GONE);
    }

    /**
     * Only the top child is laid out to the full stored size; the others keep their last bounds.
     */
    public void layoutTop() {
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Visible children are re-laid out to full size before refreshing; hidden ones are left as
     * they are.
     */
    @Override
    public void refreshUI() {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.layout(0, 0, right - left, bottom - top);
                if (child instanceof ZDZUI)
                    ((ZDZUI) child).refreshUI();
                else
                    child.invalidate();
            }
        }
    }

    public void refreshChild(int index) {
        if (getChildCount() > index) {
            View child = getChildAt(index);
            child.layout(0, 0, right - left, bottom - top);
            if (child instanceof ZDZUI)
                ((ZDZUI) child).refreshUI();
            else
                child.invalidate();
        }
    }

    public void refreshTop() {
        if (getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            child.layout(0, 0, right - left, bottom - top);
            if (child instanceof ZDZUI)
                ((ZDZUI) child).refreshUI();
            else
                child.invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        // Children are re-laid out only when the bounds changed. Each is placed at 0,0 with the
        // container's width and height, since child coordinates are relative to the parent.
        if (changed) {
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).layout(0, 0, right - left, bottom - top);
            }
        }
    }
}
