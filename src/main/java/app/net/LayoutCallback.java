/*
 * Receives an object plus its new bounds after a layout change.
 */
package app.net;

public interface LayoutCallback {
    public void onLayoutChanged(Object arg, int l, int t, int r, int b);
}
