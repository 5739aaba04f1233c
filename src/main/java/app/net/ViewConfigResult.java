/*
 * Holds a parsed ViewConfig tree together with the view built from it and its page count.
 * finishLoad loads the tree only when there is at least one page; otherwise it reports completion
 * to the listener at once with null.
 */
package app.net;

import android.view.View;

public class ViewConfigResult {
    private ViewConfig config;
    private View view;
    private int pageCount;
    private PageLoadListener listener;

    public ViewConfig getConfig() {
        return config;
    }

    public void setConfig(ViewConfig config) {
        this.config = config;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public PageLoadListener getListener() {
        return listener;
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The listener argument is notified, not the stored one, so it must be non-null when there are
     * no pages.
     */
    public void finishLoad(PageLoadListener listener) {
        if (config != null && pageCount > 0) {
            config.load(listener);
        } else {
            listener.onPageLoadFinish(null);
        }
    }

    public void refresh() {
        if(config != null)
            config.refresh();
    }
}
