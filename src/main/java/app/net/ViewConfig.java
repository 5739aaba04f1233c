/*
 * Mutable node of a page's view tree. It keeps the view's type, factory and layout, each as a
 * prefix and a name, plus its source, its visibility, maps of attributes and constraints, and
 * links to its parent and children. Once the view is built and attached, load walks the tree to
 * start its web views, and refresh redraws this node's view.
 */
package app.net;

import android.view.View;

import com.lorrevex.lib.ui.ZDZUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One node of a page's view tree, as ViewConfigLoader reads it from a view element. The view is
 * set once ViewConfigParser has built it.
 */
public class ViewConfig {
    private String name;
    /**
     * Each prefix and name pair is stored as given; this class never joins the two.
     */
    private String typePrefix;
    private String typeName;
    private String factoryPrefix;
    private String factoryName;
    private String layoutPrefix;
    private String layoutName;
    private String source;
    /**
     * Stays true unless parseVisible is called.
     */
    private boolean visible = true;
    /**
     * Raw maps and list. The getters return these same objects, not copies, so writes through them
     * change this node.
     */
    private HashMap attributes = new HashMap();
    private HashMap constraints = new HashMap();
    private ViewConfig parent;
    private List children = new ArrayList();
    private View view;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypePrefix() {
        return typePrefix;
    }

    public void setTypePrefix(String typePrefix) {
        this.typePrefix = typePrefix;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFactoryPrefix() {
        return factoryPrefix;
    }

    public void setFactoryPrefix(String factoryPrefix) {
        this.factoryPrefix = factoryPrefix;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getLayoutPrefix() {
        return layoutPrefix;
    }

    public void setLayoutPrefix(String layoutPrefix) {
        this.layoutPrefix = layoutPrefix;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Read as ViewConfigParser.setProperty reads booleans: only "1", "t" or "true" (any case) keep
     * the view visible.
     */
    public void parseVisible(String value) {
        // Null or any other text hides the view: "TRUE" keeps it visible, while "yes" and "0" do
        // not.
        visible = "1".equals(value) || "t".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    public boolean isVisible() {
        return visible;
    }

    public HashMap getAttributes() {
        return attributes;
    }

    public HashMap getConstraints() {
        return constraints;
    }

    public ViewConfig getParent() {
        return parent;
    }

    public List getChildren() {
        return children;
    }

    public void addChild(ViewConfig child) {
        // The back link is set here, so getParent is non-null only for nodes added through
        // addChild.
        child.parent = this;
        children.add(child);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Every web view of the tree reports to the listener and loads its source.
     */
    public void load(PageLoadListener listener) {
        // A node whose view is not built yet, or is not a ZdzWebView, is skipped, but its children
        // are still visited.
        if (view instanceof ZdzWebView) {
            ((ZdzWebView) view).setPageListener(listener);
            ((ZdzWebView) view).loadCurrentUrl();
        }
        // Pre-order: a parent's web view starts loading before those of its children, which go in
        // list order.
        for (int i = 0; i < children.size(); ++i) {
            ((ViewConfig) children.get(i)).load(listener);
        }
    }

    /**
     * A ZDZUI root refreshes its own children; any other view is only invalidated.
     */
    public void refresh() {
        // Only this node's view is touched; children are not visited, and a null view does
        // nothing.
        if (view instanceof ZDZUI) {
            ((ZDZUI) view).refreshUI();
        } else if (view != null) {
            view.invalidate();
        }
    }
}
