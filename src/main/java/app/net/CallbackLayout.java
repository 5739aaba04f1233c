/*
 * Container that reports its own size to a LayoutCallback. onLayout records the bounds the parent
 * assigns and passes width and height as the right and bottom of an origin-based box. refreshUI
 * repeats that report from the stored bounds before refreshing each visible child.
 */
package app.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrevex.lib.ui.ZDZUI;

public class CallbackLayout extends ZdzGroup {
    private LayoutCallback layoutListener;

    /**
     * Bounds from the last onLayout, reused by refreshUI. Before the first layout they are all 0,
     * so the report is 0 by 0.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CallbackLayout(Context context) {
        super(context);
    }

    public CallbackLayout(Context context, LayoutCallback listener) {
        super(context);
        this.layoutListener = listener;
    }

    public CallbackLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CallbackLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void refreshUI() {
        layoutListener.onLayoutChanged(this, 0, 0, right - left, bottom - top);
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Children that implement ZDZUI run their own refresh; other views are only
                // invalidated so they redraw.
                if (child instanceof ZDZUI)
                    ((ZDZUI) child).refreshUI();
                else
                    child.invalidate();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        if (layoutListener != null)
            layoutListener.onLayoutChanged(this, 0, 0, r - l, b - t);
    }

    public LayoutCallback getLayoutListener() {
        return layoutListener;
    }

    public CallbackLayout setLayoutListener(LayoutCallback listener) {
        this.layoutListener = listener;
        return this;
    }
}
