/*
 * Hands layout of its view to a LayoutCallback instead of placing the view itself.
 */
package app.net;

import android.view.View;

public class CallbackLayoutParam extends BaseLayoutParam {
    private LayoutCallback callback;

    public CallbackLayoutParam() {
        type = TYPE_CUSTOM;
    }

    public CallbackLayoutParam(View view) {
        type = TYPE_CUSTOM;
        this.view = view;
    }

    public CallbackLayoutParam(View view, LayoutCallback callback) {
        type = TYPE_CUSTOM;
        this.view = view;
        this.callback = callback;
    }

    public LayoutCallback getCallback() {
        return callback;
    }

    public CallbackLayoutParam setCallback(LayoutCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The callback gets this param and a box rebased to 0,0 with the same size, e.g. 10,20 to
     * 110,70 becomes 0,0 to 100,50. With no callback the view is not laid out.
     */
    public void doLayout(int x1, int y1, int x2, int y2) {
        if (callback != null) {
            callback.onLayoutChanged(this, 0, 0, x2 - x1, y2 - y1);
        }
    }

}
